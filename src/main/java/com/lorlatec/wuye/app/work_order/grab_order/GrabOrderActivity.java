/*
 * Shows a paged list of orders to grab, each page fetched from the grab-order endpoint with the
 * user's eid and the current page number. Pull-to-refresh and the "GrabOrderList" broadcast both
 * reset to page 1 and refetch, while the list footer asks for the next page unless a refresh is
 * running. Successful responses go through onSuccess to parseOrderList, which updates the shared
 * grabOrders list and pageNo, then creates or notifies the adapter. Tapping a row's complete
 * button opens the detail screen for that order's id.
 */
package com.lorlatec.wuye.app.work_order.grab_order;

import api.ApiUrls;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseListEntityBase;
import com.lorlatec.wuye.app.work_order.grab_order.entity.GrabOrderBaseEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

import ui.grab.order.GrabOrderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单页面
 */
public class GrabOrderActivity extends BaseActivity implements RequestCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener, BaseActivity.OnHttpResultListener, BaseFragment.OnLoadMoreListener {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    private GrabOrderAdapter adapter;

    private List<GrabOrderBaseEntity> grabOrders;

    /**
     * Page to request next. While it is 1, the next good response replaces the list instead of
     * appending to it.
     */
    private int pageNo = 1;

    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grab_order;
    }

    @Override
    public void initView() {
        setTitleText(R.string.await_grab_order);
        registerBroadcast(this,"GrabOrderList");
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);

        /** 空数据界面 */
        View emptyView =createEmptyView(R.string.no_grab_task);
        listView.setEmptyView(emptyView);

        /** 到底刷新页脚 */
        addLoadMoreFooter(listView,R.string.foot_refresh,this);

    }

    @Override
    public void initData() {
        sendRequest(context, ApiUrls.grabOrderList,true,pullToRefreshListView,this,0,buildRequestParams(),this);
    }

    @Override
    public void onLoadMore() {
        // Skipping while a pull refresh is running keeps a next-page request from mixing with the
        // page-1 reload.
        if (!pullToRefreshListView.isRefreshing()){
            sendRequest(context, ApiUrls.grabOrderList,false,pullToRefreshListView,this,0,buildRequestParams(),this);
        }

    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        // Only responses whose request status code is 0 are parsed. Any other code is ignored.
        switch (request.getStatusCode()){
            case 0:
                // A parse failure is only logged, so the list and pageNo stay as they were.
                try {
                    parseOrderList(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(ApiRequest request, String result) {
        ToastUtils.show(this,R.string.error_internet);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Resetting before buildRequestParams makes the request ask for page 1, and lets
        // parseOrderList clear the old rows.
        pageNo = 1;
        sendRequest(this, ApiUrls.grabOrderList,false,pullToRefreshListView,this,0,buildRequestParams(),this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        pageNo = 1;
        sendRequest(context, ApiUrls.grabOrderList,false,pullToRefreshListView,this,0,buildRequestParams(),this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold an Integer position into grabOrders. A null tag throws
        // when it is unboxed.
        int position = (int) v.getTag();
        switch (v.getId()){
            case R.id.button_complete:

                Intent intent = new Intent(this,GrabOrderDetailActivity.class);
                intent.putExtra("id",grabOrders.get(position).getId());
                startActivity(intent);
                break;
        }
    }

    /**
     * 解析订单列表
     */
    private void parseOrderList(String result) throws Exception {
        InfoResponseListEntityBase<GrabOrderBaseEntity> entity = (InfoResponseListEntityBase<GrabOrderBaseEntity>) JsonUtils.fromJson(result, new TypeToken<InfoResponseListEntityBase<GrabOrderBaseEntity>>() {}.getType());
        dismissLoading();
        // Status 200 is the only one treated as success. A null entity or any other status takes
        // the error branch.
        if (entity != null && entity.getStatus() == 200){
            if (grabOrders == null){
                grabOrders = new ArrayList<>();
            } else if (pageNo == 1) {
                grabOrders.clear();
            }

            List<GrabOrderBaseEntity> returnList = entity.getData();
            if (returnList != null && !returnList.isEmpty()){
                grabOrders.addAll(returnList);
                // For example, once page 1 fills the list, pageNo becomes 2, and the next
                // load-more asks for page 2.
                pageNo++;

                if (adapter == null){
                    adapter = new GrabOrderAdapter(this,this,grabOrders);
                    listView.setAdapter(adapter);
                }else {
                    adapter.notifyDataSetChanged();
                }
            }else {
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }

                // An empty page after the first shows the server's message. An empty first page
                // just leaves the empty view showing.
                if (pageNo != 1){
                    ToastUtils.show(this,entity.getMsg());
                }

            }
        }else {

            if (entity == null){
                ToastUtils.show(this, R.string.data_request_fail);
            }else{
                ToastUtils.show(this,entity.getMsg());
            }

            // When a page-1 load fails, the old rows are dropped so the empty view appears. A
            // failed later page keeps the rows already loaded.
            if (grabOrders != null && pageNo == 1){
                grabOrders.clear();
            }

            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 构建请求参数
     */
    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("eid", userInfo.getEid());
        // The page number is sent as its decimal string.
        params.put("page",String.valueOf(pageNo));
        return params;
    }


}
