/*
 * Shows one paged, pull-to-refresh list of work orders, filtered by the status string given to the
 * constructor ("2" or "3"), and opens a detail screen when a row is tapped. Every load builds its
 * parameters in buildRequest from page and the filter fields; onSuccess sends status code 0 to
 * parseResponse. parseResponse replaces the rows on page 1, appends on later pages and advances
 * page. Pull-to-refresh and filter broadcasts reset page to 1, load-more keeps it, and the lazy
 * first load runs only until dataLoaded is set.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.fragments;

import app.workorder.adapter.CompleteOrderAdapter;
import api.ApiUrls;
import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;
import util.JsonUtils;
import util.RequestParamsFactory;
import com.google.gson.reflect.TypeToken;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.spcial_project_tasks.AwaitAllocationDetailActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.CompleteDetailActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.BacklogActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.WorkOrderCompleteDetailActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneBaseEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneListEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.baselibs.bases.BaseLazyFragment;
import com.lorlatec.wuye.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WorkOrderAlreadyCompleteFragment extends BaseLazyFragment implements RequestCallback, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {

    /**
     * Sent with both button clicks in onClick; onActivityResult is empty, so whatever those
     * screens return is ignored.
     */
    private static final int REQUEST_CODE_DETAIL = 88;

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    private ListView listView;

    private int userId;
    private Activity activity;
    private CompleteOrderAdapter adapter;
    private List<WorkOrderUndoneBaseEntity> orderList;
    /**
     * Set after any status-200 reply, even an empty one, so loadDataIfNeeded requests only until
     * the first such reply arrives.
     */
    private boolean dataLoaded;
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * Only assigned here, and added to the detail intent only when type is "3".
     */
    private boolean returnVisit = true;

    /**
     * Must be set through the String constructor before onCreateView, because switching on a null
     * String there throws NullPointerException.
     */
    private String type;// 2已完成, 3已关闭

    //筛选项
    private String sort = "6";
    private String taskFrom;
    private String rangeType;
    /**
     * Together with sort = "6", these are the defaults for the first request. A filter broadcast
     * overwrites sort with its extra and may leave it null, which drops the parameter; isExpires
     * is never changed after this line.
     */
    private String isExpires = "1";
    private String categoryId;
    private String isReplace;
    private String gridId;
    private String buildId;
    private String workStatus;

    /**
     * Leaves type null; see the type field for what that means in onCreateView.
     */
    public WorkOrderAlreadyCompleteFragment() {
        super();
    }

    public WorkOrderAlreadyCompleteFragment(String type) {
        super();
        this.type = type;
    }

    private void initListView(LayoutInflater inflater) {
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // position counts the list view's own row ahead of the orders, so the first order
                // arrives as position 1 and maps to orderList index 0.
                WorkOrderUndoneBaseEntity workOrderDetails = orderList.get(position - 1);
                Intent intent = new Intent(activity, WorkOrderCompleteDetailActivity.class);
                intent.putExtra("taskid", workOrderDetails.getId());
                //任务处理状态
                intent.putExtra("status", workOrderDetails.getStatus());
                intent.putExtra("receiverid", workOrderDetails.getReceiverid());

                intent.putExtra("is_hreceiver", workOrderDetails.getIs_hreceiver());
                intent.putExtra("type", type);
                if ("3".equals(type)) {//已关闭时传入是否回访
                    intent.putExtra("is_return_visit", returnVisit);
                }
                startActivity(intent);
            }
        });
        // The empty view shows when the adapter has no rows; the footer calls onLoadMore and
        // pull-down calls onRefresh, both on this fragment.
        listView.setEmptyView(createEmptyView(R.string.no_backlog_task));
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
        pullToRefreshListView.setOnRefreshListener(this);
    }

    private void parseResponse(String response) throws Exception {
        InfoResponseEntityBase<WorkOrderUndoneListEntity> entityBase = (InfoResponseEntityBase<WorkOrderUndoneListEntity>) JsonUtils.fromJson
                (response, new TypeToken<InfoResponseEntityBase<WorkOrderUndoneListEntity>>() {
                }.getType());
        // Called before the status check, so the loading state ends on success and on error alike.
        // It does not run if fromJson throws, because the exception is caught in onSuccess.
        finishLoading();
        if (entityBase != null && entityBase.getStatus() == 200) {
            WorkOrderUndoneListEntity workOrder = entityBase.getData();
            if (workOrder.getList() == null || workOrder.getList().isEmpty()) {
                // An empty page 1 wipes the old rows. An empty later page keeps them and leaves
                // page unchanged, so the next load-more asks for the same page again.
                if (orderList != null && page == 1) {
                    orderList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                showHint(0, entityBase.getMsg());
            } else {
                if (orderList == null) {
                    orderList = new ArrayList<WorkOrderUndoneBaseEntity>();
                }
                if (page == 1) {
                    orderList.clear();
                }
                orderList.addAll(workOrder.getList());
                // page now points at the next page to fetch. For example, after page 1 arrives
                // with rows, page becomes 2 and load-more requests page=2.
                page++;
                if (adapter == null) {
                    // The adapter is built on the first page that has rows and gets orderList
                    // itself, so later clear/addAll calls show up after notifyDataSetChanged.
                    adapter = new CompleteOrderAdapter(activity, this, orderList, type);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            dataLoaded = true;
        } else {
            // A null result means the text could not be turned into the response type; a non-200
            // status shows the server's message instead. As with an empty reply, rows are cleared
            // only for page 1.
            if (entityBase == null) {
                showHint(1, R.string.data_request_fail);
            } else {
                showHint(1, entityBase.getMsg());
            }
            if (orderList != null && page == 1) {
                orderList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Used only by the lazy first load; it passes pullToRefreshListView to sendRequest, unlike
     * onReceive and onLoadMore.
     */
    private void requestData() {
        userId = userInfo.getUserId();
        sendRequest(getActivity(), ApiUrls.WORK_ORDER_LIST, true, pullToRefreshListView, this, 0, buildRequest(), this);
    }

    /**
     * Reads the current page and filter fields each time, so it must be called after page and the
     * filters are updated. A fresh "2" instance sends userid, is_expires=1, page=1, sort=6,
     * work_status and status=2. The optional filters are added only when non-null, while
     * work_status and status are put even when null.
     */
    private RequestParams buildRequest() {
        RequestParams params = RequestParamsFactory.create(activity);
        userId = userInfo.getUserId();
        params.put("userid", String.valueOf(userId));
        params.put("is_expires", isExpires);
        params.put("page", String.valueOf(page));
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
        params.put("work_status", workStatus);//工作状态
        params.put("status", type);
        if (gridId != null) {
            params.put("gridId", gridId);
        }
        if (buildId != null) {
            params.put("build_id", buildId);
        }
        return params;
    }

    /**
     * The activity field is assigned in onCreateView, so this must run after it, and the host must
     * be a BacklogActivity or the cast throws.
     */
    @Override
    public void onLazyLoad() {
        loadDataIfNeeded();
        ((BacklogActivity) activity).setCurrentTab(type);
    }

    /**
     * page is not changed, so a retry asks for the same page.
     */
    @Override
    public void onFailure(ApiRequest request, String response) {
        showHint(1, R.string.data_request_fail);
        finishLoading();
    }

    /**
     * Both sort actions replace all eight filter values with the broadcast's extras, and a missing
     * extra becomes null. "com.allocation.refresh" matches no case, so it keeps the filters and
     * only reloads from page 1.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.sort.already.refresh":
            case "com.sort.already.close.refresh":
                sort = intent.getStringExtra("sort");
                taskFrom = intent.getStringExtra("task_from");
                rangeType = intent.getStringExtra("range_type");
                categoryId = intent.getStringExtra("category_id");
                isReplace = intent.getStringExtra("is_replace");
                gridId = intent.getStringExtra("gridId");
                buildId = intent.getStringExtra("build_id");
                workStatus = intent.getStringExtra("work_status");
                break;
        }
        // Resetting to page 1 makes parseResponse replace the rows instead of appending.
        page = 1;
        sendRequest(getActivity(), ApiUrls.WORK_ORDER_LIST, false, 0, buildRequest(), this);
    }

    @Override
    public void onLoadMore() {
        // Skipped while a pull-to-refresh is running, so two requests for the list don't overlap;
        // page already holds the next page number.
        if (!pullToRefreshListView.isRefreshing()) {
            sendRequest(getActivity(), ApiUrls.WORK_ORDER_LIST, false, 0, buildRequest(), this);
        }
    }

    public void loadDataIfNeeded() {
        if (!dataLoaded) {
            AppLogger.log("加载数据 。。。。。。。。。 ");
            requestData();
        }
    }

    /**
     * Only status code 0, the code used by every request here, is handled. A parsing exception is
     * printed and the list stays as it was.
     */
    @Override
    public void onSuccess(ApiRequest request, String response) {
        switch (request.getStatusCode()) {
            case 0:
                try {
                    parseResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports this list's status ("2" or "3") to the host BacklogActivity each time the tab is
     * selected.
     */
    @Override
    public void onTabSelected() {
        ((BacklogActivity) activity).setCurrentTab(type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The clicked view's tag must hold an Integer index into orderList; unboxing a null or
     * non-Integer tag throws.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int posi = (int) v.getTag();
        String taskId = orderList.get(posi).getId();

        switch (v.getId()) {
            case R.id.button_allocation:
                intent.setClass(activity, AwaitAllocationDetailActivity.class);
                intent.putExtra("taskid", taskId);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
                break;
            case R.id.button_complete:
                intent.setClass(activity, CompleteDetailActivity.class);
                intent.putExtra("taskid", taskId);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
                break;
            default:
                break;
        }
    }

    /**
     * The fragment is bound before initListView, because initListView needs pullToRefreshListView.
     * Each type listens to the shared "com.allocation.refresh" action plus its own sort action;
     * any type other than "2" or "3" registers no broadcast.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_await_allocation, container, false);
        ButterKnife.bind(this, view);
        activity = getActivity();

        switch (type) {
            case "2":
                registerBroadcast(this, "com.allocation.refresh", "com.sort.already.refresh");
                break;
            case "3":
                registerBroadcast(this, "com.allocation.refresh", "com.sort.already.close.refresh");
                break;
        }

        initListView(inflater);
        return view;
    }

    /**
     * Resetting to page 1 makes the reply replace the shown rows.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        page = 1;
        sendRequest(getActivity(), ApiUrls.WORK_ORDER_LIST, false, pullToRefreshListView, this, 0, buildRequest(), this);
    }
}
