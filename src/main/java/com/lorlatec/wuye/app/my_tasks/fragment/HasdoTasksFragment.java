/*
 * Shows a paged list of tasks of kind 2 for the current user. onCreateView binds the views, sets
 * up the list and requests page 1. buildParams turns the shared page counter into request
 * parameters, and every response arrives in onSuccess, which hands it to handleTaskList. There the
 * list is cleared on page 1, new rows are appended and page advances. onRefresh and refreshTasks
 * reset page to 1, while the load-more footer asks for the current page. The tasks list is the
 * same object the adapter displays, so it is changed in place and the adapter is notified after
 * each change.
 */
package com.lorlatec.wuye.app.my_tasks.fragment;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import api.ApiUrls;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.my_tasks.MyTaskDescriptionActivity;
import com.lorlatec.wuye.app.my_tasks.adapter.MyTasksListAdapter;
import com.lorlatec.wuye.app.my_tasks.entity.MyTasksListEntity;
import com.lorlatec.wuye.app.my_tasks.entity.MyTasksResponseEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 已执行任务 fragment
 */
public class HasdoTasksFragment extends BaseFragment implements RequestCallback, PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener {

    @Bind(R.id.ptr_lv)
    PullToRefreshListView ptrLv;

    /**
     * Sent as the "type" request parameter and as the "taskkind" extra, and stays 2 in this class.
     */
    private int taskKind = 2;
    /**
     * Next page to fetch. A refresh resets it to 1, and it rises by one only after a 200 response
     * with a non-null list. resetListState reads it to decide whether to clear the rows.
     */
    private int page = 1;
    /**
     * Shared with the adapter, so rows change by mutating this list and calling
     * notifyDataSetChanged.
     */
    private List<MyTasksListEntity> tasks;
    private MyTasksListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_todo_tasks, container, false);
        // Must come before initList, which uses ptrLv.
        ButterKnife.bind(this, rootView);
        // init ptr lv
        initList(inflater);
        // req my tasks
        requestTasks();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initList(LayoutInflater inflater) {
        tasks = new ArrayList<>();
        adapter = new MyTasksListAdapter(getActivity(), tasks);

        ptrLv.setAdapter(adapter);
        ptrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is the click position minus one, so position 1 opens the first
                // task.
                MyTasksListEntity task = adapter.getTask(position - 1);

                Intent intent = new Intent(context, MyTaskDescriptionActivity.class);
                intent.putExtra("taskkind", taskKind);
                intent.putExtra("tasktype", task.getTask_type());
                intent.putExtra("taskid", task.getId());
                intent.putExtra("taskstatus", task.getStatus());
                startActivity(intent);
            }
        });
        // The footer helper is handed this fragment as its OnLoadMoreListener.
        addLoadMoreFooter(ptrLv.getRefreshableView(), R.string.foot_refresh, inflater, this);
        ptrLv.setOnRefreshListener(this);
    }

    private void handleTaskList(String str) {
        // If parsing yields null, only resetListState below runs, so the list is just reset and
        // the footer finished.
        MyTasksResponseEntity responseEntity = JsonUtils.fromJson(str, MyTasksResponseEntity.class);

        // Runs before the status check so that page 1 starts from an empty list and the footer is
        // finished whatever the status.
        resetListState();

        if (responseEntity != null) {
            switch (responseEntity.getStatus()) {
                case 200:
                    List<MyTasksListEntity> list = responseEntity.getList();

                    if (list == null) {
                        // A null list on a later page shows the server message and leaves page
                        // unchanged, e.g. asking for page 3 after the last rows. On page 1 the
                        // just-cleared list is redrawn empty.
                        if (page != 1) {
                            showHint(1, responseEntity.getMsg());
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        tasks.addAll(list);
                        adapter.notifyDataSetChanged();
                        // Only advanced when rows arrived, so a failed or empty page is requested
                        // again under the same number.
                        page++;
                    }
                    break;

                case 401:
                case 402:
                case 403:
                    // On page 1 the rows were just cleared, so the empty list is redrawn before
                    // the hint.
                    if (page == 1) {
                        adapter.notifyDataSetChanged();
                    }
                    showHint(1, responseEntity.getMsg());
                    break;

                // other case
                default:
                    showHint(1, responseEntity.getMsg());
            }
        }
    }

    private void requestTasks() {
        // The first load goes through the refresh-view helper with the list, as a pull refresh does.
        // Later pages use a plain request.
        sendRequest(context, ApiUrls.MY_TASKS, true, ptrLv, HasdoTasksFragment.this, 0, buildParams(), HasdoTasksFragment.this);
    }

    private RequestParams buildParams() {
        RequestParams reqParams = RequestParamsFactory.create(context);
        // Every value is read when the params are built, so page must be set before this call, as
        // refreshTasks and onRefresh do.
        reqParams.put("userid", "" + userInfo.getUserId());
        reqParams.put("type", "" + taskKind);
        // "1" when PermissionEntity reports isAssignOrder, otherwise "0".
        reqParams.put("transmit", PermissionEntity.getInstance().isAssignOrder() ? "1" : "0");
        reqParams.put("page", "" + page);
        return reqParams;
    }

    private void resetListState() {
        // clear old data
        if (tasks != null && page == 1) {
            tasks.clear();
            adapter.notifyDataSetChanged();
        }
        // empty view
        if (ptrLv.getRefreshableView().getEmptyView() == null) {
            ptrLv.setEmptyView(createEmptyView(R.string.no_has_do_tasks));
        }
        // foot view
        finishLoading();
    }

    public void refreshTasks() {
        // Same reload as onRefresh, but it uses the sendRequest overload without ptrLv, for calls
        // from outside the fragment.
        page = 1;
        sendRequest(context, ApiUrls.MY_TASKS, false, 0, buildParams(), HasdoTasksFragment.this);
    }

    @Override
    public void onFailure(ApiRequest apiRequest, String s) {
        // Clears rows only when page is 1 and then shows the network error. page is left
        // unchanged, so the next load retries the same page.
        resetListState();
        showHint(1, R.string.error_internet);
    }

    @Override
    public void onSuccess(ApiRequest apiRequest, String s) {
        // Only a status code of 0 is handled; for any other code nothing runs, not even
        // resetListState.
        switch (apiRequest.getStatusCode()) {
            case 0:
                try {
                    handleTaskList(s);
                } catch (Exception e) {
                    // Errors while handling the response are only printed, which can leave the
                    // list partly updated.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // load the next page unless a pull-to-refresh is running
        if (!ptrLv.isRefreshing()) {
            sendRequest(context, ApiUrls.MY_TASKS, false, 0, buildParams(), HasdoTasksFragment.this);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resetting page first makes buildParams send page 1 and makes handleTaskList clear the
        // old rows.
        page = 1;
        sendRequest(context, ApiUrls.MY_TASKS, false, ptrLv, this, 0, buildParams(), HasdoTasksFragment.this);
    }
}
