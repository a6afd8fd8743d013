/*
 * Shows a paged list of notification work orders fetched from DISPATCH_NOTIFY_TASK_LIST and opens
 * a detail screen when a row is tapped. initData builds the adapter over dataList, wires the row
 * click, load-more footer and refresh listener, then requests the first page. Pull-to-refresh
 * resets pageIndex to 1, and load-more re-requests with the current pageIndex. Replies reach
 * onSuccess, which hands status-code-0 bodies to handleResponse; that method replaces or appends
 * rows and advances pageIndex. buildRequestParams reads pageIndex and handleResponse writes it, so
 * the two must stay in step.
 */
package com.lorlatec.wuye.app.work_order.dispatchnotity;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import api.ApiUrls;

import adapter.ViewHolder;
import adapter.CommonAdapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneBaseEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneListEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.widget.MultipleTextViewGroup;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 知会工单的主界面
 */

public class DispatchnotifyTaskActivity extends BaseActivity implements RequestCallback, PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener {

    @Bind(R.id.ptr_listview)
    PullToRefreshListView ptrListview;

    /**
     * Backing list shared with the adapter; handleResponse mutates it in place and must call
     * notifyDataSetChanged afterwards.
     */
    private List<WorkOrderUndoneBaseEntity> dataList = new ArrayList<>();
    //ListView控件的数据适配器
    private CommonAdapter<WorkOrderUndoneBaseEntity> adapter;

    //请求数据的页码
    private int pageIndex = 1;

