/*
 * Shows one tab of a paged work order list, in normal or past-due mode chosen by the status given
 * to the constructor, and lets the user pick orders to keep offline. Pages are requested with
 * buildListParams through sendRequest. onSuccess passes the body to handleListResponse, which
 * resets workOrders on page 1, appends each new page and advances page. Filter broadcasts replace
 * the filter fields and reload from page 1. Cache broadcasts toggle a selection mode in which row
 * taps fill selectedEntities instead of opening details. The cache button then writes one
 * CacheEntity per selected order.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.fragments;

import ab.RecordListAdapter;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import api.ApiUrls;

import database.DbManager;

import cache.CacheManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.spcial_project_tasks.AwaitAllocationDetailActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.CompleteDetailActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.BacklogActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.WorkOrderAwaitAllocationDetailActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneBaseEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneListEntity;
import com.lorlatec.wuye.app.work_order.cache.WorkOrderCacheActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.baselibs.bases.BaseLazyFragment;
import com.lorlatec.wuye.db.entity.CacheDao;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.utils.AppLogger;
import com.lorlatec.wuye.utils.CacheKeyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import com.google.gson.reflect.TypeToken;

/**
 * desc   : 待分配
 */
@SuppressLint("ValidFragment")
public class WorkOrderAwaitAllocationFragment extends BaseLazyFragment implements RequestCallback,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener,
        BaseFragment.FragmentCallback {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.btn_all_select)
    Button btnAllSelect;                                //全选按钮
    @Bind(R.id.btn_check_cache)
    Button btnCheckCache;                               //缓存选中按钮

    /**
     * Next page to request, starting at 1. Refresh and filter broadcasts reset it to 1, and it
     * only advances when a response brings rows.
     */
    private int page = 1;                                  //翻页
    private int userId;
    private String gridId;                                  //网格ID
    private String buildId;                               //楼栋ID
    private ListView listView;
    private Activity activity;
    /**
     * Sent as "12" until a filter broadcast arrives. A broadcast without a sort extra sets it to
     * null, and it is then left out of the request.
     */
    private String sort = "12";                        //类型 排序
    private String taskFrom;                            //类型 工单来源
    private String rangeType;                           //类型 时间
    private String categoryId;                          //类型分类
    private String isReplace;

    private String addressId;
    private String addressType;
    /**
     * Sent as is_expires: "1" in normal mode, "2" when built with status "4".
     */
    private String isExpires = "1";
    /**
     * Null until the first successful response. The adapter holds this same list, so clear and
     * addAll here change the rows it shows once notified.
     */
    private List<WorkOrderUndoneBaseEntity> workOrders;
    private String status;
    /**
     * Passed to showHint so the error display matches the list mode; 2 in past-due mode.
     */
    private int requestType = 0;
    private RecordListAdapter adapter;
    /**
     * True only for status "4". It picks the cache type ("6" instead of "3"), the tab type, the
     * broadcast actions and the detail screen flag.
     */
    private boolean pastDue;
    private boolean inSelectMode = false;
    /**
     * Set after the first successful response, so lazy loading does not fetch again when the tab
     * is shown later.
     */
    private boolean dataLoaded;

    /**
     * Orders picked in selection mode. contains and remove decide duplicates through the entities'
     * equality, while the adapter tracks the same choice by id.
     */
    private List<WorkOrderUndoneBaseEntity> selectedEntities = new ArrayList<>();
    @Bind(R.id.layout_cache_choice)
    LinearLayout layoutCacheChoice;

    /**
     * Leaves status null, so the fragment runs in normal mode and sends a null status parameter.
     */
    public WorkOrderAwaitAllocationFragment() {

    }

    /**
     * Only "4" switches to past-due mode; any other value, null included, keeps the normal
     * defaults.
     */
    public WorkOrderAwaitAllocationFragment(String status) {
        this.status = status;
        if ("4".equals(status)) {
            pastDue = true;
            isExpires = "2";
            requestType = 2;
        }
    }

    /**
     * ListView
     */
    private void initListView(final LayoutInflater inflater) {

        // Both buttons are handled by onClick through their view ids.
        btnAllSelect.setOnClickListener(this);
        btnCheckCache.setOnClickListener(this);

        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list's positions are one ahead of workOrders: the first order row arrives as
                // position 1 and reads index 0.
                WorkOrderUndoneBaseEntity entity = workOrders.get(position - 1);
                if (inSelectMode) {
                    // Tapping a row adds or removes it, and the adapter's own id set is flipped in
                    // step so the highlight matches selectedEntities.
                    if (!selectedEntities.contains(entity)) {
                        selectedEntities.add(entity);
                    }else {
                        selectedEntities.remove(entity);
                    }
                    adapter.toggleSelected(entity.getId());
                    adapter.notifyDataSetChanged();
                }else {
                    // Outside selection mode, a tap opens the detail screen with the task id,
                    // status, receiver fields and the past-due flag.
                    Intent intent = new Intent(activity, WorkOrderAwaitAllocationDetailActivity.class);
                    intent.putExtra("taskid", entity.getId());
                    intent.putExtra("status", entity.getStatus());
                    intent.putExtra("receiverid", entity.getReceiverid());
                    intent.putExtra("is_hreceiver", entity.getIs_hreceiver());
                    intent.putExtra("is_pustdue", pastDue);
                    startActivity(intent);
                }
            }
        });

        listView.setEmptyView(createEmptyView(R.string.no_backlog_task));
        // The footer's load-more action calls back into onLoadMore on this fragment.
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
        pullToRefreshListView.setOnRefreshListener(this);
    }

    /**
     * 重新提交缓存任务
     *
     * @param taskId 任务ID
     */
    private void sendCacheTask(String taskId) {
        // Type "3" or "6" matches the type stored on the cache row for the same mode. start runs
        // only after the type and task id are set.
        CacheManager manager = DownloadService.getCacheManager(activity);
        if (!pastDue) {
            manager.setType("3");
        } else {
            manager.setType("6");
        }
        manager.setTaskId(taskId);
        manager.start();
    }

    private void handleListResponse(String data) throws Exception {

        // The TypeToken carries the generic type to the JSON parser. The cast is unchecked.
        InfoResponseEntityBase<WorkOrderUndoneListEntity> entityBase =
                (InfoResponseEntityBase<WorkOrderUndoneListEntity>) JsonUtils.fromJson(data,
                new TypeToken<InfoResponseEntityBase<WorkOrderUndoneListEntity>>() {
                }.getType());

        // Called before the status check, so the loading indicator stops for both success and
        // error replies.
        finishLoading();
        if (entityBase != null && entityBase.getStatus() == 200) {

            // The first success creates the list. On page 1 an existing list is cleared, so a
            // refresh replaces the rows instead of appending to them.
            if (workOrders == null) {
                workOrders = new ArrayList<>();
            } else if (page == 1) {
                workOrders.clear();
            }
            WorkOrderUndoneListEntity res = entityBase.getData();
            // Only a non-empty page advances page. An empty reply leaves it unchanged, so the next
            // load more asks for the same page again.
            if (res.getList() != null && !res.getList().isEmpty()) {
                workOrders.addAll(res.getList());
                page++;
                // The adapter is created once, on the first non-empty page, around the shared
                // workOrders list; later pages only notify it.
                if (adapter == null) {
                    adapter = new RecordListAdapter(this.activity, this, workOrders, pastDue);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else if (adapter != null){
                adapter.notifyDataSetChanged();
            }
            // Set for any status-200 reply, even an empty one.
            dataLoaded = true;

        } else {

            // A null result means the body could not be parsed, so the generic failure text is
            // shown; otherwise the server's message is used.
            if (entityBase == null) {
                showHint(requestType, R.string.data_request_fail);
            } else {
                showHint(requestType, entityBase.getMsg());
            }
            // An error on page 1 clears the previous rows, so stale orders are not left under the
            // error.
            if (workOrders != null && page == 1) {
                workOrders.clear();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void requestList() {
        // userId is read here and again in buildListParams, so refresh and load more send the
        // current value.
        this.userId = userInfo.getUserId();
        sendRequest(getActivity(), ApiUrls.AWAIT_ALLOCATION_LIST, true, pullToRefreshListView, this, 0,
                buildListParams(), this);
    }

    /**
     * userid, is_expires, page and status are always put; each other filter is added only when
     * non-null. With no filters in normal mode, for example, this sends userid, is_expires "1",
     * the page, sort "12" and status.
     */
    private RequestParams buildListParams() {
        RequestParams params = RequestParamsFactory.create(this.activity);
        this.userId = userInfo.getUserId();
        params.put("userid", String.valueOf(this.userId));
        params.put("is_expires", this.isExpires);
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
        params.put("status", status);
        if (addressId != null) {
            params.put("addressid", addressId);
        }
        if (addressType != null) {
            params.put("address_type", addressType);
        }
        if (gridId != null) {
            params.put("gridId", gridId);
        }
        if (buildId != null) {
            params.put("build_id", buildId);
        }
        return params;
    }

    /**
     * 全选或者反选
     */
    private void toggleSelectAll() throws Exception {

        // Any existing selection, even one row, clears everything. An empty selection selects
        // every loaded order. The adapter marks are then rebuilt from selectedEntities.
        if (selectedEntities.isEmpty()) {
            selectedEntities.addAll(workOrders);
        }else {
            selectedEntities.clear();
        }
        if (adapter != null) {
            adapter.clearSelected();
            for (WorkOrderUndoneBaseEntity entity : selectedEntities) {
                adapter.toggleSelected(entity.getId());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties both the fragment's and the adapter's selection and hides the cache bar, so the next
     * entry starts with nothing selected.
     */
    private void exitCacheSelection() {
        selectedEntities.clear();
        layoutCacheChoice.setVisibility(View.GONE);
        inSelectMode = false;
        if (adapter != null) {
            adapter.setSelectMode(false);
            adapter.clearSelected();
        }
    }

    /**
     * Does not clear the selection; that happens only on exit.
     */
    private void enterCacheSelection() {
        layoutCacheChoice.setVisibility(View.VISIBLE);
        inSelectMode = true;

        if (adapter != null) {
            adapter.setSelectMode(true);
        }
    }

    /**
     * Fetches only the first time, then tells the host which tab is current. The host must be a
     * BacklogActivity for the cast to hold.
     */
    @Override
    public void onLazyLoad() {
        loadDataIfNeeded();
        ((BacklogActivity) activity).setCurrentTab(status);
    }

    @Override
    public void onFailure(ApiRequest request, String data) {
        // Uses the same hint mode as the list, then stops the refresh indicator.
        showHint(requestType, R.string.data_request_fail);
        finishLoading();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        switch (intent.getAction()) {
            // Both filter actions overwrite all seven filter fields. Extras that are missing
            // become null and drop out of the next request.
            case "com.sort.refresh":
            case "com.sort.past.due.refresh":
                sort = intent.getStringExtra("sort");
                taskFrom = intent.getStringExtra("task_from");
                rangeType = intent.getStringExtra("range_type");
                categoryId = intent.getStringExtra("category_id");
                isReplace = intent.getStringExtra("is_replace");
                gridId = intent.getStringExtra("gridId");
                buildId = intent.getStringExtra("build_id");
                break;
            // Each cache action flips selection mode on or off.
            case "com.cache.tools":
            case "com.cache.tools.pustdue":
                if (inSelectMode) { //如果在选中模式
                    exitCacheSelection();
                } else {
                    enterCacheSelection();
                }
                break;
            default:
                break;
        }

        // Cache actions stop here. Every other action, including "com.allocation.refresh" and
        // unknown ones, reloads page 1 with the current filters.
        if ("com.cache.tools".equals(intent.getAction()) || "com.cache.tools.pustdue".equals(intent.getAction()))
            return;
        page = 1;
        sendRequest(getActivity(), ApiUrls.AWAIT_ALLOCATION_LIST, false, 0, buildListParams(), this);
    }

    @Override
    public void onLoadMore() {
        // Skipped during a pull-refresh, so a second request for the same page cannot append
        // duplicate rows.
        if (!pullToRefreshListView.isRefreshing()) {
            sendRequest(getActivity(), ApiUrls.AWAIT_ALLOCATION_LIST, false, 0, buildListParams(), this);
        }
    }

    public void loadDataIfNeeded() {
        if (!dataLoaded) {
            AppLogger.log("加载数据 。。。。。。。。。 ");
            requestList();
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String data) {
        // The list requests all use code 0; replies under other codes are ignored.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    handleListResponse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onTabSelected() {
        ((BacklogActivity) activity).setCurrentTab(status);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            // Row buttons carry the row index in their tag. It indexes workOrders directly,
            // without the one-step shift used in onItemClick. onActivityResult is empty, so
            // results for request code 88 are ignored.
            case R.id.button_allocation:

                int allocationNum = (int) v.getTag();
                String allocationTaskId = workOrders.get(allocationNum).getId();
                intent.setClass(activity, AwaitAllocationDetailActivity.class);
                intent.putExtra("taskid", allocationTaskId);
                startActivityForResult(intent, 88);
                break;
            case R.id.button_complete:
                int completeNum = (int) v.getTag();
                String completeTaskId = workOrders.get(completeNum).getId();
                intent.setClass(activity, CompleteDetailActivity.class);
                intent.putExtra("taskid", completeTaskId);
                startActivityForResult(intent, 88);
                break;
            case R.id.btn_all_select:
                try {
                    toggleSelectAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_check_cache:

                // With nothing selected, a toast is shown and selection mode stays open.
                if (selectedEntities.isEmpty()) { //如果什么都没有选
                    ToastUtils.show(activity, R.string.please_select_work_order_cache);
                    return;
                }
                for (WorkOrderUndoneBaseEntity entity: selectedEntities) {
                    CacheEntity cacheEntity;
                    // Looks up an existing cache row by task id. A new row is made if none exists;
                    // an existing row is re-sent through sendCacheTask and then overwritten below.
                    QueryBuilder<CacheEntity> queryBuilder = DbManager.getInstance(activity).queryCache()
                            .where(CacheDao.Properties.TaskId.eq(entity.getId()));
                    if (queryBuilder.count() == 0) {
                        cacheEntity = new CacheEntity();
                    } else {
                        cacheEntity = queryBuilder.list().get(0);
                        sendCacheTask(entity.getId());
                    }
                    cacheEntity.setUserId(Long.valueOf(userInfo.getUserId()));
                    cacheEntity.setTaskId(entity.getId());
                    // Each saved row gets cache status "1" and request code 107, and its type and
                    // tab type follow pastDue.
                    cacheEntity.setCacheStatus("1");
                    if (!pastDue) {
                        cacheEntity.setType("3");
                    } else {
                        cacheEntity.setType("6");
                    }
                    cacheEntity.setUrl(ApiUrls.AWAIT_ALLOCATION_CACHE);
                    cacheEntity.setRequestCode(107);
                    if (!pastDue) {
                        cacheEntity.setTabType("1");
                    } else {
                        cacheEntity.setTabType("2");
                    }

                    cacheEntity.setRangeType(entity.getRange_type());
                    cacheEntity.setDes(entity.getDes());
                    cacheEntity.setHouseName(entity.getHouseName());
                    cacheEntity.setStartTime(entity.getS_time());
                    cacheEntity.setTaskFrom(entity.getTask_from());
                    cacheEntity.setEndTime(entity.getE_time());
                    cacheEntity.setCategoryName(entity.getCategortName());
                    cacheEntity.setIsHreceiver(entity.getIs_hreceiver());
                    cacheEntity.setIsReplace(entity.getIs_replace());
                    cacheEntity.setIsExpires(entity.getIs_expires());
                    cacheEntity.setStatus(entity.getStatus());
                    cacheEntity.setReceiverId(entity.getReceiverid());
                    cacheEntity.setHreceiverStatus(entity.getIs_hreceiver());
                    cacheEntity.setPastDue(pastDue);
                    // The key is built from userid, taskid, type and status, so it must be
                    // computed after those fields are set.
                    RequestParams params = buildCacheParams(cacheEntity);
                    String sign = CacheKeyUtil.buildKey(params);
                    cacheEntity.setCacheKey(sign);
                    DbManager.getInstance(activity);
                    // insertOrReplace overwrites the row with the same primary key, or inserts a
                    // new one.
                    DbManager.getCacheDao().insertOrReplace(cacheEntity);
                }
                // After every row is saved, opens the cache screen for this mode, ends the host's
                // filter mode and leaves selection mode.
                intent.setClass(activity, WorkOrderCacheActivity.class);
                intent.putExtra("is_pustdue", pastDue);
                startActivity(intent);

                ((BacklogActivity)activity).exitFilterMode();
                
                exitCacheSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Holds only the four fields the cache key is built from.
     */
    private RequestParams buildCacheParams(CacheEntity entity) {
        RequestParams params = RequestParamsFactory.create(activity);
        params.put("userid", String.valueOf(entity.getUserId()));
        params.put("taskid", entity.getTaskId());
        params.put("type", entity.getType());
        params.put("status", entity.getStatus());
        return params;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_work_order_await_allocation,
                container, false);
        // Binding comes first because initListView uses the bound views.
        ButterKnife.bind(this, contentView);
        activity = getActivity();

        // Each mode registers only its own filter and cache actions, so the normal and past-due
        // tabs react separately; "com.allocation.refresh" reaches both.
        if (pastDue) {
            registerBroadcast(this, "com.allocation.refresh", "com.sort.past.due.refresh",
                    "com.cache.tools.pustdue");
        } else {
            registerBroadcast(this, "com.allocation.refresh", "com.sort.refresh",
                    "com.cache.tools");
        }
        initListView(inflater);
        return contentView;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resets to page 1 so handleListResponse replaces the list instead of appending to it.
        page = 1;
        sendRequest(getActivity(), ApiUrls.AWAIT_ALLOCATION_LIST, false, pullToRefreshListView, this, 0, buildListParams(), this);
    }
}
