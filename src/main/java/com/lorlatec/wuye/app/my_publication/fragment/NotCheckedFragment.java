/*
 * Shows a paged, pull-to-refresh list of the user's tasks requested with type 2, and opens a
 * detail screen when a row is tapped. Every list request uses request code 0, and onSuccess routes
 * code 0 into handleListResponse. The shared state is page plus the entities list the adapter
 * wraps. A reply for page 1 replaces the rows, a reply for any later page appends them, and each
 * 200 reply advances page by one. Refresh and filterByEid reset page to 1, while load-more sends
 * the current page.
 */
package com.lorlatec.wuye.app.my_publication.fragment;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import api.ApiUrls;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import app.task.adapter.NotCheckTaskAdapter;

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
import com.lorlatec.wuye.app.my_publication.PublicationDetailActivity;
import com.lorlatec.wuye.app.my_publication.entity.NotCheckTaskEntity;
import com.lorlatec.wuye.app.my_publication.entity.NotCheckTasksResponseEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NotCheckedFragment
		extends BaseFragment
		implements RequestCallback, PullToRefreshBase.OnRefreshListener<ListView>, BaseFragment.OnLoadMoreListener {

	private ListView listView;
	private NotCheckTaskAdapter adapter;
	@Bind(R.id.pullToRefreshListView)
	PullToRefreshListView pullToRefreshListView;
	private List<NotCheckTaskEntity> entities;
	/**
	 * The next page to request. Example: the first load sends 1, and its 200 reply clears then
	 * fills the list and makes page 2. A load-more then sends 2 and appends.
	 */
	private int page = 1;
	/**
	 * Sent as eid when non-null. filterByEid(null) keeps the previous value, and nothing here
	 * clears it.
	 */
	private String eid;

	/**
	 * 接口请求网络接口
	 */
	private void loadData() {
		// Uses the overload that also takes pullToRefreshListView. Code 0 routes the reply to
		// handleListResponse.
		sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, true, pullToRefreshListView, this,
				0, buildRequestParams(), this);
	}

	private void initListView(LayoutInflater inflater) {
		pullToRefreshListView.setOnRefreshListener(this);
		listView = pullToRefreshListView.getRefreshableView();
		// Set here, and set again by resetListState if it is ever found null.
		listView.setEmptyView(createEmptyView(R.string.no_notchecked_task));
		// Passes this fragment as the OnLoadMoreListener, which is how onLoadMore gets called.
		addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);

	}

	private RequestParams buildRequestParams() {
		RequestParams params = RequestParamsFactory.create(context);
		params.put("userid", userInfo.getUserId() + "");
		// Type 2 selects this tab's tasks. NotPublishFragment calls the same endpoint with type 1.
		params.put("type", "2");
		params.put("page", page + "");
		if (eid != null) {
			params.put("eid", eid);
		}
		return params;
	}

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                                             @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_await_allocation, container,
				false);
		// Binding must come first, because initListView reads pullToRefreshListView. initAdapter
		// then needs listView from initListView, and loadData needs the adapter because the reply
		// handler notifies it.
		ButterKnife.bind(this, view);
		initListView(inflater);
		initAdapter();
		loadData();
		return view;
	}

	private void handleListResponse(String result) {
		NotCheckTasksResponseEntity responseEntity = JsonUtils.fromJson(result,
				NotCheckTasksResponseEntity.class);
		// This runs before the status check, so on page 1 the old rows are cleared even when the
		// reply is an error.
		resetListState();
		if (responseEntity != null) {
			switch (responseEntity.getStatus()) {
				case 200:
					List<NotCheckTaskEntity> list = responseEntity.getList();
					// A null list on page 1 stays silent and the empty view shows. On later pages
					// the server message is shown as a toast.
					if (list == null) {
						if (page != 1) {
							ToastUtils.show(context, responseEntity.getMsg());
						}
					} else {
						entities.addAll(list);
					}
					adapter.notifyDataSetChanged();
					// Page advances even when list is null, so the next load-more asks for the
					// following page.
					page++;
					break;
				case 401:
				case 402:
				case 403:
					ToastUtils.show(context, responseEntity.getMsg());
					break;
				default:
					ToastUtils.show(context, responseEntity.getMsg());
					break;
			}
		}
	}

	@Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting page makes the reply clear the list before adding rows.
		page = 1;
		sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, false, pullToRefreshListView, this, 0, buildRequestParams(), this);
	}

	@Override public void onFailure(ApiRequest request, String result) {
		// On failure this also clears the rows when page is 1, then calls finishLoading.
		resetListState();
		ToastUtils.show(context, R.string.data_request_fail);
	}

	private void initAdapter() {
		entities = new ArrayList<>();
		adapter = new NotCheckTaskAdapter(context, entities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted down by one before the lookup, so row position 1 maps to
				// entity 0.
				NotCheckTaskEntity entity = adapter.getEntity(position - 1);
				Intent intent = new Intent(context, PublicationDetailActivity.class);
				intent.putExtra("taskid", entity.getId());
				// Passes the task id under "taskid" with request code 1.
				startActivityForResult(intent, 1);
			}
		});
	}

	private void resetListState() {
		// Only page-1 replies clear the list; later pages keep the existing rows so they can
		// append.
		if (entities != null && page == 1) {
			entities.clear();
			adapter.notifyDataSetChanged();
		}
		if (listView.getEmptyView() == null) {
			listView.setEmptyView(createEmptyView(R.string.no_notchecked_task));
		}
		finishLoading();
	}

	public void filterByEid(String eid) {
		page = 1;
		if (eid != null) {
			this.eid = eid;
		}
		// Uses the overload without pullToRefreshListView, with request code 0 like the other list
		// loads.
		sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, false, 0, buildRequestParams(), this);
	}

	@Override public void onLoadMore() {
		// Skipped while a pull refresh is running, so a page-N request does not race the refresh
		// that reset page to 1.
		if (!pullToRefreshListView.isRefreshing()) {
			sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, false, 0, buildRequestParams(), this);
		}
	}

	@Override
	public void onSuccess(ApiRequest request, String result) {

		// Only code 0 is handled. Exceptions from parsing or handling are printed and swallowed,
		// and other request codes are ignored.
		switch (request.getStatusCode()) {
			case 0:
				try {
					handleListResponse(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}

	}
}
