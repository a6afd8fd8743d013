/*
 * Shows a paged, pull-to-refresh list of check items for one check id, requested from checkListUrl
 * with type 2, and each row shows its end time. onCreateView binds the views, builds the adapter
 * and load-more footer and reads the check id; the lazy first load, pull-down and footer send the
 * same request built from pageIndex. Replies reach onSuccess or onFailure, where onDataArrived
 * clears the rows when pageIndex is 1 before new rows are appended. pageIndex is thus the state
 * that decides between replacing and appending. Tapping a row opens the detail screen with type 3.
 * This list registers no broadcast, so it reloads only on the user's own actions.
 */
package com.lorlatec.wuye.app.my_verification.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class OverdueCheckFragment extends BaseLazyFragment implements RequestCallback, PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener {

    @Bind(R.id.ptr_lv)
    PullToRefreshListView ptrLv;

    private List<ItemCheckListEntity> itemList;
    private CommonAdapter adapter;

    private String checkId;
    /**
     * Next page to request, starting at 1; reset by onRefresh and advanced only after a page with
     * data is added.
     */
    private int pageIndex = 1;

    /**
     * The check id is stored under data_key for initArguments to read in onCreateView, so the
     * fragment must be created here.
     */
    public static OverdueCheckFragment newInstance(String checkid) {
        OverdueCheckFragment fragment = new OverdueCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data_key", checkid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initList(LayoutInflater inflater) {
        itemList = new ArrayList<>();
        adapter = new CommonAdapter<ItemCheckListEntity>(getActivity(), itemList, R.layout.adapter_item_todo_check) {
            @Override
            public void convert(ViewHolder holder, int position, ItemCheckListEntity item) {
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                TextView tvTimeMark = (TextView) holder.getView(R.id.tv_time_mark);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                TextView tvMajor = (TextView) holder.getView(R.id.tv_major);

                // Relabels the time field, because the value set below is the item's end time and
                // not its creation time.
                tvTimeMark.setText("\u8fc7\u671f\u65f6\u95f4\uff1a");

                tvTitle.setText(item.getCateName());
                tvTime.setText(DateUtils2.formatTime(item.getEndtime()));
                tvMajor.setText(item.getParCateName());
            }
        };
        ptrLv.setAdapter(adapter);
        ptrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header as position 0, so a tap on the first
                // row gives position 1 and maps to item 0.
                ItemCheckListEntity entity = itemList.get(position - 1);
                //跳转验证详情页
                Intent intent = new Intent(context, MyVerificationDetailAcitity.class);
                intent.putExtra("checkid", entity.getId());
                // Sends type "3" with the id; HasCheckFragment opens the same screen with "2".
                intent.putExtra("type", "3");
                startActivity(intent);
            }
        });

        addLoadMoreFooter(ptrLv.getRefreshableView(), R.string.foot_refresh, inflater, this);
        ptrLv.setOnRefreshListener(this);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        checkId = bundle.getString("data_key");
    }

    private void handleResponse(String response) {
        // The TypeToken carries the full generic type so that JsonUtils can build typed items
        // inside the response wrapper.
        TypeToken<InfoResponseEntityBase<List<ItemCheckListEntity>>> typeToken = new TypeToken<InfoResponseEntityBase<List<ItemCheckListEntity>>>() {
        };
        InfoResponseEntityBase<List<ItemCheckListEntity>> entity = (InfoResponseEntityBase<List<ItemCheckListEntity>>) JsonUtils
                .fromJson(response, typeToken.getType());
        // An unparsable reply returns before onDataArrived, so the rows are not cleared and
        // finishLoading is not called for it.
        if (entity == null) {
            ToastUtils.show(context, R.string.data_abnormal);
            return;
        }
        // Clears the old rows on page 1 before the status is checked, so new rows never mix with
        // stale ones.
        onDataArrived();
        switch (entity.getStatus()) {
            case 200:
                List<ItemCheckListEntity> items = entity.getData();
                // Null data on page 1 redraws the emptied list; on later pages it means nothing is
                // left, and pageIndex is unchanged.
                if (items == null) {
                    if (pageIndex == 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(context, R.string.no_more_data);
                    }
                } else {
                    itemList.addAll(items);
                    adapter.notifyDataSetChanged();
                    // Advances after any non-null list, empty ones included; for example, page 1
                    // with 10 rows makes the next load-more request page 2.
                    pageIndex++;
                }
                break;
            case 401:
            case 402:
            case 403:
                // Only page 1 was emptied by onDataArrived, so only then is a redraw needed; the
                // server's message is shown either way.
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
     * Reads checkId and pageIndex at call time; type 2 selects the overdue list, and each page
     * holds 10 items.
     */
    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("type", "2");
        params.put("checkid", checkId);
        params.put("page", pageIndex + "");
        params.put("eid", "" + userInfo.getUserId());
        params.put("pageSize", "10");
        return params;
    }

    /**
     * Called for both success and failure; the empty view is attached on the first reply only.
     */
    private void onDataArrived() {
        if (itemList != null && pageIndex == 1) {
            itemList.clear();
            adapter.notifyDataSetChanged();
        }
        if (ptrLv.getRefreshableView().getEmptyView() == null) {
            ptrLv.setEmptyView(createEmptyView(R.string.no_overdue_tasks));
        }
        finishLoading();
    }

    @Override
    public void onFailure(ApiRequest request, String response) {
        // A failed page-1 load also clears the rows, so the empty view shows before the failure
        // message.
        onDataArrived();
        ToastUtils.show(context, R.string.data_request_fail);
    }

    @Override
    public void onLoadMore() {
        // Skipped during a pull-down refresh so that a later page is not requested while page 1
        // reloads.
        if (!ptrLv.isRefreshing()) {
            sendRequest(context, ApiUrls.checkListUrl, false, 0, buildRequestParams(), this);
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        // Only request status 0 is handled; exceptions while handling it are printed and dropped,
        // leaving the list unchanged.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todo_tasks, container, false);
        // Binding must come before initList, which uses ptrLv.
        ButterKnife.bind(this, view);
        initList(inflater);
        initArguments();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Back to page 1 so the reply replaces the list instead of appending to it.
        pageIndex = 1;
        sendRequest(context, ApiUrls.checkListUrl, true, ptrLv, this, 0, buildRequestParams(), this);
    }


}
