/*
 * Lists the dispatch centre's waiting orders page by page from SEND_ORDER_LIST with type 1. The
 * orders list is shared with the adapter: onSuccess fills it and then notifies the adapter.
 * Pull-to-refresh, the load-more footer and the two registered broadcasts each send a request
 * built from the current page. A row's click reads its position from the view tag and opens the
 * detail screen with that order's ids.
 */
package com.lorlatec.wuye.app.work_order.send_orders_centre.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import api.ApiUrls;
import app.workorder.adapter.AwaitAllocationAdapter;
import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneBaseEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneListEntity;
import com.lorlatec.wuye.app.work_order.send_orders_centre.SendOrdersAwaitComleteDetailActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;
import util.JsonUtils;
import util.RequestParamsFactory;

/**
 * The dispatch centre's orders waiting to be sent on (SEND_ORDER_LIST type 1), paged; a row's send
 * button opens the order to complete it or pass it on.
 */
public class SendOrdersAwaitAllocationFragment extends BaseFragment implements RequestCallback, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    /**
     * Owned here and handed to the adapter, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final List<WorkOrderUndoneBaseEntity> orders = new ArrayList<>();
    private AwaitAllocationAdapter adapter;
    /**
     * The next page to fetch. A refresh sets it back to 1, and a non-empty reply moves it on.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_orders_await_allocation, container, false);
        ButterKnife.bind(this, view);
        // For these actions, the fragment's onReceive reloads the list from page 1.
        registerBroadcast(this, "com.allocation.refresh", "com.pastdue.refresh");
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setEmptyView(createEmptyView(R.string.no_backlog_task));
        // The fragment is the adapter's click listener, so row buttons land in onClick below.
        adapter = new AwaitAllocationAdapter(getActivity(), this, orders, "1");
        listView.setAdapter(adapter);
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
        pullToRefreshListView.setOnRefreshListener(this);
        sendRequest(getActivity(), ApiUrls.SEND_ORDER_LIST, true, pullToRefreshListView, this, 0, buildParams(), this);
        return view;
    }

    /**
     * Reads page at call time, so each request asks for whatever page the last reply left.
     */
    private RequestParams buildParams() {
        RequestParams params = RequestParamsFactory.create(getActivity());
        params.put("userid", String.valueOf(userInfo.getUserId()));
        params.put("page", String.valueOf(page));
        params.put("type", "1");
        return params;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        page = 1;
        sendRequest(getActivity(), ApiUrls.SEND_ORDER_LIST, false, pullToRefreshListView, this, 0, buildParams(), this);
    }

    @Override
    public void onLoadMore() {
        // Skipped during a pull-to-refresh, when page is already back to 1 and a second request
        // would fetch page 1 again.
        if (!pullToRefreshListView.isRefreshing()) {
            sendRequest(getActivity(), ApiUrls.SEND_ORDER_LIST, false, 0, buildParams(), this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        page = 1;
        sendRequest(getActivity(), ApiUrls.SEND_ORDER_LIST, false, 0, buildParams(), this);
    }

    /** The send button: open the order with the ids its detail asks by. */
    @Override
    public void onClick(View v) {
        // The tag holds the row position as an Integer, and a view without one would fail this
        // cast.
        WorkOrderUndoneBaseEntity order = orders.get((int) v.getTag());
        Intent intent = new Intent(getActivity(), SendOrdersAwaitComleteDetailActivity.class);
        intent.putExtra("taskid", order.getId());
        intent.putExtra("receiverid", order.getReceiverid());
        intent.putExtra("is_hreceiver", order.getIs_hreceiver());
        startActivity(intent);
    }

    @Override
    public void onSuccess(ApiRequest request, String responseString) {
        // Called before parsing, so it runs whatever the reply holds.
        finishLoading();
        InfoResponseEntityBase<WorkOrderUndoneListEntity> reply = JsonUtils.fromJson(responseString,
                new TypeToken<InfoResponseEntityBase<WorkOrderUndoneListEntity>>() {
                }.getType());
        if (reply == null || reply.getStatus() != 200) {
            showHint(1, reply == null ? getString(R.string.data_request_fail) : reply.getMsg());
            return;
        }
        // Page 1 replaces the list, and later pages append to it.
        if (page == 1) {
            orders.clear();
        }
        List<WorkOrderUndoneBaseEntity> list = reply.getData() == null ? null : reply.getData().getList();
        if (list != null && !list.isEmpty()) {
            orders.addAll(list);
            // Example: page 1 brings 10 orders, so the list holds 10 and page becomes 2. An empty
            // page 2 leaves page at 2, so the next load-more asks for page 2 again.
            page++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ApiRequest request, String responseString) {
        finishLoading();
        // page is unchanged on failure, so a retry asks for the same page.
        showHint(1, R.string.data_request_fail);
    }
}
