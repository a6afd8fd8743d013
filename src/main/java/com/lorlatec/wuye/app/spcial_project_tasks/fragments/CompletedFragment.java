/*
 * Shows the paged, pull-to-refresh list of completed tasks and opens a task's detail screen on
 * tap. initData, pull-to-refresh, load-more and the refresh broadcast all request COMPLETED_LIST
 * with type "3" and the shared page field. handleListResponse replaces the list when page is 1,
 * otherwise appends, and advances page after a non-empty page. The first non-empty reply creates
 * an inline adapter over the same tasks list, so later replies only notify it.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.fragments;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import adapter.CommonAdapter;
import adapter.ViewHolder;
import api.ApiUrls;
import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lorlatec.wuye.app.spcial_project_tasks.HasCompletedDetailActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.NeedModificationTaskEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.utils.CacheKeyUtil;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CompletedFragment extends BaseFragment implements RequestCallback, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    private int userId;
    private ListView listView;
    private List<NeedModificationTaskEntity> tasks;
    private CommonAdapter adapter;
    /**
     * Sent as the type parameter of every list request and passed to CacheKeyUtil.getStatusText to
     * label each row's status.
     */
    private final String type = "3";
    /**
     * The next page to ask for; reset to 1 by initData, refresh and the broadcast, and increased
     * only after a non-empty reply.
     */
    private int page = 1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_already_allocation, container,
                false);
        ButterKnife.bind(this, rootView);

        initListView(inflater);
        initData();
        return rootView;
    }

    private void initListView(LayoutInflater inflater) {
        listView = pullToRefreshListView.getRefreshableView();
        // The empty view text tells users who lack the already-complete permission why the list is
        // empty.
        if (PermissionEntity.getInstance().isAlreadyComplete()) {
            listView.setEmptyView(createEmptyView(R.string.no_completed_task));
        } else {
            listView.setEmptyView(createEmptyView(R.string.no_this_permission));
        }
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
    }

    private void handleListResponse(String content) throws Exception {
        InfoResponseListEntityBase<NeedModificationTaskEntity> responseInfo = (InfoResponseListEntityBase<NeedModificationTaskEntity>) JsonUtils.fromJson(content, new
                TypeToken<InfoResponseListEntityBase<NeedModificationTaskEntity>>() {
                }.getType());
        // Called before any status check so the loading indicators stop on every outcome.
        finishLoading();

        if (responseInfo != null && responseInfo.getStatus() == 200) {
            // The first reply creates the list, a page-1 reply empties it, and later pages append
            // to it.
            if (tasks == null) {
                tasks = new ArrayList<>();
            } else if (page == 1) {
                tasks.clear();
            }
            if (responseInfo.getData() != null && !responseInfo.getData().isEmpty()) {
                tasks.addAll(responseInfo.getData());
                page++;
                if (adapter == null) {
                    // Built once and kept; it shares tasks, so appended or cleared rows show up
                    // after notifyDataSetChanged.
                    adapter = new CommonAdapter<NeedModificationTaskEntity>(context, tasks, R.layout.adapter_item_already_allocation) {
                        @Override
                        public void convert(ViewHolder viewHolder, int position, NeedModificationTaskEntity entity) {
                            // Any exception is swallowed, so a row whose data fails keeps whatever
                            // fields were set before the failure.
                            try {
                                viewHolder.setText(R.id.tv_title, CompletedFragment.this.getString(R.string.title) + entity.getDes())
                                        .setText(R.id.tv_name, "发布人：" + entity.getOrisender())
                                        .setText(R.id.tv_time, "整改时间：" + DateUtils2.format(entity.getFinishtime
                                                (), "yyyy-MM-dd HH:mm"));
                                TextView tv_task_status = (TextView) viewHolder.getView(R.id
                                        .tv_task_status);
                                ImageView timeOut = (ImageView) viewHolder.getView(R.id
                                        .iv_pastdue);
                                tv_task_status.setVisibility(View.VISIBLE);
                                // The overdue icon shows only when is_overtime is "1"; the view is
                                // reused, so it must be hidden explicitly otherwise.
                                if ("1".equals(entity.getIs_overtime())) {
                                    timeOut.setVisibility(View.VISIBLE);
                                } else {
                                    timeOut.setVisibility(View.GONE);
                                }
                                // The status label is derived from this fragment's type and the
                                // task's status.
                                tv_task_status.setText(CacheKeyUtil.getStatusText(type, entity.getStatus()));
                            } catch (Exception e) {

                            }
                        }
                    };
                    listView.setAdapter(adapter);
                } else if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                showHint(2, responseInfo.getMsg());
            }
        } else {
            if (responseInfo != null) {
                showHint(2, responseInfo.getMsg());
            }
            // An error on page one empties the shown list; this happens only once an adapter
            // exists, because tasks is created at the same point.
            if (adapter != null && page == 1) {
                tasks.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private RequestParams buildListParams() {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("userid", String.valueOf(userId));
        params.put("type", type);
        params.put("page", String.valueOf(page));
        return params;
    }

    public void initData() {
        userId = userInfo.getUserId();
        page = 1;
        // Registered here rather than in onCreateView; AwaitAllocationFragment sends this action
        // after it closes a task.
        registerBroadcast(this, "com.complete.refresh");
        sendRequest(context, ApiUrls.COMPLETED_LIST, true, pullToRefreshListView, this, 0, buildListParams(), this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only one action is registered, so every broadcast received reloads from page one.
        page = 1;
        sendRequest(CompletedFragment.this.context, ApiUrls.COMPLETED_LIST, false, 0, buildListParams(), this);
    }

    @Override
    public void onLoadMore() {
        // Skipped during a pull-to-refresh so two loads do not overlap; page is not reset, so the
        // next page is fetched.
        if (!pullToRefreshListView.isRefreshing()) {
            sendRequest(context, ApiUrls.COMPLETED_LIST, false, 0, buildListParams(), this);
        }
    }

    @Override
    public void onFailure(ApiRequest request, String content) {
        showHint(2, R.string.data_request_fail);
        finishLoading();
    }

    @Override
    public void onSuccess(ApiRequest request, String content) {
        // Only code 0, the list request, is handled.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    handleListResponse(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        page = 1;
        sendRequest(context, ApiUrls.COMPLETED_LIST, false, pullToRefreshListView, this, 0, buildListParams(), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, HasCompletedDetailActivity.class);
        // position - 1 skips the pull-to-refresh header row, which sits at position 0.
        intent.putExtra("taskid", tasks.get(position - 1).getId());
        startActivity(intent);
    }
}
