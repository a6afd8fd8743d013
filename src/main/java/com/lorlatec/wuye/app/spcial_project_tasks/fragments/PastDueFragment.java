/*
 * Shows the paged list of past-due special-project tasks and lets the user open, report, assign,
 * close or complete one. In a select mode, chosen tasks are written into the local cache database.
 * onSuccess routes responses by status code: 0 goes to handleListResponse, and 4 (used when
 * closing a task) goes to handleOperationResponse. Refresh, load-more and broadcast-driven reloads
 * all share page, entities and adapter. Selection is held twice: as task objects in
 * checkedEntities for caching and as ids in checkedIds for drawing check marks, so each change
 * updates both.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.fragments;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import dialog.AlertDialogBuilder;

import api.ApiUrls;

import database.DbManager;

import cache.CacheManager;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.lorlatec.wuye.utils.CacheKeyUtil;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import com.google.gson.reflect.TypeToken;

/**
 * 过期任务单
 */
@SuppressLint("ValidFragment")
public class PastDueFragment extends BaseFragment implements RequestCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {

    /**
     * Cache operation bar, shown only while select mode is on.
     */
    @Bind(R.id.layout_cache_choice)
    LinearLayout layoutCacheChoice;

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    /**
     * Inner ListView of the pull-to-refresh wrapper; the click handler, empty view, footer and
     * adapter all go on it.
     */
    private ListView listView;

    /**
     * Created on the first non-empty page and reused afterwards, because it wraps the same
     * entities list that later pages fill.
     */
    private CommonAdapter adapter;

    //页码，表示要获取的数据是多少页
    private int page = 1;

    //是否处于勾选模式
    private boolean selectMode = false;

    //当前登录用户ID
    private int userId;

    //当前listView数据
    private List<AwaitAllocationTaskEntity> entities;

    //当前已经勾选的数据集合
    private List<AwaitAllocationTaskEntity> checkedEntities = new ArrayList<>();

