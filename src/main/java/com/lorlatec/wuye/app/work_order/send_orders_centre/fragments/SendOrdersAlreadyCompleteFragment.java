/*
 * Shows one tab of the sent-order list: a paged, pull-to-refresh list from SEND_ORDER_LIST for the
 * type given to the constructor, loaded lazily through loadIfNeeded. buildRequestParams reads the
 * shared pageIndex and filter fields. Each code 0 reply goes to handleActionResult, which clears
 * orderList on page 1, appends other pages and advances pageIndex only when rows arrive. The
 * adapter is created with the first non-empty page and only notified after that. Pull refresh and
 * any received broadcast reset pageIndex to 1 before requesting, and taps open detail screens
 * chosen by row position.
 */
package com.lorlatec.wuye.app.work_order.send_orders_centre.fragments;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;

import api.ApiUrls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.workorder.adapter.CompleteOrderAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.spcial_project_tasks.AwaitAllocationDetailActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.CompleteDetailActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneBaseEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneListEntity;
import com.lorlatec.wuye.app.work_order.send_orders_centre.SendOrderCompleteDetailActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.utils.AppLogger;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The ValidFragment suppression covers the one-argument constructor below, which Android lint
 * otherwise flags.
 */
@SuppressLint("ValidFragment")
public class SendOrdersAlreadyCompleteFragment extends BaseFragment implements RequestCallback,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    private ListView listView;

    private int userId;       //用户id
    private Activity activity;

    private int pageIndex = 1;
    /**
     * Null until the first 200 reply, when handleActionResult creates it. The click handlers read
     * it by position.
     */
    private List<WorkOrderUndoneBaseEntity> orderList;
    private CompleteOrderAdapter adapter;

    /**
     * Default sort until the filter broadcast replaces it. It is not sent when type is 4.
     */
    private String sort = "16";
    private String rangeType;
    private String categoryId;
    private String isReplace;
    private String gridId;
    private String buildId;
    private String workStatus;
    private String taskFrom;

    /**
     * Set only after a 200 reply, so loadIfNeeded keeps retrying the first load after failures or
     * unparseable replies.
     */
    private boolean isLoaded;

    /**
     * Tab type sent as the type parameter. The no-argument constructor leaves it null; null does
     * not equal 4, so the filters are still sent.
     */
    private String type;
    public SendOrdersAlreadyCompleteFragment() {

    }

    /**
     * SendOrdersAlreadySendFragment calls this with 2, 3 or 4.
     */
    public SendOrdersAlreadyCompleteFragment(String type) {
        this.type = type;
    }

    private void initListView(LayoutInflater inflater) {

        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips one header row ahead of the data rows, so the first order
                // arrives at position 1.
                WorkOrderUndoneBaseEntity baseEntity = orderList.get(position - 1);
                Intent intent = new Intent(activity, SendOrderCompleteDetailActivity.class);
                intent.putExtra("taskid", baseEntity.getId());
                intent.putExtra("status", baseEntity.getStatus());
                intent.putExtra("receiverid", baseEntity.getReceiverid());
                intent.putExtra("is_hreceiver", baseEntity.getIs_hreceiver());
                intent.putExtra("type", type);
                startActivity(intent);

            }
        });
        listView.setEmptyView(createEmptyView(R.string.no_backlog_task));

        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
    }

    private void handleActionResult(String responseString) throws Exception {

        // Handles one list page. finishLoading runs first, so the loading state ends on every
        // path.
        InfoResponseEntityBase<WorkOrderUndoneListEntity> infoResponseEntityBase = JsonUtils.fromJson(responseString, new TypeToken<InfoResponseEntityBase<WorkOrderUndoneListEntity>>() {
        }.getType());
        finishLoading();
        // A missing body or a non-200 status shows a hint. Rows are dropped only on page 1, so a
        // failing load more keeps the rows already shown.
        if (infoResponseEntityBase == null || infoResponseEntityBase.getStatus() != 200) {
            if (infoResponseEntityBase == null) {
                showHint(1, R.string.data_request_fail);
            } else {
                showHint(1, infoResponseEntityBase.getMsg());
            }

            if (orderList != null && pageIndex == 1) {
                orderList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // Creates the backing list lazily. Later pages keep it, and page 1 replaces its contents.
        if (orderList == null) {
            orderList = new ArrayList<>();
        } else if (pageIndex == 1) {
            orderList.clear();
        }
        // An empty page does not advance pageIndex, so the next load more asks for the same page.
        // The notify still runs so that a page 1 clear above becomes visible.
        if (infoResponseEntityBase.getData().getList() == null || infoResponseEntityBase.getData().getList().isEmpty()) {
            //没有更多数据
            if (adapter != null) {//刷新到最后一页时刷新一下
                adapter.notifyDataSetChanged();
            }

        } else {
            // For example, after page 1 loads, pageIndex becomes 2 and the next load more asks for
            // page 2.
            orderList.addAll(infoResponseEntityBase.getData().getList());
            pageIndex++;

            // The adapter is built on the first non-empty page with orderList itself, so later
            // in-place changes only need a notify.
            if (adapter == null) {
                adapter = new CompleteOrderAdapter(activity, this, orderList, type);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        // Reached only on a 200 reply, whether or not it held rows.
        isLoaded = true;

    }

    private void loadOrderList() {

        // Reads the user id before building params. Request code 0 routes the reply to
        // handleActionResult.
        userId = userInfo.getUserId();
        sendRequest(getActivity(), ApiUrls.SEND_ORDER_LIST, true, pullToRefreshListView, this, 0, buildRequestParams(), this);


    }

    /**
     * Always sends userid, page and type. Type 4 sends nothing more; other types add each filter
     * field that is non-null. For example, type 2 with defaults sends userid, page=1, type=2 and
     * sort=16.
     */
    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(activity);
        params.put("userid", String.valueOf(userId));
        params.put("page", String.valueOf(pageIndex));
        params.put("type", type);
        if (!"4".equals(type)) {
            if (sort != null) {
                params.put("sort", sort);
            }

            if (taskFrom != null) {
                params.put("task_from", taskFrom);
            }
            if (rangeType != null) {
                params.put("range_type", rangeType);
            }

            if (categoryId != null) {
                params.put("category_id", categoryId);
            }

            if (isReplace != null) {
                params.put("is_replace", isReplace);
            }

            if (workStatus != null) {
                params.put("work_status", workStatus);
            }
            if (gridId != null) {
                params.put("gridId", gridId);
            }
            if (buildId != null) {
                params.put("build_id", buildId);
            }
        }
        return params;
    }

    /**
     * 判断是否需要加载
     */
    public void loadIfNeeded() {
        if (!isLoaded) {
            AppLogger.log("加载数据 。。。。。。。。。 ");
            //如果没有加载过数据则加载
            loadOrderList();
        }
    }


    @Override
    public void onFailure(ApiRequest request, String responseString) {

        // Any failed request shows the request-failed hint and ends loading, leaving isLoaded
        // false.
        showHint(1, R.string.data_request_fail);
        finishLoading();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_orders_await_allocation, container, false);
        ButterKnife.bind(this, view);

        activity = getActivity();

        // Subscribes to the filter broadcast that onReceive handles.
        registerBroadcast(this, new String[]{"com.sort.already.refresh"});

        initListView(inflater);
        // Skips the request once a 200 reply has set isLoaded.
        loadIfNeeded();

        return view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every received action ends in a page 1 reload, but only the filter action updates the
        // filter fields first. A missing extra becomes null and drops that parameter.
        switch (intent.getAction()) {
            case "com.sort.already.refresh":
                //筛选完成后的广播 重新请求接口
                sort = intent.getStringExtra("sort");
                taskFrom = intent.getStringExtra("task_from");
                rangeType = intent.getStringExtra("range_type");
                categoryId = intent.getStringExtra("category_id");
                isReplace = intent.getStringExtra("is_replace");
                gridId = intent.getStringExtra("gridId");
                buildId = intent.getStringExtra("build_id");
                break;
            default:
                break;
        }
        // Reset before buildRequestParams so the reply replaces the old rows.
        pageIndex = 1;
        sendRequest(getActivity(), ApiUrls.SEND_ORDER_LIST, false, 0, buildRequestParams(), this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onLoadMore() {
        // Skipped while a pull refresh is running, so a page request does not overlap a page 1
        // reload.
        if (!pullToRefreshListView.isRefreshing()) {
            sendRequest(getActivity(), ApiUrls.SEND_ORDER_LIST, false, 0, buildRequestParams(), this);
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Reset before building params, so the reply clears orderList and starts again at page 1.
        pageIndex = 1;
        sendRequest(getActivity(), ApiUrls.SEND_ORDER_LIST, false, pullToRefreshListView, this, 0, buildRequestParams(), this);
    }

    @Override
    public void onSuccess(ApiRequest request, String responseString) {
        // Only code 0, the list request, is handled. Exceptions during parsing, such as from a
        // reply without a data object, are printed and dropped.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    handleActionResult(responseString);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    @Override
    public void onClick(View v) {

        // Buttons here carry the row position as an Integer tag, not the entity, and the task id
        // is looked up in orderList.
        Intent intent = new Intent();
        int position = (int) v.getTag();
        String taskId = orderList.get(position).getId();
        switch (v.getId()) {
            // Both detail screens use request code 88, and onActivityResult is empty, so returning
            // does not reload the list.
            case R.id.button_allocation://待分配

                intent.setClass(activity, AwaitAllocationDetailActivity.class);
                intent.putExtra("taskid", taskId);
                startActivityForResult(intent, 88);
                break;
            case R.id.button_complete://待完成

                intent.setClass(activity, CompleteDetailActivity.class);
                intent.putExtra("taskid", taskId);
                startActivityForResult(intent, 88);

                break;
        }

    }
}
