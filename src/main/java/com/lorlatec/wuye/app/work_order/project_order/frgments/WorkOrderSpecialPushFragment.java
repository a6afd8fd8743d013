/*
 * Shows a paged, pull-to-refresh list of task type 6 orders from SPECIAL_PUSH_LIST, and lets the
 * user open, submit or complete an order. Every list request is built by buildRequestParams from
 * the shared pageIndex and filter fields. Its response goes through onSuccess with code 0 to
 * parseTaskList, which replaces the list on page 1 and appends on other pages. Pull refresh and
 * the filter broadcast reset pageIndex to 1 first, while load more reuses the current value. The
 * allocation button posts to SPECIAL_PUSH_SUBMIT with code 1, and a 200 reply to it triggers a
 * full refresh.
 */
package com.lorlatec.wuye.app.work_order.project_order.frgments;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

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
import android.widget.ListView;

import app.adapter.SpecialTaskReviewAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ProjectOrderTaskEntity;
import com.lorlatec.wuye.app.work_order.project_order.NeedAbarbeitungActivity;
import com.lorlatec.wuye.app.work_order.project_order.SpecialPushDetailActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目工单
 */
@SuppressLint("ValidFragment")
public class WorkOrderSpecialPushFragment extends BaseFragment implements RequestCallback,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {

    /**
     * Filled by the companion ViewBinder's bind and cleared by unbind. ButterKnife assigns it
     * directly, so it cannot be private. initListView needs it bound first.
     */
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    private ListView listView;

    private int userId;       //用户id
    private Activity activity;

    /**
     * Next page to request, starting at 1. buildRequestParams sends it, parseTaskList increments
     * it after each non-empty page, and refresh or a filter change resets it to 1. For example,
     * after pages 1 and 2 load it is 3.
     */
    private int pageIndex = 1;
    /**
     * Owned by this fragment and shared with the adapter, so it is edited in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ProjectOrderTaskEntity> taskList = new ArrayList<>();
    private SpecialTaskReviewAdapter adapter;

    /**
     * Default sort sent until a filter broadcast overwrites it. A broadcast without a sort extra
     * sets it to null, and the sort parameter is then left out.
     */
    private String sort = "12";
    private String rangeType;
    private String categoryId;
    private String isReplace;
    private String gridId;
    private String buildId;
    private String taskFrom;
    private boolean isCompact;


    /**
     * Must run after ButterKnife.bind because it reads pullToRefreshListView. The load-more footer
     * calls back into onLoadMore through this fragment.
     */
    private void initListView(LayoutInflater inflater) {
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setEmptyView(createEmptyView(R.string.no_backlog_task));
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
    }

    /**
     * 处理操作结果
     */
    private void handleActionResult(String responseString) {

        InfoResponseEntity infoResponseEntity = JsonUtils.fromJson(responseString, InfoResponseEntity.class);
        if (infoResponseEntity == null) {
            ToastUtils.show(activity, "数据异常");
            return;
        }

        // Success reloads the list from page 1, and onRefresh does not read its argument, so null
        // is enough. The toast below runs for every status, success included.
        if (infoResponseEntity.getStatus() == 200) {
            onRefresh(null);
            //刷新
        }
        ToastUtils.show(activity, infoResponseEntity.getMsg());

    }

    /**
     * Reads the user id before building params, since both buildRequestParams and onClick send it.
     * Request code 0 routes the reply to parseTaskList in onSuccess.
     */
    private void loadTaskList() {

        userId = userInfo.getUserId();
        sendRequest(getActivity(), ApiUrls.SPECIAL_PUSH_LIST, true, pullToRefreshListView, this, 0, buildRequestParams(), this);
    }

    /**
     * Parses one list page. finishLoading runs before any check, so the loading state ends even
     * when the body cannot be parsed.
     */
    private void parseTaskList(String responseString) throws Exception {
        InfoResponseEntityBase<List<ProjectOrderTaskEntity>> infoResponseEntityBase = JsonUtils.fromJson(responseString, new TypeToken<InfoResponseEntityBase<List<ProjectOrderTaskEntity>>>() {
        }.getType());

        finishLoading();
        if (infoResponseEntityBase == null) {
            ToastUtils.show(activity, R.string.data_abnormal);
            return;
        }

        switch (infoResponseEntityBase.getStatus()) {
            case 200:
                try {
                    List<ProjectOrderTaskEntity> newTaskList = infoResponseEntityBase.getData();
                    // Page 1 means a refresh or filter change, so old rows are dropped before the
                    // new ones are added.
                    if (pageIndex == 1) {
                        taskList.clear();
                    }
                    // Only a non-empty page advances pageIndex. For example, with pageIndex 3 an
                    // empty reply keeps it at 3, so the next load more asks for page 3 again and
                    // the server message is shown as a hint.
                    if (newTaskList != null && newTaskList.size() > 0) {
                        taskList.addAll(newTaskList);
                        pageIndex++;
                    } else {
                        showHint(0, infoResponseEntityBase.getMsg());
                    }
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 401 and every other non-200 status are handled alike: the server message is toasted
            // and the list is left as it was.
            case 401:
                ToastUtils.show(activity, infoResponseEntityBase.getMsg());
                break;
            default:
                ToastUtils.show(activity, infoResponseEntityBase.getMsg());
                break;
        }
    }

    /**
     * Builds the list query from current state: page, eid, userid and a fixed task_type of 6, plus
     * sort, task_from, range_type and build_id only when each is non-null. For example, after a
     * broadcast carrying only sort 3, page 1 sends page=1, eid, userid, task_type=6 and sort=3.
     */
    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(activity);
        params.put("page", String.valueOf(pageIndex));//请求页号
        params.put("eid", userInfo.getEid());
        params.put("userid", String.valueOf(userId));//用户id
        params.put("task_type", "6");//工单类型

        if (sort != null) {
            params.put("sort", sort);
        }

        if (taskFrom != null) {
            params.put("task_from", taskFrom);
        }

        if (rangeType != null) {
            params.put("range_type", rangeType);
        }
        if (buildId != null) {
            params.put("build_id", buildId);
        }
        return params;
    }


