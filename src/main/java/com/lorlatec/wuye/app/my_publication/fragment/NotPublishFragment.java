/*
 * Lists the user's tasks requested with type 1 in a paged pull-to-refresh list, and lets the host
 * activity delete or publish a selected batch. List loads use request code 0 and batch actions use
 * code 1, and onSuccess routes them to handleListResponse and handleOperationResponse. Page-1
 * replies replace the rows, later pages append, and each 200 reply advances page. After a
 * successful batch action the list reloads from page 1, and needsRefresh makes that reply end edit
 * mode. The host must be a MyPublicationActivity, because context and getActivity() are cast to
 * it.
 */
package com.lorlatec.wuye.app.my_publication.fragment;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import api.ApiUrls;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import dialog.AlertDialogBuilder;

import listadapter.SelectableAdapter;

import app.task.adapter.NotPublishTaskAdapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.my_publication.MyPublicationActivity;
import com.lorlatec.wuye.app.my_publication.entity.NotCheckTaskEntity;
import com.lorlatec.wuye.app.my_publication.entity.NotCheckTasksResponseEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NotPublishFragment
		extends BaseFragment
		implements RequestCallback, PullToRefreshBase.OnRefreshListener<ListView>, BaseFragment.OnLoadMoreListener {
	@Bind(R.id.pullToRefreshListView)
	PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private List<NotCheckTaskEntity> entities;
	private NotPublishTaskAdapter adapter;
	/**
	 * Starts at 1, so the first load sends page=1. The list is still empty then, so the clear has
	 * no effect. Refresh, filter and batch actions set it to 1.
	 */
	private int page = 1;
	/**
	 * True while any rows are loaded after a 200 reply. onLoadFinished forces it false the first
	 * time it installs the empty view.
	 */
	private boolean hasMore = true;
	private String eid;
	/**
	 * needsRefresh is cleared when a batch action starts and set when it succeeds. While it is
	 * true, every successful list reply calls exitEditMode, and it stays true until the next batch
	 * action.
	 */
	private boolean selectMode, needsRefresh;

	private void initListView(LayoutInflater inflater) {
		pullToRefreshListView.setOnRefreshListener(this);
		listView = pullToRefreshListView.getRefreshableView();
		addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
	}

	private void handleOperationResponse(String result) {
		InfoResponseEntity responseEntity = JsonUtils.fromJson(result, InfoResponseEntity.class);
		// A reply that fails to parse shows data_abnormal and leaves the list as it was.
		if (responseEntity == null) {
			ToastUtils.show(context, R.string.data_abnormal);
		} else {
			switch (responseEntity.getStatus()) {
				case 200:
					// Reloads from page 1 so the reply replaces every row. needsRefresh makes that
					// reply end edit mode.
					page = 1;
					needsRefresh = true;
					sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, false, 0, buildRequestParams(), this);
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

	private void handleListResponse(String result) {
		NotCheckTasksResponseEntity responseEntity = JsonUtils.fromJson(result,
				NotCheckTasksResponseEntity.class);
		// Called before the status check, so page-1 replies clear the rows even on error.
		onLoadFinished();
		if (responseEntity != null) {
			switch (responseEntity.getStatus()) {
				case 200:
					List<NotCheckTaskEntity> list = responseEntity.getList();
					if (list == null) {
						if (page != 1) {
							ToastUtils.show(context, responseEntity.getMsg());

						}
					} else {
						entities.addAll(list);
					}
					// This tells whether any rows are loaded at all, not whether the last page
					// returned rows.
					hasMore = entities.size() > 0;
					adapter.notifyDataSetChanged();
					// This branch casts the host activity and ends edit mode. It runs for the
					// reload after a successful delete or publish, and for any later list reply
					// while the flag stays set.
					if (needsRefresh) {
						((MyPublicationActivity) getActivity()).exitEditMode();
					}
					// Page advances even when list is null.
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

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                                             @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_await_allocation, container,
				false);
		// Binding must come first, because initListView reads pullToRefreshListView. initAdapter
		// then needs listView, and loadData needs the adapter because the reply handler notifies
		// it.
		ButterKnife.bind(this, view);
		initListView(inflater);
		initAdapter();
		loadData();
		return view;
	}

	private void loadData() {
		sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, true, pullToRefreshListView, this,
				0, buildRequestParams(), this);
	}

	private RequestParams buildRequestParams() {
		RequestParams params = RequestParamsFactory.create(context);
		params.put("userid", userInfo.getUserId() + "");
		// Type 1 picks this tab's tasks. The endpoint and the other parameters match
		// NotCheckedFragment.
		params.put("type", "1");
		params.put("page", page + "");
		if (eid != null) {
			params.put("eid", eid);
		}
		return params;
	}

	private void initAdapter() {
		entities = new ArrayList<>();
		adapter = new NotPublishTaskAdapter(context, entities);
		// The context must be a MyPublicationActivity, or this cast throws ClassCastException.
		adapter.setSelectListener((MyPublicationActivity) context);
		listView.setAdapter(adapter);
	}

	@Override public void onFailure(ApiRequest request, String result) {
		// Clears the rows the same way a reply does. On the very first finished load it also sets
		// hasMore false through the empty-view branch.
		onLoadFinished();
		ToastUtils.show(context, R.string.error_internet);
	}

	private void onLoadFinished() {
		if (entities != null && page == 1) {
			entities.clear();
			adapter.notifyDataSetChanged();
		}
		// Only the first finished load reaches this branch, since nothing else in this class sets
		// an empty view. hasMore stays false until a 200 reply recomputes it.
		if (listView.getEmptyView() == null) {
			listView.setEmptyView(createEmptyView(R.string.no_public_task));
			hasMore = false;
		}
		finishLoading();
	}

	public void filterByEid(String eid) {
		page = 1;
		// A null eid keeps the current filter.
		if (eid != null) {
			this.eid = eid;
		}
		// Selections are dropped because the reply replaces the rows.
		adapter.clearSelection();
		sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, false, 0, buildRequestParams(), this);
	}

	/**
	 * Switches the adapter to multiple choice and registers the host activity as the selection
	 * listener again before redrawing.
	 */
	public void setSelectMode(boolean selectMode) {this.selectMode = selectMode; adapter.setEditMode(selectMode);
		adapter.setChoiceMode(SelectableAdapter.ChoiceMode.Multiple);
		adapter.setSelectListener((MyPublicationActivity) context);
		adapter.notifyDataSetChanged();
	}

	public boolean hasMore() {
		// Returns the flag that handleListResponse and onLoadFinished compute.
		return hasMore;
	}

	@Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		adapter.clearSelection();
		sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, false, pullToRefreshListView, this, 0, buildRequestParams(), this);
	}

	@Override public void onLoadMore() {
		// Skipped during a pull refresh, so a later page does not race the page-1 reload.
		if (!pullToRefreshListView.isRefreshing()) {
			sendRequest(getActivity(), ApiUrls.MY_PUBLICATION_TASKS, false, 0, buildRequestParams(), this);
		}
	}

	public void deleteSelected() {
		needsRefresh = false;
		final RequestParams requestParams = RequestParamsFactory.create(context);
		// Ids are joined with a trailing comma. For example, selected ids 12 and 15 give "12,15,".
		StringBuffer buffer = new StringBuffer();
		for (NotCheckTaskEntity entity : entities) {
			if (entity.isSelect()) {
				buffer.append(entity.getId() + ",");
			}
		}
		// An empty buffer means no row is selected. A toast asks the user to choose first, and no
		// request is sent.
		if (buffer.length() == 0) {
			ToastUtils.show(context, "请选择删除的任务");
		} else {
			requestParams.put("ids", buffer.toString());
			AlertDialogBuilder builder = new AlertDialogBuilder(context);
			builder.setTitle("温馨提示");
			builder.setMessage(R.string.are_you_sure_delete_these_task);
			builder.setButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// Only button index 2 sends the request. Code 1 routes the reply to
					// handleOperationResponse.
					if (i == 2) {
						sendRequest(getActivity(), ApiUrls.DELETE_PUBLICATION_TASKS, true, 1, requestParams, NotPublishFragment.this);
					}
				}
			});
			builder.create().show();
		}
	}

	public void selectAll(boolean isSelectAll) {
		// This affects only rows loaded so far; pages not yet fetched are not selected.
		for (NotCheckTaskEntity entity : entities) {
			entity.setSelect(isSelectAll);
		}
		adapter.notifyDataSetChanged();
	}

	public void publishSelected() {
		needsRefresh = false;
		final RequestParams requestParams = RequestParamsFactory.create(context);
		// Collects ids the same way as deleteSelected, but the confirmed request goes to
		// PUBLISH_TASKS.
		StringBuffer buffer = new StringBuffer();
		for (NotCheckTaskEntity entity : entities) {
			if (entity.isSelect()) {
				buffer.append(entity.getId() + ",");
			}
		}
		if (buffer.length() == 0) {
			ToastUtils.show(context, "请选择发布的任务");
		} else {
			requestParams.put("ids", buffer.toString());
			AlertDialogBuilder builder = new AlertDialogBuilder(context);
			builder.setTitle("温馨提示");
			builder.setMessage(R.string.are_you_sure_publish_these_task);
			builder.setButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (i == 2) {
						sendRequest(getActivity(), ApiUrls.PUBLISH_TASKS, true, 1, requestParams, NotPublishFragment.this);
					}
				}
			});
			builder.create().show();
		}
	}

	@Override
	public void onSuccess(ApiRequest request, String result) {
		// Code 0 is a list reply and code 1 a batch-action reply. Exceptions in either handler are
		// printed and swallowed.
		switch (request.getStatusCode()) {
			case 0:
				try {
					handleListResponse(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					handleOperationResponse(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
