/*
 * Shows the current user's upload records as a paged pull-to-refresh list. Each request sends the
 * user id and currentPage. A status-200 reply is appended to recordList, which the adapter reads,
 * and moves currentPage on by one. Pulling from the top resets currentPage to 1 so the next reply
 * replaces the list, while the load-more footer asks for the next page unless a refresh is
 * running.
 */
package com.lorlatec.wuye.app.scan_code;

import network.RequestCallback;
import network.RequestParams;

import network.ApiRequest;

import util.ToastUtils;
import util.JsonUtils;
import util.RequestParamsFactory;

import api.ApiUrls;

import android.widget.ListView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.scan_code.entity.SuggestionRecordEntity;
import com.lorlatec.wuye.app.scan_code.entity.SuggestionRecordResponseEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

import java.util.ArrayList;

/**
 * 员工上传记录
 */
public class SuggestionRecordActivity extends BaseActivity implements RequestCallback,
        PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener {

    @Bind(R.id.ptr_lv)
    PullToRefreshListView ptrLv;

    private SuggestionRecordAdapter adapter;

    /**
     * A 1-based count holding the page the next request asks for; it rises only after a reply that
     * carries data.
     */
    private int currentPage = 1;

    private ArrayList<SuggestionRecordEntity> recordList;

    private void appendRecords(SuggestionRecordResponseEntity entity) {

        // Page 1 means a refresh, so the old rows are dropped before the new ones are added. For
        // example, after pages 1 and 2 have loaded, currentPage is 3; a pull resets it to 1, and
        // the list is cleared when that reply arrives.
        if (currentPage == 1) {
            recordList.clear();
        }
        // A null data list counts as the end: the page is not advanced, so the next load-more asks
        // for the same page again. An empty but non-null list still advances the page.
        if (entity.getData() != null) {
            recordList.addAll(entity.getData());
            currentPage ++;
        } else {
            ToastUtils.show(context,"没有更多数据了");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 请求上传记录
     */
    private void loadRecords(Boolean isRefresh) {
        sendRequest(this, ApiUrls.SUGGESTION_RECORD,
                isRefresh, ptrLv, this, 0, buildParams(), this);
    }

    private void parseResponse(String response) {
        SuggestionRecordResponseEntity entity = JsonUtils.fromJson(response,
                SuggestionRecordResponseEntity.class);
        // The loading indicator is dismissed before the status check, so it also goes away on a
        // null parse, which shows nothing else.
        dismissLoading();
        if (entity != null) {
            switch (entity.getStatus()) {
                case 200:
                    appendRecords(entity);
                    break;
                case 401:
                    ToastUtils.show(context, entity.getMsg());
                    break;
                default:
                    ToastUtils.show(context, entity.getMsg());
                    break;
            }
        }
    }

    private RequestParams buildParams() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        // The page is sent as a decimal string, for example "3".
        params.put("page", currentPage + "");

        return params;

    }

    @Override
    public void onFailure(ApiRequest request, String result) {
        ToastUtils.show(context, getString(R.string.error_internet));
    }

    @Override
    public void onLoadMore() {
        // A next-page request is not sent while a pull refresh is in progress.
        if (!ptrLv.isRefreshing()) {
            loadRecords(false);
        }
    }

    @Override
    public void initData() {
        recordList = new ArrayList<>();
        adapter = new SuggestionRecordAdapter(this, recordList);
        ptrLv.setAdapter(adapter);
        loadRecords(true);
    }


    @Override
    public void onSuccess(ApiRequest request, String result) {
        // Only status code 0 is handled. Exceptions from parsing are printed and swallowed, and
        // the list stays as it was.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    parseResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggestion_record;
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText(R.string.upload_record);
        // This listener resets the page to 1 before loading.
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                loadRecords(false);
            }
        });
        ptrLv.setEmptyView(createEmptyView(R.string.no_suggestion_record));
        // Pulling works only from the top; further pages come from the load-more footer.
        ptrLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        addLoadMoreFooter(ptrLv.getRefreshableView(), R.string.foot_refresh, this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Does the same reset and load as the list's own listener set in initView.
        currentPage = 1;
        loadRecords(false);
    }
}
