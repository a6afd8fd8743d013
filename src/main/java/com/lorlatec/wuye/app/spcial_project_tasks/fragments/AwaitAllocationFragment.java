/*
 * Shows a paged, pull-to-refresh list of tasks awaiting allocation, lets the user pick tasks to
 * cache locally, and routes row buttons to the detail, report or close flows. Every list load
 * calls sendRequest with code 0 and buildListParams, which reads the shared fields page, orderNum
 * and taskFrom; the refresh, sort, filter, load-more and broadcast handlers set those fields
 * first. onSuccess sends code 0 replies to handleListResponse, which replaces or appends tasks and
 * advances page. Code 4 replies (closing a task) go to handleOperationResult, which reloads page
 * one and broadcasts so the completed list reloads too. A broadcast toggles select mode, which
 * keeps selectedTasks in step with the adapter's selection markers.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.fragments;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import adapters.AwaitAllocationAdapter;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;
import dialog.AlertDialogBuilder;
import api.ApiUrls;
import database.DbManager;
import cache.CacheManager;
import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.entity.InfoResponseListEntityBase;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.AwaitAllocationDetailActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.CompleteDetailActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.ReportCloseDetailActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.SendReportActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.WorkOrderActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.cache.SpicialProjectCacheActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.AwaitAllocationTaskEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.db.entity.CacheDao;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.utils.AppLogger;
import com.lorlatec.wuye.utils.CacheKeyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

@SuppressLint("ValidFragment")
public class AwaitAllocationFragment extends BaseFragment implements RequestCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener, WorkOrderActivity.SortFilterListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {

    /**
     * Filled by AwaitAllocationFragment$$ViewBinder during ButterKnife.bind in onCreateView;
     * layoutCacheChoice holds the select-all and check-cache buttons and is shown only in select
     * mode.
     */
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.layout_cache_choice)
    LinearLayout layoutCacheChoice;
    /**
     * Read by buildListParams but set only in loadData, so it stays at the default 0 until
     * loadData has run.
     */
    private int userId;
    private Activity activity;
    private ListView listView;
    private List<AwaitAllocationTaskEntity> tasks;
    private AwaitAllocationAdapter adapter;
    /**
     * Becomes true after the first list reply with status 200, after which lazyLoad no longer
     * starts a load.
     */
    private boolean loaded;
    /**
     * page is the next page to ask for: handlers reset it to 1 to reload from the top, and it goes
     * up by one after each non-empty page. taskFrom and orderNum stay 0 until a filter or sort is
     * picked, and 0 leaves them out of the request.
     */
    private int page = 1, taskFrom, orderNum;
    private boolean selectMode = false;
    /**
     * The tasks picked for caching, kept in step with the adapter's markers by the item click
     * handler, toggleSelectAll and exitSelectMode.
     */
    private List<AwaitAllocationTaskEntity> selectedTasks = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_await_allocation, container,
                false);
        // Must run before initListView, which reads pullToRefreshListView.
        ButterKnife.bind(this, rootView);
        activity = getActivity();
        // Both actions are handled in onReceive: the first reloads page one, the second toggles
        // select mode.
        registerBroadcast(this, "com.allocation.refresh", "com.cache.tools");
        initListView(inflater);
        lazyLoad();
        return rootView;
    }

    private void initListView(final LayoutInflater inflater) {
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In select mode a tap adds or removes the task in selectedTasks and flips its
                // adapter marker. Tasks whose taskFrom is "1" return early and cannot be picked,
                // the same exclusion toggleSelectAll uses.
                if (selectMode) {
                    // position 0 is the pull-to-refresh header
                    AwaitAllocationTaskEntity mTask = tasks.get(position - 1);
                    if ("1".equals(mTask.getTaskFrom())) return;
                    if (!selectedTasks.contains(mTask)) {
                        selectedTasks.add(mTask);
                    } else {
                        selectedTasks.remove(mTask);
                    }
                    adapter.toggleSelected(mTask.getId());
                    adapter.notifyDataSetChanged();
                }
                // Runs on every tap that does not return early, in select mode or not; the toast
                // appears when the user has neither the complete nor the assign permission.
                if (!PermissionEntity.getInstance().isCompleteOrder() && !PermissionEntity.getInstance().isAssignOrder()) {
                    ToastUtils.show(activity, R.string.no_about_permission);
                }
            }
        });
        listView.setEmptyView(createEmptyView(R.string.no_backlog_task));
        // Scrolling to the footer calls onLoadMore on this fragment.
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
        ((WorkOrderActivity) activity).setSortFilterListener(this);
    }

    @Override
    public void onLoadMore() {
        // Skipped while a pull-to-refresh is running so two loads do not overlap. page is not
        // reset, so this asks for the page after the last non-empty one.
        if (!pullToRefreshListView.isRefreshing()) {
            sendRequest(getActivity(), ApiUrls.AWAIT_ALLOCATION_LIST, false, 0, buildListParams(), this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.allocation.refresh":
                // Reset before building the params so the reply replaces the list instead of
                // appending to it.
                page = 1;
                sendRequest(getActivity(), ApiUrls.AWAIT_ALLOCATION_LIST, false, 0, buildListParams(), this);
                break;
            case "com.cache.tools":
                if (selectMode) {
                    exitSelectMode();
                } else {
                    enterSelectMode();
                }
                break;
        }
    }

    /**
     * Sends the action CompletedFragment registers for, so that list reloads its first page after
     * a task is closed here.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent("com.complete.refresh");
        activity.sendBroadcast(intent);
    }

    /**
     * If no list has loaded yet the adapter is null; handleListResponse creates it later without
     * select mode set.
     */
    private void enterSelectMode() {
        layoutCacheChoice.setVisibility(View.VISIBLE);
        selectMode = true;
        if (adapter != null) {
            adapter.setSelectMode(true);
        }
    }

    /**
     * Clears both selectedTasks and the adapter's markers so the next select mode starts empty.
     */
    private void exitSelectMode() {
        selectedTasks.clear();
        layoutCacheChoice.setVisibility(View.GONE);
        selectMode = false;
        if (adapter != null) {
            adapter.setSelectMode(false);
            adapter.clearSelected();
        }
    }

    public void lazyLoad() {
        if (!loaded) {
            AppLogger.log("加载数据 。。。。。。。。。 ");
            loadData();
        }
    }

    private void loadData() {
        // Must be read before buildListParams, which puts userId into the request.
        userId = userInfo.getUserId();
        // Unlike the load-more and broadcast paths, this passes true and the pull-to-refresh view;
        // code 0 matches the list branch in onSuccess.
        sendRequest(getActivity(), ApiUrls.AWAIT_ALLOCATION_LIST, true, pullToRefreshListView, this, 0, buildListParams(), this);
    }

    /**
     * The annotation binds only the two buttons in layoutCacheChoice. ll_item_click,
     * button_allocation and button_complete also arrive here because the adapter is built with
     * this fragment as listener; their views carry the row index as an integer tag.
     */
    @OnClick({R.id.btn_check_cache, R.id.btn_all_select})
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_item_click:
                // The tag is a direct index into tasks, with no header offset, unlike the position
                // in the item click handler.
                int position = (int) view.getTag();
                String mTaskId = tasks.get(position).getId();
                intent.setClass(activity, ReportCloseDetailActivity.class);
                intent.putExtra("taskid", mTaskId);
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
                // With nothing picked, a toast is shown and select mode stays open.
                if (selectedTasks.isEmpty()) {
                    ToastUtils.show(activity, R.string.please_select_work_order_cache);
                    return;
                }
                // For each picked task, the cache row with the same TaskId is reused if there is
                // one, otherwise a new row is made. The row is then filled from the task and
                // written with insertOrReplace.
                for (AwaitAllocationTaskEntity task : selectedTasks) {
                    QueryBuilder<CacheEntity> qb = DbManager.getInstance(activity).queryCache().where(CacheDao.Properties.TaskId.eq(task.getId()));
                    CacheEntity entity;
                    if (qb.count() == 0) {
                        entity = new CacheEntity();
                    } else {
                        entity = qb.list().get(0);
                        // A download starts only for tasks that already had a cache row; new rows
                        // are only saved.
                        startDownload(task.getId());
                    }
                    entity.setUserId(Long.valueOf(userInfo.getUserId()));
                    entity.setTaskId(task.getId());
                    entity.setCacheStatus("1");
                    entity.setType("2");
                    entity.setUrl(ApiUrls.TASK_DETAIL);
                    entity.setRequestCode(107);
                    entity.setFlag("1");
                    entity.setIsOvertime(task.getIs_overtime());
                    entity.setSender(task.getSender());
                    entity.setSendtime(task.getSendtime());
                    entity.setTaskFrom(task.getTaskFrom());
                    entity.setDes(task.getDes());
                    // The key comes from CacheKeyUtil applied to the params buildCacheParams
                    // makes, which put only the task id on top of what RequestParamsFactory adds.
                    String sign = CacheKeyUtil.buildKey(buildCacheParams(entity));
                    entity.setCacheKey(sign);
                    DbManager.getInstance(activity);
                    DbManager.getDaoSession().insertOrReplace(entity);
                }
                // After saving, the cache screen opens, and both the host's filter mode and this
                // fragment's select mode are closed.
                intent.setClass(activity, SpicialProjectCacheActivity.class);
                startActivity(intent);
                ((WorkOrderActivity) activity).exitFilterMode();
                exitSelectMode();
                break;
            case R.id.button_allocation:
                int position2 = (int) view.getTag();
                AwaitAllocationTaskEntity allocationTask = tasks.get(position2);
                String taskId2 = allocationTask.getId();
                // A task with taskFrom "1" opens SendReportActivity only when the user has the
                // reported-order permission; without it the tap does nothing. Other tasks open the
                // allocation detail screen.
                if ("1".equals(allocationTask.getTaskFrom())) {
                    if (PermissionEntity.getInstance().isReportedOrder()) {
                        intent.setClass(activity, SendReportActivity.class);
                        intent.putExtra("taskid", taskId2);
                        intent.putExtra("des", allocationTask.getDes());
                        startActivityForResult(intent, 88);
                    }
                } else {
                    intent.setClass(activity, AwaitAllocationDetailActivity.class);
                    intent.putExtra("taskid", taskId2);
                    startActivityForResult(intent, 88);
                }
                break;
            case R.id.button_complete:
                int position1 = (int) view.getTag();
                AwaitAllocationTaskEntity task = tasks.get(position1);
                final String taskId = task.getId();
                // A task with taskFrom "1" needs the close permission and goes through a confirm
                // dialog; other tasks open CompleteDetailActivity.
                if ("1".equals(task.getTaskFrom())) {
                    if (PermissionEntity.getInstance().isCloseTask()) {
                        AlertDialogBuilder.getInstance().show(activity, R.string.title_tip, R.string.task_not_to_solve, R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only which == 2 sends the close request. Its code 4 routes the
                                // reply to handleOperationResult.
                                if (which == 2) {
                                    try {
                                        sendRequest(getActivity(), ApiUrls.CLOSE_TASK, true, 4, buildTaskParams(taskId), AwaitAllocationFragment.this);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    intent.setClass(activity, CompleteDetailActivity.class);
                    intent.putExtra("taskid", taskId);
                    startActivityForResult(intent, 88);
                }
                break;
        }
    }

    /**
     * The manager comes from DownloadService and is given type "2", the same type written to the
     * cache rows, before it starts on this task.
     */
    private void startDownload(String taskId) {
        CacheManager cm = DownloadService.getCacheManager(activity);
        cm.setType("2");
        cm.setTaskId(taskId);
        cm.start();
    }

    @Override
    public void onSortChanged(int position) {
        // Maps the picked sort position to orderNum: positions 0 to 4 give 1, 2, 3, 5 and 6, so
        // position 3 sends orderNum=5. Any other position gives 0, which drops the sort from the
        // request.
        switch (position) {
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
                orderNum = 5;
                break;
            case 4:
                orderNum = 6;
                break;
            default:
                orderNum = 0;
                break;
        }
        // Back to page one so the sorted reply replaces the list.
        page = 1;
        sendRequest(getActivity(), ApiUrls.AWAIT_ALLOCATION_LIST, false, 0, buildListParams(), this);
    }

    /**
     * For example, page 2 with no sort and taskFrom 4 sends userid, tasktype "6", page "2" and
     * taskFrom "4", with no orderNum.
     */
    private RequestParams buildListParams() {
        RequestParams params = RequestParamsFactory.create(activity);
        params.put("userid", String.valueOf(userId));
        params.put("tasktype", "6");
        params.put("page", String.valueOf(page));
        if (orderNum != 0) {
            params.put("orderNum", "" + orderNum);
        }
        if (taskFrom != 0) {
            params.put("taskFrom", "" + taskFrom);
        }
        return params;
    }

    private RequestParams buildTaskParams(String taskId) {
        RequestParams params = RequestParamsFactory.create(activity);
        params.put("taskid", taskId);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        return params;
    }

    private RequestParams buildCacheParams(CacheEntity entity) {
        RequestParams params = RequestParamsFactory.create(activity);
        params.put("id", entity.getTaskId());
        return params;
    }

    @Override
    public void onFilterChanged(int mPosition) {
        // Filter positions 0 to 3 map to 1, 4, 3 and 2; any other position leaves 0, which drops
        // taskFrom from the request and so shows all tasks.
        int nature = 0;
        switch (mPosition) {
            case 0:
                nature = 1;
                break;
            case 1:
                nature = 4;
                break;
            case 2:
                nature = 3;
                break;
            case 3:
                nature = 2;
                break;
        }
        taskFrom = nature;
        page = 1;
        sendRequest(getActivity(), ApiUrls.AWAIT_ALLOCATION_LIST, false, 0, buildListParams(), this);
    }

    @Override
    public void onFailure(ApiRequest request, String content) {
        // finishLoading runs on failure as well, so the refresh and load-more indicators stop
        // either way.
        showHint(0, R.string.data_request_fail);
        finishLoading();
    }

    /**
     * If nothing is picked, picks every task except those with taskFrom "1"; otherwise unpicks
     * all. The adapter's markers are then rebuilt from selectedTasks so the two agree.
     */
    private void toggleSelectAll() throws Exception {
        if (selectedTasks.isEmpty()) {
            for (AwaitAllocationTaskEntity task : tasks) {
                if ("1".equals(task.getTaskFrom())) continue;
                selectedTasks.add(task);
            }
        } else {
            selectedTasks.clear();
        }
        adapter.clearSelected();
        for (AwaitAllocationTaskEntity task : selectedTasks) {
            if ("1".equals(task.getTaskFrom())) continue;
            adapter.toggleSelected(task.getId());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(ApiRequest request, String content) {
        // The code is the one given to sendRequest: 0 for list loads, 4 for closing a task.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    handleListResponse(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    handleOperationResult(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void handleListResponse(String content) throws Exception {
        InfoResponseListEntityBase<AwaitAllocationTaskEntity> responseInfo = (InfoResponseListEntityBase<AwaitAllocationTaskEntity>) JsonUtils.fromJson(content, new
                TypeToken<InfoResponseListEntityBase<AwaitAllocationTaskEntity>>() {
                }.getType());
        // Called before the status check so the loading indicators stop on every outcome.
        finishLoading();
        if (responseInfo != null && responseInfo.getStatus() == 200) {
            // The first reply creates the list, a page-1 reply empties it, and a later page
            // appends to it. For example, with page 2 a reply of 20 items appends them and page
            // becomes 3.
            if (tasks == null) {
                tasks = new ArrayList<>();
            } else if (page == 1) {
                tasks.clear();
            }
            if (responseInfo.getData() != null && !responseInfo.getData().isEmpty()) {
                tasks.addAll(responseInfo.getData());
                // page goes up only when data came back, so after an empty page the next load-more
                // asks for the same page again.
                page++;
                if (adapter == null) {
                    // The adapter is created on the first non-empty reply and shares the tasks
                    // list, so later replies only need notifyDataSetChanged.
                    adapter = new AwaitAllocationAdapter(activity, this, tasks);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                showHint(0, responseInfo.getMsg());
            }
            loaded = true;
        } else {
            if (responseInfo == null) {
                showHint(0, R.string.data_request_fail);
            } else {
                showHint(0, responseInfo.getMsg());
            }
            // An error on page one also empties the shown list; on later pages the rows already
            // loaded stay.
            if (tasks != null && page == 1) {
                tasks.clear();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Used after a successful close so the closed task drops off this list.
     */
    private void reloadFirstPage() {
        page = 1;
        sendRequest(getActivity(), ApiUrls.AWAIT_ALLOCATION_LIST, false, 0, buildListParams(), this);
    }

    /**
     * A null parse shows a generic toast. Status 200 reloads page one and tells the completed list
     * to refresh, and the server's message is shown for any non-null reply.
     */
    private void handleOperationResult(String content) throws Exception {
        InfoResponseEntity responseInfo = JsonUtils.fromJson(content, InfoResponseEntity.class);
        if (responseInfo == null) {
            ToastUtils.show(activity, "数据异常");
        } else {
            if (responseInfo.getStatus() == 200) {
                reloadFirstPage();
                sendRefreshBroadcast();
            }
            ToastUtils.show(activity, responseInfo.getMsg());
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Same request as loadData but without the second true flag; page 1 makes the reply
        // replace the list.
        page = 1;
        sendRequest(getActivity(), ApiUrls.AWAIT_ALLOCATION_LIST, false, pullToRefreshListView, this, 0, buildListParams(), this);
    }
}