    //是否已加载过数据
    private boolean isHaveData;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_past_due, container, false);
        ButterKnife.bind(this, contentView);

        // Uses the inner ListView rather than the wrapper, so list behaviour applies to the real
        // list.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setEmptyView(createEmptyView(R.string.no_due_task));//过期没数据时
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectMode) {//勾选模式
                    // The click position is one more than the task's index in entities, so one is
                    // subtracted before reading it.
                    AwaitAllocationTaskEntity e = entities.get(position - 1);//当前点击的数据

                    if ("1".equals(e.getTaskFrom())) {//为1是日常上报数据，不可被进行缓存,不可被勾选
                        return;
                    }

                    // contains and remove rely on the entity's equals, so tapping the same row
                    // twice unchecks it.
                    if (!checkedEntities.contains(e)) {//未勾选则勾选，已勾选则取消
                        checkedEntities.add(e);
                    } else {
                        checkedEntities.remove(e);
                    }
                    // Updating both collections together keeps the cached-object list and the
                    // check-mark id list in step.
                    toggleSelectedId(e.getId());//切换工单ID的勾选状态

                    // Redraws so convert picks up the new check state from checkedIds.
                    adapter.notifyDataSetChanged();
                }
                // Runs in both modes; outside select mode a tap does nothing else. The toast shows
                // when the user can neither complete nor assign orders.
                if (!PermissionEntity.getInstance().isCompleteOrder() && !PermissionEntity.getInstance().isAssignOrder()) {//都没有则提示无权限
                    ToastUtils.show(context, R.string.no_about_permission);
                }
            }
        });
        pullToRefreshListView.setOnRefreshListener(this);
        // The footer calls back onLoadMore on this fragment for the next page.
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
        // Only the first creation with no loaded data sends a request.
        loadIfNeeded();
        return contentView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // These two actions are the ones registered in loadInitialData.
        switch (intent.getAction()) {
            case "com.pastdue.refresh"://过期，再次进行加载数据
                // Resetting page to 1 makes handleListResponse clear the old rows before adding
                // the new ones.
                page = 1;
                sendRequest(getActivity(), ApiUrls.PAST_DUE_LIST, false, 0, buildPageParams(), this);
                break;
            case "com.cache.tools.pustdue"://点击过期工具栏的操作
                // The same broadcast both enters and leaves select mode, depending on the current
                // state.
                if (selectMode) {
                    cancelSelectMode();//取消勾选
                } else {
                    enterSelectMode();
                }
                break;
        }
    }

    /**
     * fragment未加载过数据时进行加载
     */
    public void loadIfNeeded() {
        // isHaveData turns true only after a non-empty page arrives. Until then, each call repeats
        // the initial load and the broadcast registration.
        if (!isHaveData) {
            loadInitialData();
        }
    }

    /**
     * 注册广播并加载数据
     */
    private void loadInitialData() {
        // Cached here and read by buildPageParams for every later list request.
        userId = userInfo.getUserId();
        registerBroadcast(this, "com.pastdue.refresh", "com.cache.tools.pustdue");//刷新过期、缓存操作
        // The first request goes out with page still at 1.
        sendRequest(getActivity(), ApiUrls.PAST_DUE_LIST, true, pullToRefreshListView, this, 0, buildPageParams(), this);
    }

    //分页请求参数
    private RequestParams buildPageParams() {
        // With userId 12 and page 2, the request carries userid "12" and page "2".
        RequestParams params = RequestParamsFactory.create(context);
        params.put("userid", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        return params;
    }

    //关闭任务请求参数
    private RequestParams buildTaskParams(String taskId) {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("taskid", taskId);
        // Reads the user from userInfo, not the cached userId field, so it works even before
        // loadInitialData has run.
        params.put("userid", String.valueOf(userInfo.getUserId()));
        return params;
    }

    //缓存记录的请求参数
    private RequestParams buildCacheParams(CacheEntity entity) {
        RequestParams params = RequestParamsFactory.create(context);
        // The entity's task id must already be set, because the cache key is built from these
        // params.
        params.put("id", entity.getTaskId());
        return params;
    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        // Exceptions thrown while handling a response are printed and swallowed, leaving the
        // current list as it is.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    handleListResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4://关闭任务的请求结果
                try {
                    handleOperationResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void resetListOnFailure() {
        // Only a page-1 failure clears the rows; a failed load-more keeps the rows already shown.
        if (entities != null && page == 1) {
            entities.clear();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
        // Sets the empty view again if none is attached, so an emptied list still shows the
        // no-data text.
        if (listView.getEmptyView() == null) {
            listView.setEmptyView(createEmptyView(R.string.no_due_task));
        }

        finishLoading();
    }

    @Override
    public void onFailure(ApiRequest request, String result) {
        // List requests and close-task requests share this failure path.
        resetListOnFailure();
        showHint(2, R.string.data_request_fail);
    }

    private void handleOperationResponse(String result) throws Exception {
        InfoResponseEntity base = JsonUtils.fromJson(result, InfoResponseEntity.class);
        // A body that does not parse shows a generic data-error toast.
        if (null == base) {
            ToastUtils.show(context, "数据异常");
        } else {
            // Only status 200 reloads the list; the server message is toasted whatever the status.
            if (base.getStatus() == 200) {
                reloadFirstPage();//重新加载、刷新页面
                sendCompleteBroadcast();//通知完成列表刷新
            }
            ToastUtils.show(context, base.getMsg());
        }
    }

    @Override
    @OnClick({R.id.btn_all_select, R.id.btn_check_cache})
    public void onClick(View v) {
        Intent intent = new Intent();
        AwaitAllocationTaskEntity e;
        String id;
        switch (v.getId()) {

            case R.id.ll_item_click://跳转到上报或关闭详情
                id = ((AwaitAllocationTaskEntity) v.getTag()).getId();
                intent.setClass(context, ReportCloseDetailActivity.class);
                intent.putExtra("taskid", id);
                startActivityForResult(intent, 88);

                break;
            case R.id.button_allocation://上报或分配按钮
                e = (AwaitAllocationTaskEntity) v.getTag();
                id = e.getId();
                // Task type "1" opens the report screen, and only with report permission; without
                // it the tap does nothing. Other types open the assign detail screen.
                if ("1".equals(e.getTask_type())) {
                    if (PermissionEntity.getInstance().isReportedOrder()) {//该条目有权限上报
                        intent.setClass(context, SendReportActivity.class);//跳转到上报界面
                        intent.putExtra("taskid", id);
                        intent.putExtra("des", e.getDes());
                        startActivityForResult(intent, 88);
                    }
                } else {
                    intent.setClass(context, AwaitAllocationDetailActivity.class);
                    intent.putExtra("taskid", id);
                    startActivity(intent);
                }


                break;
            case R.id.button_complete://关闭或完成按钮
                e = (AwaitAllocationTaskEntity) v.getTag();
                final String taskId = e.getId();
                // Task type "1" closes only with close permission, after a confirm dialog. Other
                // types open the completion screen with the is_pustdue flag.
                if ("1".equals(e.getTask_type())) {
                    if (PermissionEntity.getInstance().isCloseTask()) {//该条目有权限被关闭
                        AlertDialogBuilder.getInstance().show(context, R.string.title_tip, R.string.task_not_to_solve, R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only which == 2 sends the close request, using code 4 so the
                                // answer reaches handleOperationResponse.
                                if (which == 2) {
                                    try {
                                        sendRequest(getActivity(), ApiUrls.CLOSE_TASK, true, 4, buildTaskParams(taskId), PastDueFragment.this);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    intent.setClass(context, CompleteDetailActivity.class);
                    intent.putExtra("taskid", taskId);
                    intent.putExtra("is_pustdue", true);
                    startActivity(intent);
                }
                break;
            case R.id.btn_all_select:
                try {
                    selectAll();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case R.id.btn_check_cache:
                // With nothing selected, it shows a hint and stays in select mode.
                if (checkedEntities.isEmpty()) {
                    ToastUtils.show(context, R.string.please_select_work_order_cache);
                    return;
                }

                for (AwaitAllocationTaskEntity checkedEntity : checkedEntities) {
                    // Looks up any existing cache row for this task id.
                    QueryBuilder<CacheEntity> builder = DbManager.getInstance(context).queryCache().
                                    where(CacheDao.Properties.TaskId.eq(checkedEntity.getId()));
                    CacheEntity entity;
                    // With no match, a new row is built. With a match, the first row is reused and
                    // a download starts for that task.
                    if (builder.count() == 0) {
                        entity = new CacheEntity();
                    } else {
                        entity = builder.list().get(0);
                        startDownload(checkedEntity.getId());
                    }

                    // The fields are overwritten in both cases, so caching a task again refreshes
                    // its stored row.
                    entity.setUserId(Long.valueOf(userInfo.getUserId()));
                    entity.setTaskId(checkedEntity.getId());
                    entity.setCacheStatus("1");
                    entity.setType("5");
                    entity.setUrl(ApiUrls.CACHE_UPLOAD);
                    entity.setRequestCode(107);
                    entity.setOrderState("2");
                    entity.setIsOvertime(checkedEntity.getIs_overtime());
                    entity.setSender(checkedEntity.getSender());
                    entity.setSendtime(checkedEntity.getSendtime());
                    entity.setTaskFrom(checkedEntity.getTaskFrom());
                    entity.setDes(checkedEntity.getDes());
                    // This must come after setTaskId, because buildCacheParams reads the entity's
                    // task id.
                    entity.setCacheKey(CacheKeyUtil.buildKey(buildCacheParams(entity)));
                    DbManager.getInstance(context);
                    // insertOrReplace updates a reused row or inserts a new one.
                    DbManager.getCacheDao().insertOrReplace(entity);
                }

                intent.setClass(context, SpicialProjectCacheActivity.class);
                intent.putExtra("is_pustdue",true);
                startActivity(intent);
                ((WorkOrderActivity) context).exitFilterMode();
                cancelSelectMode();
                break;
        }
    }

    private void startDownload(String taskId) {
        // Sets the shared cache manager to type "5", the same type stored on the cache rows, and
        // to this task before starting it.
        CacheManager manager = DownloadService.getCacheManager(context);
        manager.setType("5");
        manager.setTaskId(taskId);
        manager.start();
    }

    /**
     * 全选
     */
    private void selectAll() throws Exception {
        // Acts as a toggle. With 5 rows, 2 of them taskFrom "1", the first press checks the other
        // 3; the next press clears all.
        if (checkedEntities.isEmpty()) {//未勾选任何工单则全部勾选，否则全部取消

            for (AwaitAllocationTaskEntity e2 : entities) {
                if ("1".equals(e2.getTaskFrom())) {//为1是日常上报,不可被进行缓存
                    continue;
                }
                checkedEntities.add(e2);
            }
        } else {
            checkedEntities.clear();
        }

        // checkedIds is rebuilt from checkedEntities, and because it was just cleared, each toggle
        // adds an id.
        clearSelectedIds();//清空IDs
        for (AwaitAllocationTaskEntity e1 : checkedEntities) {
            if ("1".equals(e1.getTaskFrom())) {//为1是日常上报,不可被进行缓存
                continue;
            }
            toggleSelectedId(e1.getId());//记录勾选的工单ID
        }

        // The adapter is null until a first non-empty page has arrived.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // A pull refresh always restarts at page 1.
        page = 1;
        sendRequest(getActivity(), ApiUrls.PAST_DUE_LIST, false, pullToRefreshListView, this, 0, buildPageParams(), this);
    }

    @Override
    public void onLoadMore() {
        // onRefresh has already set page to 1, so a load-more during a refresh would request page
        // 1 a second time.
        if (!pullToRefreshListView.isRefreshing()) { //不在刷新中时加载下一页
            sendRequest(getActivity(), ApiUrls.PAST_DUE_LIST, false, 0, buildPageParams(), this);
        }
    }

    /**
     * Only switches the mode and redraws; showing and hiding the cache bar is left to
     * enterSelectMode and cancelSelectMode.
     */
    public void setSelectMode(boolean b) {
        selectMode = b;
        if (null != adapter) {
            adapter.notifyDataSetChanged();//通知适配器
        }
    }

    /**
     * 已勾选的工单ID
     */
    private List<String> checkedIds = new ArrayList<>();

    /**
     * The same id flips between present and absent on each call, so it serves for both checking
     * and unchecking.
     */
    public void toggleSelectedId(String orderId) {
        if (checkedIds.contains(orderId)) {//判断当前选中id在工单id集合中是否存在，存在移除 不存在添加
            checkedIds.remove(orderId);
        } else {
            checkedIds.add(orderId);
        }
    }

    public void clearSelectedIds() {
        checkedIds.clear();
    }

    private void enterSelectMode() {//进入勾选模式
        // The bar is shown before redrawing, so the buttons and the check marks appear together.
        layoutCacheChoice.setVisibility(View.VISIBLE);//显示缓存操作栏
        selectMode = true;//页面模式置为勾选模式
        setSelectMode(true);
    }

    private void cancelSelectMode() {//取消勾选模式
        // Both selection collections are emptied, so the next select mode starts with nothing
        // checked.
        checkedEntities.clear();
        layoutCacheChoice.setVisibility(View.GONE);//隐藏缓存操作栏
        selectMode = false;//页面模式置为非勾选模式
        setSelectMode(false);
        clearSelectedIds();
    }

    private void sendCompleteBroadcast() {
        // Broadcast through the context to any receiver registered for this action.
        Intent completeBroadcast = new Intent("com.complete.refresh");
        context.sendBroadcast(completeBroadcast);
    }

    private void reloadFirstPage() {
        // Same reload as the "com.pastdue.refresh" broadcast, used after a task is closed.
        page = 1;
        sendRequest(getActivity(), ApiUrls.PAST_DUE_LIST, false, 0, buildPageParams(), this);
    }

    /**
     * 解析过期任务列表
     */
    private void handleListResponse(String result) throws Exception {
        // The TypeToken keeps the generic element type for parsing; the result is then cast to the
        // list wrapper.
        InfoResponseListEntityBase<AwaitAllocationTaskEntity> base = (InfoResponseListEntityBase<AwaitAllocationTaskEntity>) JsonUtils.fromJson(result, new TypeToken<InfoResponseListEntityBase<AwaitAllocationTaskEntity>>() {
        }.getType());
        // The loading state ends before the status is checked, for success and error bodies alike.
        finishLoading();
        if (base != null && base.getStatus() == 200) {
            // The first response creates the list, and any later page-1 response clears the old
            // rows first.
            if (null == entities) {
                entities = new ArrayList<>();
            } else {
                if (page == 1) {
                    entities.clear();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // page advances only when rows arrive. After a first page of 10 rows, page is 2 and
            // load-more asks for page 2; an empty page leaves page unchanged.
            if (base.getData() != null && !base.getData().isEmpty()) {
                entities.addAll(base.getData());
                page++;
                if (null == adapter) {
                    // Built once over entities; later pages only notify it.
                    adapter = new CommonAdapter<AwaitAllocationTaskEntity>(PastDueFragment.this.context, entities, R.layout.adapter_item_past_due) {
                        @Override
                        public void convert(ViewHolder holder, int position, AwaitAllocationTaskEntity item) {
                            String uploadType;
                            // Maps the taskFrom code to a label, and any other code shows "无".
                            switch (item.getTaskFrom()) {
                                case "1"://显示为:日常上报
                                    uploadType = getString(R.string.everyday_report);
                                    break;
                                case "2"://显示为:总部考核
                                    uploadType = getString(R.string.headquarters_inspect);
                                    break;
                                case "3"://显示为:公司核查
                                    uploadType = getString(R.string.the_company_for_verification);
                                    break;
                                case "4"://显示为:工程核查
                                    uploadType = getString(R.string.project_audits);
                                    break;
                                default:
                                    uploadType = "无";
                                    break;
                            }
                            holder.setText(R.id.tv_title, "标题：" + item.getCatedes())//展示标题
                                    .setText(R.id.tv_uploading_human, "上传人：" + item.getSender())//展示上报人
                                    .setText(R.id.tv_task_type, "上传类型：" + uploadType)//展示上报类型
                                    //将日期转换成yyyy-MM-dd HH:mm 展示
                                    .setText(R.id.tv_due_time, "过期时间：" + DateUtils2.format(item.getEndtime(), "yyyy-MM-dd HH:mm"));

                            Button btnAllocation = (Button) holder.getView(R.id.button_allocation);//上报或分配按钮
                            Button btnComplete = (Button) holder.getView(R.id.button_complete);//关闭或完成按钮
                            RelativeLayout allocationLayout = (RelativeLayout) holder.getView(R.id.relativeLayout_allocation);//上报或分配按钮的布局
                            RelativeLayout completeLayout = (RelativeLayout) holder.getView(R.id.relativeLayout_complete);//关闭或完成按钮布局
                            ImageView iv_pastdue = (ImageView) holder.getView(R.id.iv_pastdue);//过期标志
                            LinearLayout ll_item_click = (LinearLayout) holder.getView(R.id.ll_item_click);//item布局

                            // The past-due mark shows only when is_overtime is "1".
                            if ("1".equals(item.getIs_overtime())) {//过期显示
                                iv_pastdue.setVisibility(View.VISIBLE);
                            } else {
                                iv_pastdue.setVisibility(View.GONE);
                            }

                            // Rows of task type "1" set their buttons by report and close
                            // permission and never show a check mark.
                            if ("1".equals(item.getTask_type())) {
                                // With neither permission, both buttons are hidden and only the
                                // row tap stays active.
                                if (!PermissionEntity.getInstance().isReportedOrder() && !PermissionEntity.getInstance().isCloseTask()) {//如果既没有上报权限也没有关闭权限
                                    allocationLayout.setVisibility(View.GONE);
                                    completeLayout.setVisibility(View.GONE);
                                    ll_item_click.setTag(item);
                                    ll_item_click.setOnClickListener(PastDueFragment.this);
                                } else {//有上报权限或有关闭权限或都有
                                    if (PermissionEntity.getInstance().isReportedOrder()) {//上报权限
                                        allocationLayout.setVisibility(View.VISIBLE);
                                        btnAllocation.setTag(item);//上报按钮
                                        btnAllocation.setOnClickListener(PastDueFragment.this);
                                        btnAllocation.setText(R.string.report);
                                        ll_item_click.setTag(item);
                                        ll_item_click.setOnClickListener(PastDueFragment.this);
                                    } else {//没有上报权限，allocationLayout内部的按钮不可见
                                        allocationLayout.setVisibility(View.GONE);
                                    }

                                    if (PermissionEntity.getInstance().isCloseTask()) {//关闭权限
                                        completeLayout.setVisibility(View.VISIBLE);
                                        btnComplete.setTag(item);//关闭按钮
                                        btnComplete.setOnClickListener(PastDueFragment.this);
                                        btnComplete.setText(R.string.close);
                                        ll_item_click.setTag(item);
                                        ll_item_click.setOnClickListener(PastDueFragment.this);
                                    } else {
                                        completeLayout.setVisibility(View.GONE);
                                    }

                                }
                            } else {//其他种类的数据
                                // Other rows show the assign button only with assign permission.
                                if (PermissionEntity.getInstance().isAssignOrder()) {//分配权限
                                    allocationLayout.setVisibility(View.VISIBLE);
                                    btnAllocation.setTag(item);
                                    btnAllocation.setOnClickListener(PastDueFragment.this);
                                } else {
                                    allocationLayout.setVisibility(View.GONE);
                                }

                                btnComplete.setTag(item);
                                btnComplete.setOnClickListener(PastDueFragment.this);
                                // In select mode, both buttons are hidden and the past-due icon is
                                // reused as the check mark, set from checkedIds.
                                if (selectMode) {//勾选模式
                                    allocationLayout.setVisibility(View.GONE);
                                    completeLayout.setVisibility(View.GONE);
                                    iv_pastdue.setVisibility(View.VISIBLE);//用作勾选标志
                                    if (checkedIds.contains(item.getId())) {//判断当前选中id在工单id集合中是否存在，存在显示已选中  不存在显示未选中
                                        iv_pastdue.setImageDrawable(PastDueFragment.this.context.getResources().getDrawable(R.drawable.icon_select));
                                    } else {
                                        iv_pastdue.setImageDrawable(PastDueFragment.this.context.getResources().getDrawable(R.drawable.icon_no_select));
                                    }
                                } else {//非勾选模式
                                    // Outside select mode, both buttons are shown and the icon
                                    // goes back to the past-due image.
                                    allocationLayout.setVisibility(View.VISIBLE);//分配按钮显示
                                    completeLayout.setVisibility(View.VISIBLE);//完成按钮显示
                                    iv_pastdue.setImageDrawable(PastDueFragment.this.context.getResources().getDrawable(R.drawable.icon_pastdue));

                                    if ("1".equals(item.getIs_overtime())) {//过期显示
                                        iv_pastdue.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_pastdue.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // A sendtime of "0" means no allocation time yet.
                            if ("0".equals(item.getSendtime())) {
                                holder.setText(R.id.tv_allocation_time, "分配时间：暂无");
                            } else {
                                holder.setText(R.id.tv_allocation_time, "分配时间：" + DateUtils2.format(item.getSendtime(), "yyyy-MM-dd HH:mm"));
                            }

                        }
                    };
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // This is the only place that marks data as loaded, so empty or failed responses
                // leave loadIfNeeded active.
                isHaveData = true;//加载完数据
            } else {
                // Status 200 with no rows shows the server message and keeps the current list.
                showHint(2, base.getMsg());
            }
        } else {
            if (base != null) {
                showHint(2, base.getMsg());
            }
            // On an error status, only a page-1 request clears the rows; a failed later page keeps
            // what is shown.
            if (null != adapter && page == 1) {
                entities.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
