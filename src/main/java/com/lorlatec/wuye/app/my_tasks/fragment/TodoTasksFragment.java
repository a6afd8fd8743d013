/*
 * Shows the user's to-do tasks in a pull-to-refresh list loaded page by page from the MY_TASKS
 * endpoint. Every request path (first load, pull, load more, sort, filter, refresh broadcast)
 * builds its parameters from the current page and filter fields. handleResponse clears the list
 * when page is 1, appends the new tasks and advances page. A broadcast switches a select mode in
 * which the check-cache button saves one cache record per chosen task to the database and opens
 * the cache screen. The host context must be MyTasksActivity, since it is cast to that type.
 */
package com.lorlatec.wuye.app.my_tasks.fragment;

import network.RequestCallback;
import network.ApiRequest;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import api.ApiUrls;
import database.DbManager;
import cache.CacheManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.my_tasks.MyTaskDescriptionActivity;
import com.lorlatec.wuye.app.my_tasks.MyTasksActivity;
import com.lorlatec.wuye.app.my_tasks.adapter.TodoTasksAdapter;
import com.lorlatec.wuye.app.my_tasks.cache.MyTaskCacheActivity;
import com.lorlatec.wuye.app.my_tasks.entity.MyTasksListEntity;
import com.lorlatec.wuye.app.my_tasks.entity.MyTasksResponseEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.db.entity.CacheDao;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.utils.CacheKeyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TodoTasksFragment extends BaseFragment implements RequestCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener, MyTasksActivity.OnFilterListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {
    @Bind(R.id.ptr_lv)
    PullToRefreshListView ptrLv;
    @Bind(R.id.layout_cache_choice)
    LinearLayout layoutCacheChoice;
    private List<MyTasksListEntity> tasks;
    private TodoTasksAdapter adapter;

    /**
     * Sent as "type" and passed on to the detail screen and cache records; no shown code changes
     * it.
     */
    private int taskKind = 1;
    /**
     * One-based number of the next page to request; reset to 1 before any request that should
     * replace the list.
     */
    private int page = 1;
    private boolean selectMode = false;

    /**
     * Tasks picked in select mode; kept in step with the adapter's id-based selection.
     */
    private List<MyTasksListEntity> selectedTasks = new ArrayList<>();

    /**
     * Filter and sort values; 0 leaves the matching key out of the request.
     */
    private int orderNum;
    private int rateType;
    private int regularType;

    /**
     * Parameters for one cached task, keyed only by task id; used to derive the cache key.
     */
    private RequestParams buildCacheParams(CacheEntity cache) {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("id", cache.getTaskId());
        return params;
    }

    private void setupListView(final LayoutInflater inflater) {
        tasks = new ArrayList<>();
        adapter = new TodoTasksAdapter(getActivity(), tasks);
        ptrLv.setAdapter(adapter);
        ptrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions are one ahead of the tasks index, so i - 1 picks the tapped
                // entry. A second tap on a selected task removes it again.
                if (selectMode) {
                    MyTasksListEntity task = tasks.get(i - 1);
                    if (!selectedTasks.contains(task)) {
                        selectedTasks.add(task);
                    }
                    else {
                        selectedTasks.remove(task);
                    }
                    adapter.toggleSelection(task.getId());
                    adapter.notifyDataSetChanged();
                }
                else {
                    MyTasksListEntity task = adapter.getTask(i - 1);
                    Intent itDetail = new Intent(context, MyTaskDescriptionActivity.class);
                    itDetail.putExtra("taskkind", taskKind);
                    itDetail.putExtra("tasktype", task.getTask_type());
                    itDetail.putExtra("taskid", task.getId());
                    itDetail.putExtra("taskstatus", task.getStatus());
                    // Opens the detail screen for a result with request code 1.
                    startActivityForResult(itDetail, 1);
                }
            }
        });

        // Pulling works only from the top; further pages come from the footer, which calls
        // onLoadMore.
        ptrLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrLv.setOnRefreshListener(this);

        addLoadMoreFooter(ptrLv.getRefreshableView(), R.string.foot_refresh, inflater, this);
        ((MyTasksActivity)context).setOnFilterListener(this);
    }

    /**
     * resetListState runs first, so a page-1 response replaces the list while later pages append.
     * Example: a refresh returning 10 tasks clears the list, adds 10 and sets page to 2; the next
     * load-more asks for page 2.
     */
    private void handleResponse(String jsonStr) {
        MyTasksResponseEntity response = JsonUtils.fromJson(jsonStr,
                MyTasksResponseEntity.class);
        resetListState();
        if (response == null) {
            ToastUtils.show(context, R.string.data_abnormal);
        } else {
            switch (response.getStatus()) {
                case 200:
                    List<MyTasksListEntity> taskArray = response.getList();
                    if (taskArray != null) {
                        tasks.addAll(taskArray);
                        adapter.notifyDataSetChanged();
                        page++;
                    }
                    else if (page != 1){
                        showHint(0, response.getMsg());
                    }
                    else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 401:
                case 402:
                case 403:
                    // The list was already cleared on page 1, so it is redrawn before the message
                    // is shown.
                    if (page == 1) {
                        adapter.notifyDataSetChanged();
                    }
                    showHint(0, response.getMsg());
                    break;
                default:
                    showHint(0, response.getMsg());
                    break;
            }
        }
    }

    /**
     * First load, made from onCreateView while page is still 1.
     */
    private void requestTasks() {
        sendRequest(context, ApiUrls.MY_TASKS, true, ptrLv, this, 0,  buildParams(), this);
    }

    /**
     * Configures the download service's shared CacheManager with type "1", matching the type
     * stored on cache records, and the task id before starting it.
     */
    private void startDownload(String taskId) {
        CacheManager taskDownloading = DownloadService.getCacheManager(context);
        taskDownloading.setType("1");
        taskDownloading.setTaskId(taskId);
        taskDownloading.start();
    }

    /**
     * Each filter is added only when nonzero. Example: orderNum 3, rateType 0, regularType 2 sends
     * orderNum=3 and isRegular=2 but no rateType. transmit is "1" only when the user's permission
     * allows assigning orders.
     */
    private RequestParams buildParams() {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("userid", "" + userInfo.getUserId());
        params.put("type", "" + taskKind);
        params.put("transmit", PermissionEntity.getInstance().isAssignOrder() ? "1" : "0");
        params.put("page", "" + page);
        if (orderNum != 0) {
            params.put("orderNum", "" + orderNum);
        }
        if (rateType != 0) {
            params.put("rateType", "" + rateType);
        }
        if (regularType != 0) {
            params.put("isRegular", "" + regularType);
        }
        return params;
    }

    /**
     * Runs before every response is handled and on failure. The empty view is attached once,
     * lazily, and finishLoading ends the loading state.
     */
    private void resetListState() {
        if (tasks != null && page == 1) {
            tasks.clear();
            adapter.notifyDataSetChanged();
        }
        if (ptrLv.getRefreshableView().getEmptyView() == null) {
            ptrLv.setEmptyView(createEmptyView(R.string.no_to_do_tasks));
        }
        finishLoading();
    }

    /**
     * Toggles between all and none: with any task selected, even one, the whole selection is
     * cleared rather than completed. The adapter selection is then rebuilt from selectedTasks,
     * clearing it first so each toggle turns an id on.
     */
    private void selectAll() throws Exception{
        if (selectedTasks.isEmpty()) {
            selectedTasks.addAll(tasks);
        }
        else {
            selectedTasks.clear();
        }
        adapter.clearSelection();
        for (MyTasksListEntity task : selectedTasks) {
            adapter.toggleSelection(task.getId());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears both the local list and the adapter selection so they stay in step.
     */
    private void exitSelectMode() {
        selectedTasks.clear();
        layoutCacheChoice.setVisibility(View.GONE);
        selectMode = false;
        adapter.setEditMode(false);
        adapter.clearSelection();
    }

    private void enterSelectMode() {
        layoutCacheChoice.setVisibility(View.VISIBLE);
        selectMode = true;
        adapter.setEditMode(true);
    }

    /**
     * Reloads from page 1 without passing the list view, unlike a pull refresh.
     */
    public void reload() {
        page = 1;
        sendRequest(context, ApiUrls.MY_TASKS, false, 0, buildParams(), this);
    }

    /**
     * 更加条件排序
     */
    @Override
    public void onSort(int spinnerTag) {

        // Spinner position n becomes orderNum n + 1, e.g. position 2 gives 3; any other tag keeps
        // the previous order.
        switch (spinnerTag) {
            case 0:
                orderNum = 1;
                break;
            case 1:
                orderNum = 2;
                break;
            case 2:
                orderNum = 3;
                break;
            case 3:
                orderNum = 4;
                break;
            case 4:
                orderNum = 5;
                break;
            case 5:
                orderNum = 6;
                break;
            case 6:
                orderNum = 7;
                break;
        }

        // Back to page 1 so the sorted result replaces the list.
        page = 1;
        sendRequest(context, ApiUrls.MY_TASKS, false, 0, buildParams(), this);
    }

    /**
     * 根据费率 加急条件过滤
     */
    @Override
    public void onFilter(int urgent, int spinnerTag) {

        // urgent 0 becomes 1 and 1 becomes 2; any other value clears the isRegular filter. Spinner
        // positions 0, 1 and 2 map to rate types 4, 1 and 2; any other value clears rateType.
        switch (urgent) {
            case 0:
                regularType = 1;
                break;
            case 1:
                regularType = 2;
                break;
            default:
                regularType = 0;
                break;
        }
        switch (spinnerTag) {
            case 0:
                rateType = 4;
                break;
            case 1:
                rateType = 1;
                break;
            case 2:
                rateType = 2;
                break;
            default:
                rateType = 0;
                break;
        }
        page = 1;
        sendRequest(context, ApiUrls.MY_TASKS, false, 0, buildParams(), this);
    }

    @Override
    public void onFailure(ApiRequest apiRequest, String jsonStr) {
        // On page 1 the list is emptied before the network error hint is shown.
        resetListState();
        showHint(0, R.string.error_internet);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both actions are registered in onCreateView. The cache-tools action switches select mode
        // on or off.
        switch (intent.getAction()) {
            case "com.allocation.refresh":
                reload();
                break;
            case "com.cache.tools":
                if (selectMode) {
                    exitSelectMode();
                }
                else {
                    enterSelectMode();
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Skipped while a pull refresh is in progress, because that refresh resets page to 1.
        if (!ptrLv.isRefreshing()) {
            sendRequest(context, ApiUrls.MY_TASKS, false, 0,  buildParams(), this);
        }
    }

    @Override
    public void onSuccess(ApiRequest apiRequest, String jsonStr) {
        // Only status code 0 is handled; an exception from handleResponse is printed and otherwise
        // ignored.
        switch (apiRequest.getStatusCode()) {
            case 0:
                try {
                    handleResponse(jsonStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnClick({R.id.btn_all_select, R.id.btn_check_cache})
    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.btn_all_select:
                try {
                    selectAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_check_cache:
                // With nothing selected the user is told to pick tasks and select mode stays on.
                if (selectedTasks.isEmpty()) {
                    ToastUtils.show(context, R.string.please_select_work_order_cache);
                    return;
                }
                // An existing cache row for the task is reused (the first match) and its download
                // restarted; otherwise a new row is created and no download starts here.
                // insertOrReplace then writes the row either way.
                for (MyTasksListEntity task : selectedTasks) {
                    QueryBuilder<CacheEntity> builder = DbManager.getInstance(context)
                            .queryCache().where(CacheDao.Properties.TaskId.eq(task.getId()));
                    CacheEntity cache;
                    if (builder.count() == 0L) {
                        cache = new CacheEntity();
                    } else {
                        cache = builder.list().get(0);
                        startDownload(task.getId());
                    }
                    cache.setUserId(Long.valueOf(userInfo.getUserId()));
                    cache.setTaskId(task.getId());
                    cache.setType("1");
                    cache.setCacheStatus("1");
                    cache.setUrl(ApiUrls.TASK_CACHE);
                    cache.setRequestCode(107);
                    cache.setTaskType(task.getTask_type());
                    cache.setDescription(task.getDes());
                    // Send info may be missing; the rate type is copied only when present.
                    if (task.getSendinfo() != null) {
                        if (task.getSendinfo().getRatetype() != null) {
                            cache.setRateType(task.getSendinfo().getRatetype());
                        }
                        cache.setRate(task.getSendinfo().getRate());
                    }
                    cache.setStartTime(task.getStarttime());
                    cache.setDealNum(task.getDeal_num());
                    cache.setEndTime(task.getEndtime());
                    cache.setStatus(task.getStatus());
                    // The key is built from the task id, so it must be set after setTaskId.
                    cache.setCacheKey(CacheKeyUtil.buildKey(buildCacheParams(cache)));
                    cache.setTaskKind(taskKind);
                    DbManager.getInstance(context);
                    DbManager.getCacheDao()
                            .insertOrReplace(cache);
                }
                // After saving, opens the cache screen, tells the host to leave cache mode and
                // leaves select mode here.
                it.setClass(context, MyTaskCacheActivity.class);
                startActivity(it);
                ((MyTasksActivity)context).exitCacheMode();
                exitSelectMode();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before setupListView, which uses ptrLv.
        View view = inflater.inflate(R.layout.fragment_todo_tasks, container, false);
        ButterKnife.bind(this, view);
        setupListView(inflater);
        registerBroadcast(this, "com.allocation.refresh", "com.cache.tools");
        requestTasks();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        // A pull replaces the list with page 1.
        page = 1;
        sendRequest(context, ApiUrls.MY_TASKS, false, ptrLv, this, 0, buildParams(), this);
    }
}
