/*
 * Shows a paged, pull-to-refresh list of complaint work orders from ApiUrls.COMPLAINT_OVER_ORDERS,
 * with each row's status icon visible, and opens AlreadyStartDetailActivity with type "3" on tap.
 * onLazyLoad reaches fetchOrders, which caches userId before the first request. onRefresh,
 * onLoadMore and the "com.workorder.detail" broadcast each call sendRequest themselves, reusing
 * that cached id. All requests carry the shared page counter. onSuccess passes code-0 replies to
 * handleResponse, which empties orders on page 1, appends a non-empty page and then increments
 * page.
 */
package com.lorlatec.wuye.app.work_order.complaint_order_audit.fragments;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import api.ApiUrls;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.AlreadyStartDetailActivity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderApproveListEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.baselibs.bases.BaseLazyFragment;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.MultipleTextViewGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as the listener for requests, pull-to-refresh, load-more and
 * broadcasts, so all of their results come back here.
 */
@SuppressLint("ValidFragment")
public class ComplaintOrderOverFragment extends BaseLazyFragment implements RequestCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {


    /**
     * Assigned by ComplaintOrderOverFragment$$ViewBinder when ButterKnife.bind runs in
     * onCreateView.
     */
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    private Activity activity;
    private ListView listView;

    private CommonAdapter adapter;
    /**
     * The adapter is built over this same list; handleResponse only clears and appends to it, then
     * notifies the adapter.
     */
    private List<WorkOrderApproveListEntity> orders = new ArrayList<>();
    /**
     * Page number sent with every request, starting at 1. It returns to 1 on refresh or broadcast
     * and goes up by one per non-empty 200 reply.
     */
    private int page = 1;
    /**
     * Read by buildRequestParams but written only by fetchOrders, so it holds 0 until the first
     * fetchOrders call.
     */
    private int userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_await_allocation, container, false);
        // Has to run before setupListView, which immediately uses the bound pullToRefreshListView.
        ButterKnife.bind(this, view);
        // Stored for later use by the item click listener, the adapter's drawable lookups and the
        // toasts.
        activity = getActivity();
        registerBroadcast(this, new String[]{"com.allocation.refresh"});
        setupListView(inflater);
        return view;
    }

    private void setupListView(LayoutInflater inflater) {
        // Pairs with onReceive, which reloads page 1 when this action arrives.
        registerBroadcast(this, new String[]{"com.workorder.detail"});
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity,AlreadyStartDetailActivity.class);
                // Subtracting one turns list position 1 into orders index 0, because the row at
                // position 0 is not an order.
                intent.putExtra("taskid",orders.get(position-1).getTaskid());
                intent.putExtra("taskstatus",orders.get(position-1).getEvaluate_status());
                // "3" tells the detail screen which list opened it; ComplaintOrderIngFragment
                // sends "2" to the same activity.
                intent.putExtra("type","3");
                startActivity(intent);
            }
        });
        listView.setEmptyView(createEmptyView(R.string.no_backlog_task));
        // convert fills one row from one order: text fields, a status icon and a group of tags.
        adapter = new CommonAdapter<WorkOrderApproveListEntity>(activity, orders, R.layout.adapter_item_complaint_order) {
            @Override
            public void convert(ViewHolder holder, int position, WorkOrderApproveListEntity approveListEntity) {

                TextView title = (TextView) holder.getView(R.id.tv_title);
                MultipleTextViewGroup group = (MultipleTextViewGroup) holder.getView(R.id.tv_multiauto);
                TextView dutyperson = (TextView) holder.getView(R.id.tv_duty_people);
                TextView departtime = (TextView) holder.getView(R.id.tv_assign_time);
                TextView starttime = (TextView) holder.getView(R.id.tv_apply_time);
                TextView regin = (TextView) holder.getView(R.id.tv_area);
                TextView resource = (TextView) holder.getView(R.id.tv_resource);
                title.setText(approveListEntity.getComplain_des());
                departtime.setText("发布时间："+ DateUtils2.formatTime(approveListEntity.getStarttime()));
                starttime.setText("申请时间："+DateUtils2.formatTime(approveListEntity.getCreatetime()));
                regin.setText("所属区域："+approveListEntity.getRange_type());
                resource.setText("任务来源："+approveListEntity.getTask_from());
                dutyperson.setText("责任人：" + approveListEntity.getUser_name());
                ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);
                // "2" and "4" share the pass icon, "1" gets the approving icon and "3" the refuse
                // icon; any other value keeps whatever drawable is already set.
                switch (approveListEntity.getEvaluate_status()) {
                    case "1":  //1,审批中；2，通过 3 未通过
                        ivStatus.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_complain_approving));
                        break;
                    case "2":
                        ivStatus.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_complain_pass));
                        break;
                    case "3":
                        ivStatus.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_complain_refuse));
                        break;
                    case "4":
                        ivStatus.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_complain_pass));
                        break;
                    default:
                        break;
                }
                // Unlike ComplaintOrderIngFragment, this list leaves the chosen status icon
                // visible.
                ivStatus.setVisibility(View.VISIBLE);

                List<String> list = new ArrayList<>();
                if (!StringUtils.isEmpty(approveListEntity.getCate())){
                    list.add(approveListEntity.getCate());
                }
                if (!StringUtils.isEmpty(approveListEntity.getTask_from())){
                    list.add(approveListEntity.getTask_from());
                }
                if (approveListEntity.getIs_replace().equals("2")){  //2 表示代班
                    list.add("代班");
                }
                if (approveListEntity.getIs_expires().equals("2")){  //2 表示过期
                    list.add("过期");
                }
                // Clearing before setting keeps tags already in the group from mixing with this
                // order's tags.
                group.clearTextViews();
                group.setTextViews(list);

            }
        };
        listView.setAdapter(adapter);
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        page = 1;
        // page is set to 1 before buildRequestParams reads it, so the reply replaces the list
        // instead of extending it.
        sendRequest(getActivity(),ApiUrls.COMPLAINT_OVER_ORDERS, false ,pullToRefreshListView, this, 0, buildRequestParams(), this);
    }

    @Override
    public void onLoadMore() {
        if (!pullToRefreshListView.isRefreshing()) { // 下拉刷新进行中时不加载更多
            // This sendRequest form has no list view or listener argument, unlike the calls in
            // onRefresh and fetchOrders.
            sendRequest(getActivity(),ApiUrls.COMPLAINT_OVER_ORDERS, false ,0, buildRequestParams(), this);
        }
    }

    @Override
    public void onLazyLoad() {
        // Going through fetchOrders makes the first request carry a freshly read userId.
        reloadOrders();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    public void reloadOrders() {
        fetchOrders();
    }


    private void fetchOrders() {
        // Only place userId is refreshed; every later request reuses this value.
        userId = userInfo.getUserId();
        sendRequest(getActivity(),ApiUrls.COMPLAINT_OVER_ORDERS, true,
                pullToRefreshListView, this, 0, buildRequestParams(), this);
    }

    /**
     * Values are read when the method is called, so page must already hold the page wanted;
     * position_id is taken fresh from userInfo each time.
     */
    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(activity);
        params.put("userid", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("position_id", userInfo.getPositionId());
        return params;
    }


    @Override
    public void onSuccess(ApiRequest request, String responseString) {
        // Only code 0 is acted on, and each sendRequest call in this class passes 0 there.
        switch (request.getStatusCode()) {
            case 0: //刷新数据
                try {
                    handleResponse(responseString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(ApiRequest request, String responseString) {
        // Toast only when visible; page is not touched, so the next attempt repeats the same page.
        if (getUserVisibleHint()) ToastUtils.show(activity, R.string.data_request_fail);
        finishLoading();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Worked example: page 1 with 8 orders clears the list, adds 8 and sets page to 2. Load-more
     * then sends page 2, and a reply with 0 orders keeps page at 2 and toasts the server's
     * message.
     */
    private void handleResponse(String responseString) throws Exception {
        Type type = new TypeToken<InfoResponseEntityBase<List<WorkOrderApproveListEntity>>>() {
        }.getType();
        InfoResponseEntityBase<List<WorkOrderApproveListEntity>> response = JsonUtils.fromJson(responseString, type);
        // Called ahead of every branch so the loading state ends on a null, 401 or other reply as
        // well.
        finishLoading();
        if (response == null) {
            if (getUserVisibleHint()) ToastUtils.show(activity, R.string.data_abnormal);
            return;
        }
        switch (response.getStatus()) {
            case 200:
                // A page-1 reply starts over; notifying right after clear keeps old rows from
                // staying when the new page is empty.
                if (orders != null && page == 1) {
                    orders.clear();
                    adapter.notifyDataSetChanged();
                }
                List<WorkOrderApproveListEntity> workOrderEntities = response.getData();
                if (workOrderEntities != null && workOrderEntities.size() > 0) {
                    orders.addAll(workOrderEntities);
                    adapter.notifyDataSetChanged();
                    page++;
                } else {
                    if (getUserVisibleHint())
                        ToastUtils.show(activity, response.getMsg());
                }
                break;
            // 401 produces the same visible-only toast as any other non-200 status.
            case 401:
                if (getUserVisibleHint()) ToastUtils.show(activity, response.getMsg());
                break;
            default:
                if (getUserVisibleHint()) ToastUtils.show(activity, response.getMsg());
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.workorder.detail":
                // Reset so that the reloaded first page replaces the current rows.
                page = 1;
                sendRequest(getActivity(),ApiUrls.COMPLAINT_OVER_ORDERS, false ,0, buildRequestParams(), this);
                break;
        }
    }
}