    /**
     * Public entry point that starts the first list load.
     */
    public void startLoading() {
        loadTaskList();
    }


    /**
     * Any failed request, whether a list load or a submit, shows the request-failed hint and ends
     * the loading state.
     */
    @Override
    public void onFailure(ApiRequest request, String responseString) {

        showHint(0, R.string.data_request_fail);
        finishLoading();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_await_allocation, container, false);
        ButterKnife.bind(this, view);

        activity = getActivity();

        // Subscribes to the filter broadcast that onReceive handles.
        registerBroadcast(this, new String[]{"com.sort.refresh"});

        initListView(inflater);
        startLoading();

        // The adapter is given taskList itself, so parseTaskList's in-place changes appear once
        // notifyDataSetChanged runs.
        adapter = new SpecialTaskReviewAdapter(activity, this, taskList, isCompact);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the filter action is acted on. Its extras replace the filter fields, a missing
        // extra becomes null and drops that parameter, and the list is requested again from page
        // 1.
        switch (intent.getAction()) {
            case "com.sort.refresh":
                //筛选完成后的广播 重新请求接口
                sort = intent.getStringExtra("sort");
                taskFrom = intent.getStringExtra("task_from");
                rangeType = intent.getStringExtra("range_type");
                categoryId = intent.getStringExtra("category_id");
                isReplace = intent.getStringExtra("is_replace");
                gridId = intent.getStringExtra("gridId");
                buildId = intent.getStringExtra("build_id");
                // Reset before buildRequestParams so the new filter starts at page 1 and
                // parseTaskList clears the old rows.
                pageIndex = 1;
                sendRequest(getActivity(), ApiUrls.SPECIAL_PUSH_LIST, false, 0, buildRequestParams(), this);
                break;
            default:
                break;
        }

    }

    /**
     * Left empty, so returning from the detail screens opened with request code 88 does not reload
     * the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onLoadMore() {
        // Skipped while a pull refresh is running, so no page request goes out while the list is
        // being reloaded from page 1.
        if (!pullToRefreshListView.isRefreshing()) {
            sendRequest(getActivity(), ApiUrls.SPECIAL_PUSH_LIST, false, 0, buildRequestParams(), this);
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Must come before buildRequestParams, which reads pageIndex. The 200 reply then clears
        // taskList before adding page 1.
        pageIndex = 1;
        sendRequest(getActivity(), ApiUrls.SPECIAL_PUSH_LIST, false, pullToRefreshListView, this, 0, buildRequestParams(), this);
    }

    @Override
    public void onSuccess(ApiRequest request, String responseString) {
        // Dispatches on the request code given to sendRequest: 0 for list loads and 1 for the
        // allocation submit. Other codes are ignored, and exceptions from parsing are printed and
        // dropped.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    parseTaskList(responseString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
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

        // Each button's tag must hold the row's ProjectOrderTaskEntity; a tag of another type
        // fails the cast with ClassCastException.
        Intent intent = new Intent();
        RequestParams params;
        switch (v.getId()) {
            // A row tap opens the detail screen for that task with is_return_visit set to true.
            case R.id.ll_list_container://item事件
                ProjectOrderTaskEntity projectOrderTaskEntity = (ProjectOrderTaskEntity) v.getTag();
                intent.setClass(activity, SpecialPushDetailActivity.class);
                intent.putExtra("taskid", projectOrderTaskEntity.getTaskid());
                intent.putExtra("is_return_visit", true);
                startActivityForResult(intent, 88);
                break;

            // Submits the row's task id, deal_num, receiver id and user name. The reply comes back
            // with code 1 and goes to handleActionResult.
            case R.id.button_allocation:
                ProjectOrderTaskEntity taskEntity = (ProjectOrderTaskEntity) v.getTag();
                params = RequestParamsFactory.create(activity);
                params.put("userid", String.valueOf(userId));
                params.put("taskid", taskEntity.getTaskid());
                params.put("deal_num", taskEntity.getDeal_num());
                params.put("receiverid", taskEntity.getReceiverid());
                params.put("receiver_name", taskEntity.getUser_name());
                sendRequest(activity, ApiUrls.SPECIAL_PUSH_SUBMIT, true, 1, params, this);
                break;
            // Opens NeedAbarbeitungActivity with the task id, receiver id and deal_num. Like the
            // row tap, it uses request code 88, whose result is not handled.
            case R.id.button_complete://完成
                ProjectOrderTaskEntity taskEntityCom = (ProjectOrderTaskEntity) v.getTag();
                intent.setClass(activity, NeedAbarbeitungActivity.class);
                intent.putExtra("receiverid", taskEntityCom.getReceiverid());
                intent.putExtra("taskid", taskEntityCom.getTaskid());
                intent.putExtra("deal_num", taskEntityCom.getDeal_num());
                intent.putExtra("is_return_visit", true);
                startActivityForResult(intent, 88);
                break;


        }

    }


}
