/*
 * Shows a paged task list fetched from ApiUrls.FINISHED_TASK_LIST, in one of two modes set by the
 * constructor flag, which becomes the is_callback request value. onCreateView binds the layout,
 * registers for the sort broadcast, wires the list and sends the first request. Pull-to-refresh,
 * the load-more footer and the broadcast all resend the same request, built by buildParams from
 * the shared page counter and filter fields. Replies with request code 0 reach parseResponse,
 * which either replaces the list (page 1) or appends to it and advances page. Tapping a row opens
 * SpecialCompleteDetailActivity for that task.
 */
package com.lorlatec.wuye.app.work_order.project_order.frgments;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import api.ApiUrls;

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
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ProjectOrderTaskEntity;
import com.lorlatec.wuye.app.work_order.project_order.SpecialCompleteDetailActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

import app.adapter.SpecialTaskAdapter2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WorkOrderFinishAndCloseFragment extends BaseFragment implements RequestCallback, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    private ListView listView;

    private Activity activity;

    // 页码
    private int page = 1;

    // 任务列表数据
    private List<ProjectOrderTaskEntity> taskList = new ArrayList<>();

    private SpecialTaskAdapter2 adapter;

    /**
     * Default sort value sent with every list request until a sort broadcast replaces it; a
     * broadcast without a sort extra sets it to null, and buildParams then leaves sort out.
     */
    private String sort = "12";

    /**
     * Filter values; each one is put in the request only while it is non-null.
     */
    private String taskFrom;

    private String rangeType;

    private String categoryId;

    private String isReplace;

    private String addressId;

    private String addressType;

    private String gridId;

    private String buildId;

    private String enterpriseId;

    /**
     * Selects the list mode: true sends is_callback=2 and false sends 1, and the same flag is
     * handed to the adapter.
     */
    private boolean isCallback;

    public WorkOrderFinishAndCloseFragment() {
    }

    /**
     * Sets the mode at construction; the no-argument constructor leaves it false.
     */
    public WorkOrderFinishAndCloseFragment(boolean isCallback) {
        this.isCallback = isCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_await_allocation, container, false);
        ButterKnife.bind(this, view);

        // Cached for later use by buildParams, the toasts and the row intents, all of which run
        // from callbacks.
        activity = getActivity();

        // 注册排序刷新广播
        registerBroadcast(this, new String[]{"com.sort.past.due.refresh"});
        //初始化下拉刷新控件
        initListView(inflater);
        // 获取任务列表数据
        refresh();
        // 初始化适配器
        adapter = new SpecialTaskAdapter2(activity, isCallback, this, taskList);
        // The first request was already sent by refresh() above; the adapter is built over
        // taskList, the list that parseResponse clears and appends to before calling
        // notifyDataSetChanged.
        listView.setAdapter(adapter);
        return view;
    }


    /**
     * 初始化下拉刷新控件
     */
    private void initListView(LayoutInflater inflater) {
        // 获取ListView
        listView = pullToRefreshListView.getRefreshableView();
        // Pull-down gestures call onRefresh, which resets page to 1 before requesting.
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, SpecialCompleteDetailActivity.class);
                // The ListView position is one ahead of the taskList index: a tap reporting
                // position 1 reads taskList.get(0).
                intent.putExtra("taskid", taskList.get(position - 1).getTaskid());
                // Request code 88 is the same one the row-container click in onClick uses.
                startActivityForResult(intent, 88);
            }
        });
        listView.setEmptyView(createEmptyView(R.string.no_backlog_task));
        // The footer calls onLoadMore, which requests whatever page value parseResponse last left
        // in place.
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Row container clicks carry the task in the view's tag; a tag of another type fails
            // the cast, and a null tag makes getTaskid throw.
            case R.id.ll_list_container:
                ProjectOrderTaskEntity proce = (ProjectOrderTaskEntity) view.getTag();
                intent.setClass(activity, SpecialCompleteDetailActivity.class);
                intent.putExtra("taskid", proce.getTaskid());
                // Unlike the list item click, this path also sends is_pustdue=true.
                intent.putExtra("is_pustdue", true);
                startActivityForResult(intent, 88);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // 重置页数
        page = 1;
        // 进行任务请求
        sendRequest(getActivity(), ApiUrls.FINISHED_TASK_LIST, false, pullToRefreshListView, this, 0, buildParams(), this);
    }

    @Override
    public void onLoadMore() {
        // Skips the request while a pull-to-refresh is still running, so the same page value is
        // not requested twice at once.
        if (!pullToRefreshListView.isRefreshing()) {
            // 进行任务请求
            sendRequest(getActivity(), ApiUrls.FINISHED_TASK_LIST, false, 0, buildParams(), this);
        }
    }

    @Override
    public void onFailure(ApiRequest request, String response) {
        // Shows the failure hint and ends the loading state; page and taskList stay as they were,
        // so the next load asks for the same page again.
        showHint(0, R.string.data_request_fail);
        finishLoading();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each extra is read fresh, so a filter missing from this broadcast becomes null and is
        // dropped from the next request instead of keeping its old value; page is reset so the
        // reply replaces the list.
        switch (intent.getAction()) {
            case "com.sort.past.due.refresh":
                sort = intent.getStringExtra("sort");
                taskFrom = intent.getStringExtra("task_from");
                rangeType = intent.getStringExtra("range_type");
                categoryId = intent.getStringExtra("category_id");
                isReplace = intent.getStringExtra("is_replace");
                gridId = intent.getStringExtra("gridId");
                buildId = intent.getStringExtra("build_id");

                // 重置页数
                page = 1;
                // 进行任务请求
                sendRequest(getActivity(), ApiUrls.FINISHED_TASK_LIST, false, 0, buildParams(), this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        // Case 0 matches the 0 passed as the request code in both sendRequest forms; other
        // codes are ignored.
        switch (request.getStatusCode()) {
            // 任务
            case 0:
                try {
                    parseResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 解析任务列表数据
     */
    private void parseResponse(String response) throws Exception {
        // 解析最外层数据结构
        InfoResponseEntityBase<List<ProjectOrderTaskEntity>> result = null;
        // JsonUtils.fromJson parses into the generic wrapper described by the TypeToken; a null
        // result is reported as data_abnormal below.
        result = (InfoResponseEntityBase<List<ProjectOrderTaskEntity>>) JsonUtils.fromJson(response,
                new TypeToken<InfoResponseEntityBase<List<ProjectOrderTaskEntity>>>() {
                }.getType());
        // Loading ends before the null and status checks, so it also ends for abnormal replies.
        finishLoading();
        if (result == null) {
            ToastUtils.show(activity, R.string.data_abnormal);
            return;
        }

        // result != null
        switch (result.getStatus()) {
            // 返回请求成功码
            case 200:
                try {
                    // 获取实体数据
                    List<ProjectOrderTaskEntity> taskLists = result.getData();
                    // Page 1 means a fresh load (first load, pull-down or sort broadcast), so the
                    // old rows are dropped before new ones are added.
                    if (page == 1) {
                        taskList.clear();
                    }
                    // Example: page 1 returns 10 tasks, so the list holds those 10 and page
                    // becomes 2; a later page that comes back null or empty adds nothing, leaves
                    // page at its value and shows the server message instead.
                    if (taskLists != null && taskLists.size() > 0) {
                        taskList.addAll(taskLists);
                        // 页码+1
                        page++;
                    } else {
                        showHint(0, result.getMsg());
                    }
                    // 更新列表数据
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 返回请求失败码
            case 401:
                // Status 401 and every other non-200 status act the same way: the list is left
                // untouched and the server message is toasted.
                ToastUtils.show(activity, result.getMsg());
                break;
            // 错误码
            default:
                ToastUtils.show(activity, result.getMsg());
                break;
        }
    }

    public void refresh() {
        // 进行任务请求
        requestList();
    }

    /**
     * 请求任务列表数据
     */
    private void requestList() {
        enterpriseId = userInfo.getEid();
        // The first load goes through sendRequest with the list view; later loads use plain
        // request.
        sendRequest(getActivity(), ApiUrls.FINISHED_TASK_LIST, true, pullToRefreshListView, this, 0, buildParams(), this);
    }

    /**
     * 创建请求参数
     */
    private RequestParams buildParams() {
        // A new param set is built on every call, so each request carries the page and filters
        // current at that moment; after two successful page loads, page is 3 and the request sends
        // page=3.
        RequestParams params = RequestParamsFactory.create(activity);
        params.put("eid", userInfo.getEid());
        params.put("page", String.valueOf(page));
        // Example: the tab built with true sends is_callback=2, and the default one sends 1.
        params.put("is_callback", "" + (isCallback ? 2 : 1));
        // Each optional filter below is added only when non-null; because sort starts with a
        // default, it is sent from the very first request.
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
}
