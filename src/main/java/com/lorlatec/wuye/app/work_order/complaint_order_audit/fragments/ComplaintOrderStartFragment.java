/*
 * Lists, page by page, the complaint orders this user started, and opens one when tapped.
 * onLazyLoad, a pull-down refresh and the "com.workorder.detail" broadcast each reset page to 1
 * and fetch again. The load-more footer fetches the current page. onSuccess clears the rows only
 * when page is 1 and advances page only when a reply brings rows, so orders, page and the adapter
 * stay in step.
 */
package com.lorlatec.wuye.app.work_order.complaint_order_audit.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import adapter.CommonAdapter;
import adapter.ViewHolder;
import api.ApiUrls;
import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.AlreadyStartDetailActivity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderApproveListEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.baselibs.bases.BaseLazyFragment;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.MultipleTextViewGroup;

import java.util.ArrayList;
import java.util.List;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;
import util.JsonUtils;
import util.RequestParamsFactory;

/**
 * The complaint orders this user has sent for approval (已发起), paged, each with its approval state;
 * a row opens the order with type "1".
 */
public class ComplaintOrderStartFragment extends BaseLazyFragment implements RequestCallback,
        PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    /**
     * The adapter is built on this list and is only notified of changes, so the list is cleared
     * and filled in place and never replaced.
     */
    private final List<WorkOrderApproveListEntity> orders = new ArrayList<>();
    private CommonAdapter<WorkOrderApproveListEntity> adapter;
    /**
     * The next page to request: 1 before any load, then one past the last page that returned rows.
     * An empty page leaves it unchanged, so the next load-more asks for the same page again.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_await_allocation, container, false);
        ButterKnife.bind(this, view);
        // Approving or refusing in AlreadyStartDetailActivity sends this broadcast, which reaches
        // onReceive and reloads from page 1.
        registerBroadcast(this, "com.workorder.detail");
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the header row that the pull-to-refresh ListView places
                // before the data, so the row at position n+1 is orders.get(n).
                WorkOrderApproveListEntity order = orders.get(position - 1);
                Intent intent = new Intent(getActivity(), AlreadyStartDetailActivity.class);
                intent.putExtra("taskid", order.getTaskid());
                intent.putExtra("taskstatus", order.getEvaluate_status());
                // Type "1" means the detail screen never shows the approval buttons, since they
                // need "2".
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        listView.setEmptyView(createEmptyView(R.string.no_backlog_task));
        adapter = new CommonAdapter<WorkOrderApproveListEntity>(getActivity(), orders, R.layout.adapter_item_complaint_order) {
            @Override
            public void convert(ViewHolder holder, int position, WorkOrderApproveListEntity order) {
                ((TextView) holder.getView(R.id.tv_title)).setText(order.getComplain_des());
                ((TextView) holder.getView(R.id.tv_duty_people)).setText("责任人：" + order.getUser_name());
                ((TextView) holder.getView(R.id.tv_assign_time)).setText("发布时间：" + DateUtils2.formatTime(order.getStarttime()));
                ((TextView) holder.getView(R.id.tv_apply_time)).setText("申请时间：" + DateUtils2.formatTime(order.getCreatetime()));
                ((TextView) holder.getView(R.id.tv_area)).setText("所属区域：" + order.getRange_type());
                ((TextView) holder.getView(R.id.tv_resource)).setText("任务来源：" + order.getTask_from());
                List<String> tags = new ArrayList<>();
                // Each row gets one tag, the approval state's name, which is empty for an unknown
                // status.
                tags.add(AlreadyStartDetailActivity.stateName(order.getEvaluate_status()));
                MultipleTextViewGroup group = (MultipleTextViewGroup) holder.getView(R.id.tv_multiauto);
                // A holder's views can come from an earlier row, so its old tags are cleared
                // before the new one is set.
                group.clearTextViews();
                group.setTextViews(tags);
                holder.getView(R.id.iv_status).setVisibility(View.GONE);
            }
        };
        listView.setAdapter(adapter);
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
        pullToRefreshListView.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onLazyLoad() {
        page = 1;
        // page is reset first so that onSuccess treats the reply as a fresh list and clears the
        // old rows.
        sendRequest(getActivity(), ApiUrls.COMPLAINT_START_ORDERS, true, pullToRefreshListView, this, 0, buildParams(), this);
    }

    private RequestParams buildParams() {
        RequestParams params = RequestParamsFactory.create(getActivity());
        params.put("userid", String.valueOf(userInfo.getUserId()));
        params.put("page", String.valueOf(page));
        params.put("position_id", userInfo.getPositionId());
        return params;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        page = 1;
        sendRequest(getActivity(), ApiUrls.COMPLAINT_START_ORDERS, false, pullToRefreshListView, this, 0, buildParams(), this);
    }

    @Override
    public void onLoadMore() {
        // Skipped while a pull-down refresh is running, because both use the same page counter and
        // the refresh's page-1 reply replaces the rows anyway.
        if (!pullToRefreshListView.isRefreshing()) {
            sendRequest(getActivity(), ApiUrls.COMPLAINT_START_ORDERS, false, 0, buildParams(), this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reset to page 1 so the reply replaces the rows instead of being appended.
        page = 1;
        sendRequest(getActivity(), ApiUrls.COMPLAINT_START_ORDERS, false, 0, buildParams(), this);
    }

    @Override
    public void onSuccess(ApiRequest request, String responseString) {
        finishLoading();
        InfoResponseEntityBase<List<WorkOrderApproveListEntity>> reply = JsonUtils.fromJson(responseString,
                new TypeToken<InfoResponseEntityBase<List<WorkOrderApproveListEntity>>>() {
                }.getType());
        if (reply == null || reply.getStatus() != 200) {
            showHint(1, reply == null ? getString(R.string.data_abnormal) : reply.getMsg());
            return;
        }
        // For example, with 20 rows shown and page at 3, a broadcast sets page to 1. The reply
        // then clears the 20 rows and adds the new ones, and page becomes 2.
        if (page == 1) {
            orders.clear();
        }
        if (reply.getData() != null && !reply.getData().isEmpty()) {
            orders.addAll(reply.getData());
            page++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ApiRequest request, String responseString) {
        finishLoading();
        // A failed request keeps the current rows and page, so the next load-more asks for the
        // same page.
        showHint(1, R.string.data_request_fail);
    }
}
