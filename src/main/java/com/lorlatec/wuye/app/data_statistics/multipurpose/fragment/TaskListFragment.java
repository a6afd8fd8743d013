/*
 * Shows a paged ranking list for data statistics: it requests rows from a server endpoint, appends
 * them to formItems and shows them through FormItemAdapter in a pull-to-refresh list. A new query
 * starts on a pull, on the problem discovery rate header tap (which flips the sort order) or on a
 * "com.data.statistics.refresh" local broadcast carrying new filters; each of these first sets
 * pageNumber back to 1, while scrolling to the footer asks for the next page. buildParams turns
 * the filter fields, pageNumber and orderType into request parameters. handleFormData clears the
 * list on page 1, appends rows and advances the page on status 200. Tapping a row opens
 * ProjectStatisticsActivity for that row.
 */
package com.lorlatec.wuye.app.data_statistics.multipurpose.fragment;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import api.ApiUrls;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.data_statistics.adapter.FormItemAdapter;
import com.lorlatec.wuye.app.data_statistics.entity.DataFormDetailEntity;
import com.lorlatec.wuye.app.data_statistics.entity.FormItem;
import com.lorlatec.wuye.app.data_statistics.project_statistics.ProjectStatisticsActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表fragment
 *
 */
public class TaskListFragment extends BaseFragment implements RequestCallback, View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {

