/*
 * onCreateView builds the list with its empty view and load-more footer, binds the adapter to
 * entities, and sends the first request. Pull-to-refresh, filterByEid and load-more all build
 * their parameters from the page and eid fields, so those fields must be set before each send.
 * onSuccess clears the rows when page is 1 and appends any rows the reply carries. It advances
 * page only after a non-empty reply, which makes page the next page to ask for.
 */
package com.lorlatec.wuye.app.my_publication.fragment;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import api.ApiUrls;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import app.task.adapter.QualifiedTaskAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_publication.entity.NotCheckTaskEntity;
import com.lorlatec.wuye.app.my_publication.entity.NotCheckTasksResponseEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 已合格: the user's publications that were checked and found qualified (type 3), a page at a
 * time, optionally only those of one estate.
 */
public class QualifiedFragment extends BaseFragment
        implements RequestCallback, PullToRefreshBase.OnRefreshListener<ListView>, BaseFragment.OnLoadMoreListener {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private QualifiedTaskAdapter adapter;
    /**
     * The adapter holds this same list, so every change must be followed by notifyDataSetChanged.
     */
    private final List<NotCheckTaskEntity> entities = new ArrayList<>();
    /** The next page to ask for; a reply to page 1 replaces the rows. */
    private int page = 1;
    /**
     * null means no estate filter. Once set it persists, because filterByEid(null) keeps the
     * earlier value.
     */
    private String eid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_await_allocation, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setEmptyView(createEmptyView(R.string.no_qualified_task));
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
        // The rows have no buttons, so no click listener.
        adapter = new QualifiedTaskAdapter(context, entities, null);
        listView.setAdapter(adapter);
        // The first load shows a progress dialog (true) and drives the pull-to-refresh view. Later
        // loads pass false.
        sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, true, pullToRefreshListView, this,
                0, buildRequestParams(), this);
        return view;
    }

    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("userid", userInfo.getUserId() + "");
        params.put("type", "3");
        // page is read at send time, so callers set it before building the parameters.
        params.put("page", page + "");
        if (eid != null) {
            params.put("eid", eid);
        }
        return params;
    }

    /** Shows page 1 again, of the given estate only; null keeps the estate chosen before. */
    public void filterByEid(String eid) {
        // Resetting page before building the parameters makes the request ask for page 1, so the
        // reply replaces the rows.
        page = 1;
        if (eid != null) {
            this.eid = eid;
        }
        // No pull-to-refresh view is passed here, so this reload shows neither a dialog nor the
        // refresh header.
        sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, false, 0, buildRequestParams(), this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, false, pullToRefreshListView, this,
                0, buildRequestParams(), this);
    }

    @Override
    public void onLoadMore() {
        // Skipping load-more during a refresh avoids duplicated rows. Both requests would ask for
        // page 1: the first reply clears the rows, fills them and sets page to 2. The second reply
        // then sees page 2, does not clear, and appends page 1 again.
        if (!pullToRefreshListView.isRefreshing()) {
            sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, false, 0, buildRequestParams(), this);
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        // Loading indicators stop before parsing, so they also stop on bad data or a refused
        // request.
        finishLoading();
        NotCheckTasksResponseEntity response = JsonUtils.fromJson(result, NotCheckTasksResponseEntity.class);
        if (response == null) {
            ToastUtils.show(context, R.string.data_abnormal);
        } else if (response.getStatus() != 200) {
            ToastUtils.show(context, response.getMsg());
        } else {
            // page still holds the number that was just requested, because it is incremented only
            // further down.
            if (page == 1) {
                entities.clear();
            }
            List<NotCheckTaskEntity> list = response.getList();
            // An empty first page leaves the list empty, so the empty view shows. An empty later
            // page shows the server's message as a hint and leaves page unchanged, so the next
            // load-more asks for the same page again.
            if (list == null || list.isEmpty()) {
                if (page != 1) {
                    showHint(0, response.getMsg());
                }
            } else {
                entities.addAll(list);
                page++;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(ApiRequest request, String result) {
        // Failures reach the same finishLoading as successes, so the footer and refresh header
        // never stay stuck.
        finishLoading();
        ToastUtils.show(context, R.string.data_request_fail);
    }
}