    private String orderType = "12";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dispatch_notifytask;
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText("知会工单");
        ptrListview.setEmptyView(createEmptyView(R.string.not_date));
    }

    @Override
    public void onLoadMore() {
        // Skips load-more while a pull-to-refresh is running, so a page-N request cannot race the
        // page-1 reload that resets pageIndex.
        if (!ptrListview.isRefreshing()) {
            sendRequest(context, ApiUrls.DISPATCH_NOTIFY_TASK_LIST, false, ptrListview, this, 0, buildRequestParams(), this);
        }
    }

    @Override
    public void initData() {
        // 初始化ListView控件的适配器
        adapter = new CommonAdapter<WorkOrderUndoneBaseEntity>(context, dataList, R.layout.adapter_item_work_order_await_allocation) {

            @Override
            public void convert(ViewHolder helper, int i, WorkOrderUndoneBaseEntity item) {

                TextView tvTitle = (TextView) helper.getView(R.id.tv_title);                      //    标题
                TextView tvRoomNumber = (TextView) helper.getView(R.id.tv_room_number);           //    楼栋房号
                TextView tvReceiveTime = (TextView) helper.getView(R.id.tv_receive_time);         //    接单时间
                TextView tvEndTime = (TextView) helper.getView(R.id.tv_end_time);                 //    过期时间
                TextView tvArea = (TextView) helper.getView(R.id.tv_area);                        //    所属区域
                TextView resource = (TextView) helper.getView(R.id.tv_resource);                  //    任务来源
                ImageView ivSelect = (ImageView) helper.getView(R.id.imageView_select);           //    选择图标
                MultipleTextViewGroup tvMultipleIcon = (MultipleTextViewGroup) helper.getView(R.id.tv_multiauto); // 流动的标记


                // Resets the tag group so a recycled row starts empty before the tags for this
                // item are set.
                tvMultipleIcon.clearTextViews();
                // 任务所属的区域
                tvArea.setText("所属区域："+item.getRange_type());
                // 任务的描述
                tvTitle.setText(item.getDes());
                // 任务所属的楼栋房号
                tvRoomNumber.setText("楼栋房号：" + item.getHouseName());
                // 任务的接单时间
                tvReceiveTime.setText("接单时间：" + item.getS_time());
                // 任务来源
                resource.setText("任务来源：" + item.getTask_from());
                // 过期时间
                tvEndTime.setText("过期时间：" + item.getE_time());
                // The selection icon from the shared item layout is always hidden on this screen.
                ivSelect.setVisibility(View.GONE);


                //分类  任务来源  是否协助   是否代班  是否过期
                List<String> tempList = new ArrayList<>();
                // Category and source become tags only when non-empty, and each flag adds a tag
                // only when it equals "2". For example, a category, an empty source and is_expires
                // "2" give exactly two tags.
                if (!StringUtils.isEmpty(item.getCategortName())) {
                    tempList.add(item.getCategortName());
                }
                if (!StringUtils.isEmpty(item.getTask_from())) {
                    tempList.add(item.getTask_from());
                }
                if ("2".equals(item.getIs_hreceiver())) {
                    tempList.add("协助");
                }
                if ("2".equals(item.getIs_replace())) {
                    tempList.add("代班");
                }
                if ("2".equals(item.getIs_expires())) {
                    tempList.add("过期");
                }
                tvMultipleIcon.setTextViews(tempList);
            }

        };
        ptrListview.setAdapter(adapter);

        // 设置Item的点击事件
        ptrListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row in position, so subtracting one
                // maps the click to the matching dataList index.
                WorkOrderUndoneBaseEntity entity = dataList.get(position - 1);
                changeToNewActivity(entity);
            }
        });
        addLoadMoreFooter(ptrListview.getRefreshableView(), R.string.foot_refresh, this);
        ptrListview.setOnRefreshListener(this);
        // The initial load differs from the refresh and load-more calls only in passing true as
        // the third argument.
        sendRequest(context, ApiUrls.DISPATCH_NOTIFY_TASK_LIST, true, ptrListview, this, 0, buildRequestParams(), this);

    }

    /**
     * 拼接请求参数
     */
    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", userInfo.getUserId() + "");
        // The page number is taken from pageIndex at the moment of the call, so it reflects every
        // success handled so far.
        params.put("page", pageIndex + "");
        return params;
    }

    /**
     * 开始跳转到新的界面
     */
    private void changeToNewActivity(WorkOrderUndoneBaseEntity entity){
        Intent intent = new Intent(context,DispatchNotifyDetailActivity.class);
        intent.putExtra("taskid",entity.getId());
        intent.putExtra("status",entity.getStatus());
        intent.putExtra("receiverid",entity.getReceiverid());
        intent.putExtra("is_hreceiver",entity.getIs_hreceiver());
        // Always true here, unlike the other extras, which come from the tapped entity.
        intent.putExtra("is_pustdue",true);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes handleResponse clear dataList before adding the reply, rather than
        // appending to it.
        pageIndex = 1;
        sendRequest(context, ApiUrls.DISPATCH_NOTIFY_TASK_LIST, false, ptrListview, this, 0, buildRequestParams(), this);
    }

    @Override
    public void onSuccess(ApiRequest result, String rawData) {
        // Only status code 0 is parsed; any other code is silently ignored and the list keeps its
        // current rows.
        switch (result.getStatusCode()) {
            case 0:
                // An exception thrown while parsing or applying the reply is only printed, leaving
                // dataList and pageIndex as they were.
                try {
                    handleResponse(rawData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void handleResponse(String msg) {
        InfoResponseEntityBase<WorkOrderUndoneListEntity> response =
                JsonUtils.fromJson(msg, new TypeToken<InfoResponseEntityBase<WorkOrderUndoneListEntity>>() {
                }.getType());
        dismissLoading();
        switch (response.getStatus()) {
            case 200:
                List<WorkOrderUndoneBaseEntity> list = response.getData().getList();
                // An empty or null page after the first leaves pageIndex unchanged and only shows
                // a toast. An empty first page still clears dataList and moves pageIndex to 2.
                if ((list == null || list.isEmpty()) && pageIndex != 1) {
                    ToastUtils.show(context, R.string.no_more_data);
                } else {
                    if (pageIndex == 1) {
                        dataList.clear();
                    }
                    if (list != null) {
                        dataList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // Advanced only after rows are applied. For example, after the first success
                    // pageIndex is 2, so the next load-more asks for page 2.
                    pageIndex++;
                }
                break;
            // 401 currently shows the server message exactly as the default branch does.
            case 401:
                ToastUtils.show(context, response.getMsg());
                break;
            default:
                ToastUtils.show(context, response.getMsg());
                break;
        }
    }

    @Override
    public void onFailure(ApiRequest error, String rawData) {
        // Any transport failure only shows a generic toast; pageIndex and dataList stay unchanged,
        // so the same page can be retried.
        ToastUtils.show(context, R.string.data_request_fail);
    }
}