    /**
     * Bound fields are null until ButterKnife.bind runs in onCreateView; the x positions of these
     * header cells are later handed to the adapter so row cells line up under them.
     */
    @Bind(R.id.textView_department)
    TextView textView_department;
    @Bind(R.id.textView_normal_number)
    TextView textViewNormalNumber;
    @Bind(R.id.textView_abnormal_number)
    TextView textViewAbnormalNumber;
    @Bind(R.id.textView_problem_discovery_rate)
    TextView textViewProblemDiscovery_rate;
    /**
     * Mutated only in place through clear and addAll and never reassigned, because this same list
     * object is the one handed to the adapter.
     */
    private List<FormItem> formItems = new ArrayList<FormItem>();
    private FormItemAdapter adapter;
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.getXLayout)
    RelativeLayout getXLayout;

    private ListView listView;

    /**
     * Sent as the "order" parameter; toggleOrder switches it between "0" and "1".
     */
    protected String orderType = "0";//默认0是升序，1是降序
    /**
     * 页码
     */
    protected int pageNumber;
    /**
     * targetId and judge come from the "id" and "judge" arguments and are sent only when both are
     * non-zero.
     */
    protected int targetId;
    protected int judge;
    /**
     * 开始日期
     */
    protected String startTime;
    /**
     * 结束日期
     */
    protected String endTime;
    /**
     * 任务类型
     */
    protected String taskType;
    /**
     * 部门名称
     */
    protected String departmentName;
    protected String searchProfessId;
    protected String searchId;
    protected String rateType;
    private boolean isMain;
    protected String companyIds;
    protected String eIds;

    /**
     * Starting at page 1 makes the first request ask for the first page; taskType and
     * departmentName stay null, so no task_type parameter is sent.
     */
    public TaskListFragment() {
        pageNumber = 1;
    }

    /**
     * taskType decides the task_type parameter and whether ratetype is sent; departmentName fills
     * the department header cell.
     */
    @SuppressLint("ValidFragment")
    public TaskListFragment(String taskType, String departmentName) {
        this.pageNumber = 1;
        this.taskType = taskType;
        this.departmentName = departmentName;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_statistics_bellow, container, false);
        // Binding must come before any use of the view fields, including setText on the next line.
        ButterKnife.bind(this, view);
        textView_department.setText(departmentName);
        initView(inflater);
        return view;
    }

    private void initView(LayoutInflater inflater) {
        // Arguments are read before the adapter is built, because the adapter takes judge.
        Bundle arguments = getArguments();
        if (arguments != null) {
            judge = arguments.getInt("judge", 0);
            targetId = arguments.getInt("id", 0);
            isMain = arguments.getBoolean("is_main", false);
        }
        //本地广播注册
        registerBroadcast(this, new String[]{"com.data.statistics.refresh"});
        listView = pullToRefreshListView.getRefreshableView();
        // A pull gesture calls onRefresh, which restarts at page 1.
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new FormItemAdapter(context, formItems, judge);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // 上啦加载
        addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);
        //填充数据
        getXLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once layout has placed the header cells, since getX is only meaningful
                // after layout; the screen width serves as the right edge of the last column.
                adapter.setRateX(textViewProblemDiscovery_rate.getX());
                adapter.setNormalX(textViewNormalNumber.getX());
                adapter.setAbnormalX(textViewAbnormalNumber.getX());
                adapter.setDepartmentX(textView_department.getX());
                adapter.setRightEdge(userInfo.getScreenWidth());
                refreshAdapter();
                textViewProblemDiscovery_rate.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // First request at page 1 with the cache flag on; no date or other filters are set until a
        // refresh broadcast arrives.
        sendRequest(context, getRequestUrl(), true, pullToRefreshListView, this, 0, buildParams(), this);
    }

    /**
     * Parses the reply and updates formItems. A null parse result only shows a toast and returns
     * without refreshing the list. Page 1 is cleared before the status is checked, so an error
     * reply on page 1 leaves an empty list. Example: pageNumber 1 and status 200 with 20 rows
     * gives a cleared list, 20 rows and pageNumber 2.
     */
    private void handleFormData(String response) throws Exception {
        DataFormDetailEntity dataFormDetailEntity = JsonUtils.fromJson(response, DataFormDetailEntity.class);
        if (dataFormDetailEntity == null) {
            ToastUtils.show(context, R.string.data_abnormal);
            return;
        }
        // The empty view is created once, on the first reply that gets this far.
        if (listView.getEmptyView() == null) {
            listView.setEmptyView(createEmptyView(R.string.no_data_statistics));
        }
        if (pageNumber == 1) {
            formItems.clear();
        }

        switch (dataFormDetailEntity.getStatus()) {
            case 200:
                try {
                    if (dataFormDetailEntity.getData().getRankList() != null) {
                        formItems.addAll(dataFormDetailEntity.getData().getRankList());
                        pageNumber++;
                    } else {
                        // Messages are only toasted while this page is the one shown to the user.
                        if (userVisible) {
                            ToastUtils.show(context, dataFormDetailEntity.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 401:
            case 402:
            case 403:
                if (userVisible) {
                    ToastUtils.show(context, dataFormDetailEntity.getMsg());
                }
                break;
            default:
                if (userVisible) {
                    ToastUtils.show(context, dataFormDetailEntity.getMsg());
                }
                break;
        }
        // Notified on every status, so a list emptied for page 1 is shown as empty.
        refreshAdapter();
    }

    /**
     * The loadCache flag is passed straight to sendRequest: toggleOrder and the broadcast pass
     * true, while pull and load-more pass false.
     */
    private void loadData(boolean loadCache) {
        sendRequest(context, getRequestUrl(), loadCache, pullToRefreshListView, this, 0, buildParams(), this);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.textView_problem_discovery_rate)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_problem_discovery_rate:
                toggleOrder();
                break;
        }
    }

    /**
     * Flips the order and swaps the header icon, then reloads from page 1. Example: "0" becomes
     * "1" with the descending icon, and the request carries order=1 and page=1. Any other value
     * leaves orderType unchanged but still reloads.
     */
    @SuppressLint("NewApi")
    private void toggleOrder() {
        if ("0".equals(orderType)) {
            orderType = "1";
            //降序
            textViewProblemDiscovery_rate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_descending_order, 0);
        } else if ("1".equals(orderType)) {
            //升序
            orderType = "0";
            textViewProblemDiscovery_rate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_ascending_order, 0);
        }
        pageNumber = 1;
        loadData(true);
    }

    /**
     * Subclasses can point the same list logic at another endpoint by overriding this, together
     * with buildParams.
     */
    protected String getRequestUrl() {
        return ApiUrls.DATA_FORM_DETAIL;
    }

    /**
     * Mirrors the page-1 clearing of handleFormData, so a failed first page shows the empty view
     * while a failed later page keeps the rows already loaded.
     */
    @Override
    public void onFailure(ApiRequest request, String response) {
        if (listView.getEmptyView() == null) {
            listView.setEmptyView(createEmptyView(R.string.no_data_statistics));
        }
        if (pageNumber == 1) {
            formItems.clear();
        }
        refreshAdapter();
        finishLoading();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        pageNumber = 1;
        startTime = intent.getStringExtra("starttime");
        endTime = intent.getStringExtra("endtime");
        searchProfessId = intent.getStringExtra("professid");
        searchId = intent.getStringExtra("searchId");
        rateType = intent.getStringExtra("ratetype");
        companyIds = intent.getStringExtra("company_ids");
        eIds = intent.getStringExtra("eids");
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        // Skipped while a pull refresh is running, so a load-more request does not run alongside
        // the page-1 reload.
        if (!pullToRefreshListView.isRefreshing()) {
            loadData(false);
        }
    }

    /**
     * 构建请求参数
     *
     * @return
     */
    protected RequestParams buildParams() {
        RequestParams params = RequestParamsFactory.create(context);
        // id and judge are sent together or not at all.
        if (targetId != 0 && judge != 0) {
            params.put("id", targetId + "");
            params.put("judge", "" + judge);
        }

        params.put("page", String.valueOf(pageNumber));
        //任务类型
        if (!StringUtils.isEmpty(taskType)) {
            params.put("task_type", String.valueOf(taskType));
        }
        //开始时间
        if (!StringUtils.isEmpty(startTime)) {
            params.put("start", String.valueOf(startTime));
        }
        //结束时间
        if (!StringUtils.isEmpty(endTime)) {
            params.put("end", String.valueOf(endTime));
        }

        //专业id
        if (!StringUtils.isEmpty(searchProfessId)) {
            params.put("professid", searchProfessId);
        }
        if (!StringUtils.isEmpty(searchId)) {
            params.put("searchId", searchId);
        }
        if (!StringUtils.isEmpty(companyIds)) {
            params.put("company_id", companyIds);
        }
        if (!StringUtils.isEmpty(eIds)) {
            params.put("eid", eIds);
        }
        // 仅task_type为0或1时传ratetype
        if ("0".equals(taskType) || "1".equals(taskType)) {
            if (!StringUtils.isEmpty(rateType)) {
                params.put("ratetype", rateType);
            }
        }
        //排序方式;
        if (!StringUtils.isEmpty(orderType)) {
            params.put("order", orderType);
        }
        return params;
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        // Only status code 0 is parsed; parse errors are caught so finishLoading still runs for
        // every reply.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    handleFormData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        finishLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = isVisibleToUser;
        } else {
            userVisible = isVisibleToUser;
        }
    }

    /**
     * False until the first visibility hint, so no toasts are shown before then.
     */
    private boolean userVisible;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count one row ahead of formItems, so position 1 maps to index 0. Rows
        // whose judge is 4, and every row when this fragment's judge is 4, open nothing.
        if (formItems.get(position - 1).getJudge() != 4 && judge != 4) {
            Intent detail = new Intent(context, ProjectStatisticsActivity.class);
            detail.putExtra("judge", formItems.get(position - 1).getJudge());
            detail.putExtra("id", formItems.get(position - 1).getFindId());
            detail.putExtra("is_main", false);
            context.startActivity(detail);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resetting the page makes handleFormData clear the old rows when the reply arrives.
        pageNumber = 1;
        loadData(false);
    }
}
