/*
 * Shows a paged, pull-to-refresh ranking list of users from the USER_RANK endpoint, optionally
 * filtered by a name keyword. onCreateView reads cycle, ratetype, range and eid from the fragment
 * arguments, wires up the list, adapter and search bar, and sends the first request. Refresh,
 * load-more and search each build parameters and send another request. Every reply comes back
 * through onSuccess or onFailure, which update the shared rankList and page counter that the
 * adapter renders. A page-1 reply replaces the list, and each non-empty reply appends rows and
 * advances page.
 */
package com.lorlatec.wuye.app.ranking_list.fragment;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import api.ApiUrls;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.ranking_list.entity.RankEntity;
import com.lorlatec.wuye.app.ranking_list.entity.RankResponseEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.widget.SearchEditText;

import adapter.RankListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 用户排名</p>
 * <p>Description:用户排名 </p>
 */
public class UserRankFragment extends BaseFragment implements RequestCallback, PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener {


    @Bind(R.id.ptr_listview)
    PullToRefreshListView ptrListview;


    @Bind(R.id.set_search)
    SearchEditText setSearch;
    @Bind(R.id.ranking)
    TextView ranking;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.department)
    TextView department;
    @Bind(R.id.rectify)
    TextView rectify;
    @Bind(R.id.getXLayout)
    LinearLayout getXLayout;

    /**
     * Backing list for the adapter. It is only cleared and refilled in place, so the adapter
     * always sees the same instance.
     */
    private List<RankEntity> rankList = new ArrayList<>();

    private RankListAdapter adapter;

    /**
     * Next page to request. Refresh and search reset it to 1, and only a non-empty successful
     * reply increments it. resetList treats page 1 as the signal to clear the list first.
     */
    private int page = 1;


    /**
     * The ListView inside ptrListview, set in onCreateView. It carries the adapter, the empty view
     * and the load-more footer.
     */
    private ListView listView;

    /**
     * cycle, rateType and range come from the fragment arguments and are sent unchanged, as
     * strings, in every request.
     */
    private int cycle;
    /**
     * Employee filter from the eid argument; it may be null. buildRequestParams overwrites it with
     * the current user's uid for some user types.
     */
    private String employeeId;
    private int rateType;

    private int range;

    /**
     * Keyword from the search bar. While it is empty, refresh and load-more send the unfiltered
     * parameters.
     */
    private String searchKeyword = "";


    /**
     * 创建搜索参数
     */
    private RequestParams buildSearchParams() {
        //创建请求参数
        RequestParams params = buildRequestParams();
        // Same parameters as the plain request, current page included, plus the keyword sent as
        // name.
        params.put("name", searchKeyword);
        return params;
    }

    /**
     * Parses the rank JSON and merges it into rankList. resetList runs first, so a page-1 reply
     * clears old rows and the loading indicator stops even when the reply is an error. For status
     * 200, a non-empty list is appended and page advances. For example, at page 3 with 20 rows
     * returned, the rows are appended and page becomes 4. An empty list on a later page only
     * toasts the message and returns without redrawing. An empty page 1 leaves the cleared list,
     * so the empty view shows. Any other status toasts the server message. An unparsable reply
     * toasts a generic data error.
     */
    private void handleResponse(String json) {
        RankResponseEntity response = JsonUtils.fromJson(json, RankResponseEntity.class);
        resetList();
        if (response != null) {
            switch (response.getStatus()) {
                case 200:
                    List<RankEntity> temp = response.getList();
                    if (temp != null && !temp.isEmpty()) {
                        rankList.addAll(temp);
                        page++;
                    } else {
                        if (page != 1) {
                            ToastUtils.show(context, response.getMsg());
                            return;
                        }
                    }
                    break;

                case 401:
                case 402:
                case 403:
                    ToastUtils.show(context, response.getMsg());
                    break;
                default:
                    ToastUtils.show(context, response.getMsg());
                    break;
            }

            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(context, R.string.data_abnormal);
        }
    }


    /**
     * Builds the base query: cycle, ratetype, range, page, and sort fixed at 1. It also adds a
     * scope chosen by the user type. For the first listed type, eid is sent only if one was passed
     * in. For the second, eid is sent if present, otherwise the company id. For the last three
     * types, the user's own uid becomes employeeId and is sent as eid. Any other type gets no
     * scope parameter.
     */
    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(context);
        //查询的周期
        params.put("cycle", "" + cycle);
        //排名类型
        params.put("ratetype", "" + rateType);
        params.put("range", "" + range);
        if ("747b1c45".equals(userInfo.getUserType())) {
            if (employeeId != null) {
                params.put("eid", employeeId);
            }
        } else if ("b4bbf9e6".equals(userInfo.getUserType())) {
            if (employeeId != null) {
                params.put("eid", employeeId);
            } else {
                params.put("company_id", userInfo.getCompanyId());
            }
        } else if ("0a8cb348".equals(userInfo.getUserType()) || "0ff6b12f".equals(userInfo.getUserType()) || "e6bf2d91".equals(userInfo.getUserType())) {
            employeeId = userInfo.getUid();
            params.put("eid", employeeId);
        }
        //页数
        params.put("page", "" + page);
        params.put("sort", "1");
        return params;
    }

    /**
     * Clears rankList only when the pending page is 1, so load-more appends while refresh and
     * search replace. It installs the empty view the first time it runs, then stops the refresh or
     * load-more indicator.
     */
    private void resetList() {
        if (rankList != null && page == 1) {
            rankList.clear();
        }

        if (listView.getEmptyView() == null) {
            listView.setEmptyView(createEmptyView(R.string.not_date));
        }
        finishLoading();

    }


    /**
     * On a network failure this runs the same reset as a reply, so page-1 data is cleared and
     * loading stops. It then redraws and shows a connection error. The adapter check covers a
     * failure arriving before onCreateView created it.
     */
    @Override
    public void onFailure(ApiRequest request, String error) {
        resetList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.show(getActivity(), R.string.error_internet);
    }

    /**
     * Does nothing while a pull-to-refresh is in progress. When a keyword is set it pages through
     * the search parameters, so further pages stay within the filtered results. page is not reset
     * here.
     */
    @Override
    public void onLoadMore() {
        if (!ptrListview.isRefreshing()) {
            if (searchKeyword.length() > 0) {
                sendRequest(context, ApiUrls.USER_RANK, false, 0, buildSearchParams(), this);
            } else {
                sendRequest(context, ApiUrls.USER_RANK, false, 0, buildRequestParams(), this);
            }
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        switch (request.getStatusCode()) {
            // 0 is the status code passed to every sendRequest in this class.
            // Other codes are ignored.
            case 0:
                // Exceptions from parsing or UI updates are printed and swallowed, so a bad reply
                // does not crash the fragment.
                try {
                    handleResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /*实例化布局*/
        View view = inflater.inflate(R.layout.fragment_user_rank, container, false);
        ButterKnife.bind(this, view);

        // The pull-to-refresh wrapper only reports refresh gestures to onRefresh. All list content
        // goes through this inner ListView.
        listView = ptrListview.getRefreshableView();
        ptrListview.setOnRefreshListener(this);
        ranking = (TextView) ViewHolder.get(getXLayout, R.id.ranking);
        name = (TextView) ViewHolder.get(getXLayout, R.id.name);
        department = (TextView) ViewHolder.get(getXLayout, R.id.department);
        rectify = (TextView) ViewHolder.get(getXLayout, R.id.rectify);

        // getArguments must not be null here. Missing int keys read as 0 and a missing eid reads
        // as null.
        Bundle args = getArguments();
        cycle = args.getInt("cycle");
        rateType = args.getInt("ratetype");
        range = args.getInt("range");
        employeeId = args.getString("eid");

        /*设置上拉加载*/
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);

        adapter = new RankListAdapter(getActivity(), rankList);
        listView.setAdapter(adapter);


        // Waits until the header row is laid out so that each column's x position is known. It
        // passes those positions and the current user name to the adapter so row cells line up
        // under the header, then removes itself so it runs only once.
        getXLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adapter.setRankingX(ranking.getX());
                adapter.setNameX(name.getX());
                adapter.setDepartmentX(department.getX());
                adapter.setRectifyX(rectify.getX());
                adapter.setCurrentUser(userInfo.getUserName());
                adapter.notifyDataSetChanged();
                getXLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        /*搜索条点击事件*/
        setSearch.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View v) {
                // A new search starts at page 1 with an empty list, shown empty at once, before
                // the keyword is read and the request sent.
                page = 1;
                rankList.clear();
                adapter.notifyDataSetChanged();
                searchKeyword = setSearch.getText().toString();
                sendRequest(getActivity(), ApiUrls.USER_RANK, false, ptrListview, UserRankFragment.this, 0, buildSearchParams(), UserRankFragment.this);
            }
        });

        /*进来第一次请求*/
        sendRequest(getActivity(), ApiUrls.USER_RANK, false, ptrListview, this, 0, buildRequestParams(), this);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown; the generated binder nulls every bound field.
        ButterKnife.unbind(this);

    }


    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Restarts at page 1 so the reply replaces the list. Any active keyword stays applied.
        page = 1;
        if (searchKeyword.length() > 0) {
            sendRequest(context, ApiUrls.USER_RANK, false, ptrListview, this, 0, buildSearchParams(), this);
        } else {
            sendRequest(context, ApiUrls.USER_RANK, false, ptrListview, this, 0, buildRequestParams(), this);
        }
    }
}
