/*
 * Shows a paged, pull-to-refresh list of check items for one check id, requested from checkListUrl
 * with type 1. onCreateView binds the views, builds the adapter and load-more footer, reads the
 * check id and registers for the refresh broadcast. The lazy first load, pull-down, the footer and
 * the broadcast all send the same request, built from pageIndex. Replies reach onSuccess or
 * onFailure, where onDataArrived clears the rows when pageIndex is 1 before new rows are appended.
 * pageIndex is therefore the shared state that decides between replacing and appending. Tapping a
 * row opens the detail screen with type 2.
 */
package com.lorlatec.wuye.app.my_verification.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.my_verification.MyVerificationDetailAcitity;
import com.lorlatec.wuye.app.my_verification.entity.ItemCheckListEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.baselibs.bases.BaseLazyFragment;
import com.lorlatec.wuye.utils.DateUtils2;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;
import api.ApiUrls;
import adapter.CommonAdapter;
import adapter.ViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HasCheckFragment extends BaseLazyFragment implements
		RequestCallback, PullToRefreshBase.OnRefreshListener,
		BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {
	@Bind(R.id.ptr_lv)
	PullToRefreshListView ptrLv;

	private List<ItemCheckListEntity> itemList;
	private CommonAdapter adapter;

	private String checkId;
	/**
	 * Next page to request, starting at 1; reset to 1 by refresh and the broadcast, and advanced
	 * only after a page with data is added.
	 */
	private int pageIndex = 1;

	/**
	 * The check id is stored under data_key, and initArguments reads it back in onCreateView, so
	 * the fragment must be created here for getArguments() to hold it.
	 */
	public static HasCheckFragment newInstance(String checkid) {
		HasCheckFragment fragment = new HasCheckFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data_key", checkid);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void initList(LayoutInflater inflater) {
		itemList = new ArrayList<>();
		adapter = new CommonAdapter<ItemCheckListEntity>(getActivity(),
				itemList, R.layout.adapter_item_todo_check) {
			@Override
			public void convert(ViewHolder holder, int position,
                          ItemCheckListEntity item) {
				//隐藏按钮
				LinearLayout llBtns = (LinearLayout) holder.getView(R.id.ll_btn_container);
				// The row layout is shared with other lists; here its button container is hidden
				// on every row.
				llBtns.setVisibility(View.GONE);

				TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
				TextView tvTime = (TextView) holder.getView(R.id.tv_time);
				TextView tvMajor = (TextView) holder.getView(R.id.tv_major);

				tvTitle.setText(item.getCateName());
				tvTime.setText(DateUtils2.formatTime(item.getCreatetime()));
				tvMajor.setText(item.getParCateName());

				//验证状态：0待验证，1验证无误，2有亮点，3发现异常
				TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
				// Text kept when state is none of the four listed values; state 0 changes only the
				// text, while 1, 2 and 3 also set a green, orange or red colour and background.
				String status = "\u9a8c\u8bc1\u72b6\u6001";
				switch (item.getState()) {
					case "0":
						status = "\u5f85\u9a8c\u8bc1";
						break;
					case "1":
						status = "\u9a8c\u8bc1\u65e0\u8bef";
						tvStatus.setTextColor(ContextCompat.getColor(HasCheckFragment.this.context, R.color.common_green));
						tvStatus.setBackground(ContextCompat.getDrawable(HasCheckFragment.this.context, R.drawable.bg_button_green_semicircle));
						break;
					case "2":
						status = "\u6709\u4eae\u70b9";
						tvStatus.setTextColor(ContextCompat.getColor(HasCheckFragment.this.context, R.color.common_orange));
						tvStatus.setBackground(ContextCompat.getDrawable(HasCheckFragment.this.context, R.drawable.bg_button_orange_semicircle));
						break;
					case "3":
						status = "\u53d1\u73b0\u5f02\u5e38";
						tvStatus.setTextColor(ContextCompat.getColor(HasCheckFragment.this.context, R.color.common_red));
						tvStatus.setBackground(ContextCompat.getDrawable(HasCheckFragment.this.context, R.drawable.bg_button_red_semicircle));
						break;
				}
				tvStatus.setText(status);
				tvStatus.setVisibility(View.VISIBLE);
			}
		};
		ptrLv.setAdapter(adapter);
		ptrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The pull-to-refresh list counts its header as position 0, so a tap on the first
				// row gives position 1 and maps to item 0.
				ItemCheckListEntity entity = itemList.get(position - 1);
				//跳转验证详情页
				Intent intent = new Intent(context, MyVerificationDetailAcitity.class);
				intent.putExtra("checkid", entity.getId());
				// Sends type "2" with the id; OverdueCheckFragment opens the same screen with "3".
				intent.putExtra("type", "2");
				startActivity(intent);
			}
		});

		// The footer calls onLoadMore on this fragment, and pulling down calls onRefresh.
		addLoadMoreFooter(ptrLv.getRefreshableView(), R.string.foot_refresh, inflater, this);
		ptrLv.setOnRefreshListener(this);
	}

	private void initArguments() {
		Bundle bundle = getArguments();
		checkId = bundle.getString("data_key");
	}

	private void handleResponse(String response) {
		// The TypeToken carries the full generic type, List of items inside the response wrapper,
		// so JsonUtils can build typed items instead of untyped maps.
		TypeToken<InfoResponseEntityBase<List<ItemCheckListEntity>>> typeToken = new TypeToken<InfoResponseEntityBase<List<ItemCheckListEntity>>>() {
		};
		InfoResponseEntityBase<List<ItemCheckListEntity>> entity = (InfoResponseEntityBase<List<ItemCheckListEntity>>) JsonUtils
				.fromJson(response, typeToken.getType());
		// A reply that cannot be parsed returns here, before onDataArrived, so the rows are not
		// cleared and finishLoading is not called for it.
		if (entity == null) {
			ToastUtils.show(context, R.string.data_abnormal);
			return;
		}
		// Runs before the status switch, whatever the status, so a page-1 reply clears the old
		// rows before any new ones are added.
		onDataArrived();
		switch (entity.getStatus()) {
			case 200:
				List<ItemCheckListEntity> items = entity.getData();
				// Null data on page 1 redraws the list onDataArrived just emptied; on a later page
				// it means nothing is left, and pageIndex stays where it is.
				if (items == null) {
					if (pageIndex == 1) {
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.show(context, R.string.no_more_data);
					}
				} else {
					itemList.addAll(items);
					adapter.notifyDataSetChanged();
					// Advances after any non-null list, even an empty one; for example, page 1
					// with 10 rows makes the next load-more ask for page 2.
					pageIndex++;
				}
				break;
			case 401:
			case 402:
			case 403:
				// onDataArrived has already emptied page 1, so only then is a redraw needed; the
				// server's message is shown in every case.
				if (pageIndex == 1) {
					adapter.notifyDataSetChanged();
				}
				ToastUtils.show(context, entity.getMsg());
				break;
			default:
				ToastUtils.show(context, entity.getMsg());
		}
	}

	@Override
	public void onLazyLoad() {
		loadData();
	}

	private void loadData() {
		sendRequest(context, ApiUrls.checkListUrl, true, ptrLv, this, 0, buildRequestParams(), this);
	}

	/**
	 * Reads checkId and pageIndex when called, so callers reset pageIndex first when they want
	 * page 1; type 1 selects this list, and each page holds 10 items.
	 */
	private RequestParams buildRequestParams() {
		RequestParams params = RequestParamsFactory.create(context);
		params.put("type", "1");
		params.put("checkid", checkId);
		params.put("page", pageIndex + "");
		params.put("eid", "" + userInfo.getUserId());
		params.put("pageSize", "10");
		return params;
	}

	private void onDataArrived() {
		// Runs for success and failure alike; the empty view is attached once, on the first reply,
		// and later calls keep it.
		if (itemList != null && pageIndex == 1) {
			itemList.clear();
			adapter.notifyDataSetChanged();
		}
		if (ptrLv.getRefreshableView().getEmptyView() == null) {
			ptrLv.setEmptyView(createEmptyView(R.string.no_has_do_tasks));
		}
		finishLoading();
	}

	@Override
	public void onFailure(ApiRequest request, String response) {
		// A failed page-1 load also clears the rows, leaving the empty view showing, and then
		// shows a failure message.
		onDataArrived();
		ToastUtils.show(context, R.string.data_request_fail);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Registered in onCreateView; the refresh action resets to page 1 and reloads with the
		// call form that does not take ptrLv.
		switch (intent.getAction()) {
			case "com.check.return.refresh":
				pageIndex = 1;
				sendRequest(HasCheckFragment.this.context, ApiUrls.checkListUrl, false, 0,
						buildRequestParams(), this);
				break;
		}
	}

	@Override
	public void onLoadMore() {
		// Skipped while a pull-down refresh is running, so a later page is not requested while
		// pageIndex is being reset and page 1 reloads.
		if (!ptrLv.isRefreshing()) {
			sendRequest(context, ApiUrls.checkListUrl, false, 0, buildRequestParams(), this);
		}
	}

	@Override
	public void onSuccess(ApiRequest request, String response) {
		// Only request status 0 is handled; any exception while handling it is printed and
		// dropped, leaving the list as it was.
		switch (request.getStatusCode()) {
			case 0:
				try {
					handleResponse(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_todo_tasks, container,
				false);
		// Binding must come before initList, which uses ptrLv.
		ButterKnife.bind(this, view);
		initList(inflater);
		initArguments();
		registerBroadcast(this, new String[]{"com.check.return.refresh"});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Sets ptrLv back to null through the generated binder.
		ButterKnife.unbind(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Back to page 1 so that the reply replaces the list instead of appending to it.
		pageIndex = 1;
		sendRequest(context, ApiUrls.checkListUrl, true, ptrLv, this, 0, buildRequestParams(), this);
	}
}
