/*
 * Shows a paged list of tasks of kind 3 fetched from the MY_TASKS endpoint and lets the user mark
 * some of them for offline caching. onCreateView binds views, registers for a toggle broadcast,
 * builds the list and sends the first request; pull-to-refresh, the load-more footer and reload
 * send the same request, built from the shared page counter. Responses arrive in onSuccess or
 * onFailure, which both call prepareList first so that page 1 starts from an empty list. The
 * broadcast switches an edit mode in which row taps select tasks, and the check-cache button
 * writes the selected tasks into the cache table and opens the cache screen.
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
import com.lorlatec.wuye.app.my_tasks.adapter.OverdueTasksAdapter;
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

public class OverdueTasksFragment extends BaseFragment implements
        RequestCallback,
        View.OnClickListener,
        PullToRefreshBase.OnRefreshListener,
        BaseFragment.OnLoadMoreListener,
        BaseFragment.FragmentCallback {

    @Bind(R.id.ptr_lv)
    PullToRefreshListView ptrLv;
    @Bind(R.id.layout_cache_choice)
    LinearLayout layoutCacheChoice;

    private OverdueTasksAdapter adapter;
    /**
     * The adapter is built over this same list object, so rows change by mutating it and calling
     * notifyDataSetChanged.
     */
    private List<MyTasksListEntity> taskList;
    /**
     * Next page to request: starts at 1, is reset to 1 by refresh and reload, and advances only
     * after a response carries a non-null list.
     */
    private int page = 1;
    /**
     * Sent as "type" in list requests, passed to the detail screen and stored on each cache row.
     */
    private int taskKind = 3;
    /**
     * True while the cache-choice panel is shown; decides whether a row tap selects the task or
     * opens it.
     */
    private boolean editMode = false;
    /**
     * Membership checks use contains and remove, so they rely on MyTasksListEntity's equals.
     */
    private List<MyTasksListEntity> selectedTasks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todo_tasks, container, false);
        ButterKnife.bind(this, view);
        // Broadcasts with this action arrive in onReceive, where they toggle edit mode.
        registerBroadcast(this, new String[]{"com.cache.tools.pustdue"});
        initList(inflater);
        loadTasks();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The generated binder's unbind nulls ptrLv and layoutCacheChoice, so they must not be
        // used after this point.
        ButterKnife.unbind(this);
    }

    private void initList(LayoutInflater inflater) {
        taskList = new ArrayList<>();
        adapter = new OverdueTasksAdapter(getActivity(), taskList);
        ptrLv.setAdapter(adapter);
        ptrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                MyTasksListEntity entity;
                if (editMode) {
                    // The list view counts a header row before the tasks, so the first task
                    // arrives as position 1 and maps to index 0.
                    entity = taskList.get(position - 1);
                    // Tasks of type "1" cannot be selected; tapping one in edit mode changes
                    // nothing.
                    if (!"1".equals(entity.getTask_type())) {
                        if (!selectedTasks.contains(entity)) {
                            selectedTasks.add(entity);
                        } else {
                            selectedTasks.remove(entity);
                        }
                        // The adapter keeps its own selection by task id, toggled on every add or
                        // remove so it stays in step with selectedTasks.
                        adapter.toggleSelection(entity.getId());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    entity = adapter.getTask(position - 1);
                    Intent task = new Intent(context, MyTaskDescriptionActivity.class);
                    task.putExtra("taskkind", taskKind);
                    task.putExtra("tasktype", entity.getTask_type());
                    task.putExtra("taskid", entity.getId());
                    task.putExtra("taskstatus", entity.getStatus());
                    startActivityForResult(task, 1);
                }
            }
        });

        // The footer calls onLoadMore when the user reaches it.
        addLoadMoreFooter(ptrLv.getRefreshableView(), R.string.foot_refresh, inflater, this);
        ptrLv.setOnRefreshListener(this);
    }

    private void loadTasks() {
        sendRequest(context, ApiUrls.MY_TASKS, true, ptrLv, this, 0, buildRequestParams(), this);
    }

    private void prepareList() {
        // On page 1 old rows are dropped before the response is appended, so a refresh replaces
        // the list; later pages keep the existing rows and add to them.
        if (taskList != null && page == 1) {
            taskList.clear();
            adapter.notifyDataSetChanged();
        }

        // The empty view is created once and reused on later loads.
        if (ptrLv.getRefreshableView().getEmptyView() == null) {
            ptrLv.setEmptyView(createEmptyView(R.string.no_overdue_tasks));
        }

        // Both onSuccess and onFailure pass through here, so loading ends on every response path.
        finishLoading();
    }

    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("userid", "" + userInfo.getUserId());
        // "transmit" is "1" only when the current permissions allow assigning orders.
        params.put("transmit", PermissionEntity.getInstance().isAssignOrder() ? "1" : "0");
        params.put("type", "" + taskKind);
        // The page sent is the one about to be loaded: after a first successful load page is 2, so
        // the next load-more asks for page 2.
        params.put("page", "" + page);
        return params;
    }


    private RequestParams buildCacheParams(CacheEntity cacheEntity) {
        RequestParams params = RequestParamsFactory.create(context);
        // Only the task id goes into these params, so the cache key derived from them follows the
        // task id.
        params.put("id", cacheEntity.getTaskId());
        return params;
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        try {
            MyTasksResponseEntity result = JsonUtils.fromJson(response, MyTasksResponseEntity.class);
            // Runs as soon as parsing returns and before the status is checked, so on page 1 the
            // list is already empty when an error status arrives; a parse exception is printed and
            // skips all of this.
            prepareList();
            if (null != result) {
                switch (result.getStatus()) {
                    case 200:
                        List<MyTasksListEntity> list = result.getList();
                        if (null == list) {
                            if (page != 1) {
                                showHint(2, result.getMsg());
                            } else {
                                // No rows on page 1: the cleared list is redrawn so the empty view
                                // shows.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            taskList.addAll(list);
                            adapter.notifyDataSetChanged();
                            // Advancing only when rows arrived means a null list leaves page
                            // unchanged, and the next load-more repeats the same page.
                            page++;
                        }
                        break;
                    case 401:
                    case 402:
                    case 403:
                        // On page 1 the list was just cleared, so redrawing shows the empty state;
                        // the server message is shown either way.
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        showHint(2, result.getMsg());
                        break;
                    default:
                        showHint(2, result.getMsg());
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(ApiRequest request, String errMsg) {
        // A network failure also clears a page-1 list and ends loading, without changing page.
        prepareList();
        showHint(2, R.string.error_internet);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // With page back at 1, prepareList clears the old rows when the response comes in.
        page = 1;
        sendRequest(context, ApiUrls.MY_TASKS, false, ptrLv, this, 0, buildRequestParams(), this);
    }

    @Override
    public void onLoadMore() {
        // Ignored while a pull-to-refresh is running, so a load-more request never runs alongside
        // the page-1 request.
        if (!ptrLv.isRefreshing()) {
            sendRequest(context, ApiUrls.MY_TASKS, false, 0, buildRequestParams(), this);
        }
    }

    @Override
    @OnClick({R.id.btn_all_select, R.id.btn_check_cache})
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_all_select:
                try {
                    // Any exception from selectAll is printed and otherwise ignored.
                    selectAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_check_cache:
                if (selectedTasks.isEmpty()) {
                    ToastUtils.show(context, R.string.please_select_work_order_cache);
                } else {
                    for (MyTasksListEntity entity : selectedTasks) {
                        // Looks for an existing cache row with this task id; if one exists it is
                        // updated and overwritten, otherwise a new row is filled in.
                        QueryBuilder<CacheEntity> qb = DbManager.getInstance(context).queryCache()
                                .where(CacheDao.Properties.TaskId.eq(entity.getId()));
                        CacheEntity cacheEntity;
                        if (qb.count() == 0) {
                            cacheEntity = new CacheEntity();
                        } else {
                            cacheEntity = qb.list().get(0);
                            // Only a task that already had a cache row starts the download
                            // service's cache manager here.
                            cacheTask(entity.getId());
                        }
                        cacheEntity.setUserId(Long.valueOf(userInfo.getUserId()));
                        // The task id must be set before the cache-key step below, because
                        // buildCacheParams reads it back from this entity.
                        cacheEntity.setTaskId(entity.getId());
                        cacheEntity.setCacheStatus("1");
                        cacheEntity.setType("4");
                        cacheEntity.setUrl(ApiUrls.TASK_DETAIL);
                        cacheEntity.setRequestCode(107);
                        cacheEntity.setTaskType(entity.getTask_type());
                        cacheEntity.setDescription(entity.getDes());
                        // Rate fields are copied only when sendinfo is present, and rate type only
                        // when it is not null.
                        if (entity.getSendinfo() != null) {
                            if (entity.getSendinfo().getRatetype() != null) {
                                cacheEntity.setRateType(entity.getSendinfo().getRatetype());
                            }
                            cacheEntity.setRate(entity.getSendinfo().getRate());
                        }
                        cacheEntity.setDealNum(entity.getDeal_num());
                        cacheEntity.setEndTime(entity.getEndtime());
                        cacheEntity.setStatus(entity.getStatus());
                        cacheEntity.setCacheKey(CacheKeyUtil.buildKey(buildCacheParams(cacheEntity)));
                        cacheEntity.setTaskKind(taskKind);
                        cacheEntity.setStartTime(entity.getStarttime());
                        // insertOrReplace writes the row whether it is new or already stored.
                        DbManager.getInstance(context).getCacheDao().insertOrReplace(cacheEntity);
                    }
                    intent.setClass(context, MyTaskCacheActivity.class);
                    intent.putExtra("is_pustdue", true);
                    startActivity(intent);
                    ((MyTasksActivity) context).exitCacheMode();
                    // Clears the selection and hides the panel, so the next edit session starts
                    // with nothing selected.
                    exitEditMode();
                }
                break;
        }
    }

    private void cacheTask(String taskId) {
        CacheManager cacheManager = DownloadService.getCacheManager(context);
        // Uses the same type "4" as the cache rows written in onClick.
        cacheManager.setType("4");
        cacheManager.setTaskId(taskId);
        cacheManager.start();
    }

    private void selectAll() throws Exception {
        // Works as a toggle: with nothing selected it selects every task not of type "1",
        // otherwise it clears; e.g. tasks of types "1", "2", "2" give two selected, and a second
        // press gives none.
        if (selectedTasks.isEmpty()) {
            for (MyTasksListEntity entity : taskList) {
                if (!"1".equals(entity.getTask_type())) {
                    selectedTasks.add(entity);
                }
            }
        } else {
            selectedTasks.clear();
        }
        // The adapter's selection is rebuilt from selectedTasks so the highlighted rows match the
        // stored selection.
        adapter.clearSelection();
        for (MyTasksListEntity taskFrag : selectedTasks) {
            if (!"1".equals(taskFrag.getTask_type()))
                adapter.toggleSelection(taskFrag.getId());
        }
        adapter.notifyDataSetChanged();
    }

    private void exitEditMode() {
        // Both selection stores are reset along with the panel and the adapter's mode.
        selectedTasks.clear();
        layoutCacheChoice.setVisibility(View.GONE);
        editMode = false;
        adapter.setEditMode(false);
        adapter.clearSelection();
    }

    /**
     * Does not touch the selection; that is cleared on the way out by exitEditMode.
     */
    private void enterEditMode() {
        layoutCacheChoice.setVisibility(View.VISIBLE);
        editMode = true;
        adapter.setEditMode(true);
    }

    // Toggles the cache selection mode
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            // The only action registered in onCreateView; any other action is ignored.
            case "com.cache.tools.pustdue":
                if (editMode) {
                    exitEditMode();
                } else {
                    enterEditMode();
                }
                break;
        }
    }

    public void reload() {
        // Lets other components refetch from page 1; the response clears the old rows in
        // prepareList.
        page = 1;
        sendRequest(context, ApiUrls.MY_TASKS, false, 0, buildRequestParams(), this);
    }
}
