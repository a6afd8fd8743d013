/*
 * Shows a paged list of special-project tasks in a pull-to-refresh list, loaded from the task-list
 * endpoint with request type "2". onCreateView binds the views, sets up the list, requests page 1
 * and registers for a refresh broadcast. Pull-to-refresh and the broadcast reset pageIndex to 1,
 * while the load-more footer asks for the next page. Every request is sent with code 0, which
 * onSuccess routes to handleResponse. That method replaces the rows on page 1, appends them
 * otherwise, and advances pageIndex only when rows arrive. pageIndex must be set before
 * buildParams runs, because buildParams reads it.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.fragments;

import network.RequestParams;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseListEntityBase;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.AlreadyAllocationDetailActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.NeedModificationTaskEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.utils.CacheKeyUtil;
import com.lorlatec.wuye.utils.DateUtils2;

import util.JsonUtils;
import util.RequestParamsFactory;
import api.ApiUrls;
import adapter.CommonAdapter;
import adapter.ViewHolder;
import network.ApiRequest;
import network.RequestCallback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下发的已合格
 */
@SuppressLint("ValidFragment")
public class AlreadyQualifiedFragment extends BaseFragment implements RequestCallback, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    private ListView listView;

    private List<NeedModificationTaskEntity> taskList;
    private CommonAdapter<NeedModificationTaskEntity> adapter;

    private String taskType = "4";

    /**
     * Sent as the "type" parameter, used to look up status labels, and passed on to the detail
     * screen.
     */
    private final String requestType = "2";
    private int userId;
    /**
     * The next page to request. It starts at 1, goes back to 1 on any refresh, and grows only
     * after a non-empty page.
     */
    private int pageIndex = 1;

    private void initListView(LayoutInflater inflater) {
        listView = pullToRefreshListView.getRefreshableView();
        // The empty view tells users without permission that they lack it, instead of saying there
        // are no tasks.
        if (PermissionEntity.getInstance().isAlreadyQualified()) {
            listView.setEmptyView(createEmptyView(R.string.no_already_assign_task));
        } else {
            listView.setEmptyView(createEmptyView(R.string.no_this_permission));
        }
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The footer calls onLoadMore on this fragment to fetch the following page.
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
    }

    private void handleResponse(String response) {

        // The parsed result is checked for null below, and a null result takes the failure branch.
        InfoResponseListEntityBase<NeedModificationTaskEntity> responseList =
                (InfoResponseListEntityBase<NeedModificationTaskEntity>) JsonUtils.fromJson(response,
                new TypeToken<InfoResponseListEntityBase<NeedModificationTaskEntity>>() {
                }.getType());

        // Stops the loading indicators before the status is checked, so they end on every outcome.
        finishLoading();
        if (responseList != null && responseList.getStatus() == 200) {

            // The first response creates the list. On later page-1 responses the old rows are
            // cleared first, so a refresh replaces them instead of duplicating them.
            if (taskList == null) {
                taskList = new ArrayList<>();
            } else if (pageIndex == 1) {
                taskList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            if (responseList.getData() != null && !responseList.getData().isEmpty()) {
                taskList.addAll(responseList.getData());
                // Example: page 1 returns 10 rows and pageIndex becomes 2, so the next load-more
                // asks for page 2. If page 3 comes back empty, pageIndex stays 3 and the server
                // message is shown.
                pageIndex++;
                if (adapter == null) {
                    // The adapter is built once, on the first non-empty page, and wraps taskList
                    // itself, so later pages only need notifyDataSetChanged.
                    adapter = new CommonAdapter<NeedModificationTaskEntity>(context, taskList, R.layout.adapter_item_already_allocation) {

                        @Override
                        public void convert(ViewHolder viewHolder, int position, NeedModificationTaskEntity item) {
                            viewHolder.setText(R.id.tv_title, getString(R.string.title) + item.getDes())
                                    .setText(R.id.tv_name, "责任人：" + item.getReceiver())
                                    .setText(R.id.tv_time, "核查时间：" + DateUtils2.format(item.getChecktime(), "yyyy-MM-dd HH:mm"));


                            TextView tvTaskStatus = (TextView) viewHolder.getView(R.id.tv_task_status);
                            ImageView isDue = (ImageView) viewHolder.getView(R.id.iv_pastdue);
                            tvTaskStatus.setVisibility(View.VISIBLE);
                            //是否逾期
                            if ("1".equals(item.getIs_overtime())) {
                                isDue.setVisibility(View.VISIBLE);
                            } else {
                                isDue.setVisibility(View.GONE);
                            }
                            String status = item.getStatus();
                            tvTaskStatus.setText(CacheKeyUtil.getStatusText(requestType, status));
                            // Status 4 turns the label orange, 6 and 11 red, and 7 green. Any
                            // other status leaves the text color as it was.
                            switch (status) {
                                case "4":
                                    tvTaskStatus.setTextColor(ContextCompat.getColor(AlreadyQualifiedFragment.this.context, R.color.common_orange));
                                    break;
                                case "6":
                                case "11":
                                    tvTaskStatus.setTextColor(ContextCompat.getColor(AlreadyQualifiedFragment.this.context, R.color.red));
                                    break;
                                case "7":
                                    tvTaskStatus.setTextColor(ContextCompat.getColor(AlreadyQualifiedFragment.this.context, R.color.text_green));
                                    break;
                            }
                        }
                    };
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // The request succeeded but returned no rows, which on a later page means there is
                // nothing more to load.
                showHint(1, responseList.getMsg());
            }
        } else {
            if (responseList != null) {
                showHint(1, responseList.getMsg());
            }
            // When a page-1 request fails, rows already shown are dropped so stale data is not
            // kept on screen.
            if (adapter != null && pageIndex == 1) {
                taskList.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 构建请求参数
     */
    private RequestParams buildParams() {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("userid", String.valueOf(userId));
        params.put("type", requestType);
        params.put("page", String.valueOf(pageIndex));
        return params;
    }

    public void refreshData() {
        // Reads the user id again on each refresh, so the request carries the current user.
        userId = userInfo.getUserId();
        pageIndex = 1;
        if (getArguments() != null) {
            taskType = getArguments().getString("tasktype");
        }
        // Unlike onRefresh and onLoadMore, this passes true and the list view, for the initial or
        // explicit reload.
        sendRequest(context, ApiUrls.SPECIAL_TASK_LIST, true, pullToRefreshListView,
                AlreadyQualifiedFragment.this, 0, buildParams(), this);
    }

    @Override
    public void onFailure(ApiRequest apiRequest, String result) {
        showHint(1, R.string.data_request_fail);
        finishLoading();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A refresh broadcast reloads page 1 quietly, without the pull view or the indicator.
        pageIndex = 1;
        sendRequest(this.context, ApiUrls.SPECIAL_TASK_LIST, false,
                0, buildParams(), this);
    }

    @Override
    public void onLoadMore() {
        // Skips loading more while a pull-to-refresh is running, so two requests do not race on
        // pageIndex.
        if (!pullToRefreshListView.isRefreshing()) {
            sendRequest(context, ApiUrls.SPECIAL_TASK_LIST, false,
                    0, buildParams(), this);
        }
    }

    @Override
    public void onSuccess(ApiRequest apiRequest, String result) {
        switch (apiRequest.getStatusCode()) {
            case 0:
                handleResponse(result);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_already_allocation, container, false);
        ButterKnife.bind(this, rootView);
        initListView(inflater);

        refreshData();

        // Registers this fragment for the broadcast action, so a sender can make onReceive reload
        // the list.
        registerBroadcast(this, new String[]{"com.already.eualified.refresh"});
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, AlreadyAllocationDetailActivity.class);
        // List positions are one ahead of taskList, so row 1 maps to taskList index 0.
        NeedModificationTaskEntity item = taskList.get(position - 1);
        intent.putExtra("taskid", item.getId());
        intent.putExtra("status", item.getStatus());
        intent.putExtra("type", requestType);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The page is reset before buildParams, so the request asks for page 1.
        pageIndex = 1;
        sendRequest(context, ApiUrls.SPECIAL_TASK_LIST, false,
                pullToRefreshListView, this, 0, buildParams(), this);
    }
}
