/*
 * Loads the totals once when the view is built and again on each applyFilter, each time with the
 * current startTime and endTime. onSuccess writes them into summaryView and, on a good reply while
 * fragments is still empty, builds the three list pages and hands them to insideView. Both date
 * labels share one click handler, which stores the picked day in startTime or endTime. A new range
 * therefore takes effect only when the host calls applyFilter.
 */
package com.lorlatec.wuye.app.data_statistics.project_statistics.fragment;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import api.ApiUrls;

import picker.DatePicker;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.data_statistics.entity.DataFormDetailEntity;
import com.lorlatec.wuye.app.data_statistics.multipurpose.fragment.TaskListFragment;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.base.FragmentInsideView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 详情: the totals of the unit asked for (arguments "judge" and "id") over three lists of its rows,
 * for all, daily and special tasks. The lists are made once the first reply names the unit; its
 * name heads their first column. The filter panel (opened by the host's filter button) sets a
 * date range, which applyFilter sends to the lists and the totals.
 */
public class FormDetailFragment extends BaseFragment implements RequestCallback, View.OnClickListener {
    /** The tab pages, made by createTabFragments. */
    protected List<Fragment> fragments = new ArrayList<>();

    /**
     * Null until onCreateView runs, which is why setFilterPanelVisible checks it first.
     */
    private View filterPanel;
    private TextView startView;
    private TextView endView;
    private TextView summaryView;
    private FragmentInsideView insideView;
    /**
     * startTime and endTime stay null until a date is picked, and while null loadSummary sends no
     * start or end.
     */
    private String startTime;
    private String endTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_detail, container, false);
        filterPanel = view.findViewById(R.id.layout_filter);
        startView = (TextView) view.findViewById(R.id.textView_start_date);
        endView = (TextView) view.findViewById(R.id.textView_end_date);
        summaryView = (TextView) view.findViewById(R.id.textView_detail_summary);
        insideView = (FragmentInsideView) view.findViewById(R.id.inside_view);
        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
        // The first request goes out as soon as the view exists, so getArguments must not be null
        // here, since loadSummary reads it without a check.
        loadSummary();
        return view;
    }

    /**
     * Overriding this sends the same parameters to another address and keeps the same reply
     * handling.
     */
    protected String getRequestUrl() {
        return ApiUrls.DATA_FORM_DETAIL;
    }

    /** The list pages, in tab order all, daily, special; columnTitle heads their first column. */
    public void createTabFragments(Bundle bundle, String columnTitle) {
        // Each call appends three more pages; onSuccess calls it only while fragments is empty, so
        // the pages are made once.
        String[] taskTypes = {"0", "1", "2"};
        for (String taskType : taskTypes) {
            TaskListFragment fragment = new TaskListFragment(taskType, columnTitle);
            // All three pages share the one bundle, so each sees the same id and judge.
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    /** The host may close the panel before this page has its views; it starts closed. */
    public void setFilterPanelVisible(boolean visible) {
        if (filterPanel != null) {
            filterPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The lists and the totals are asked for again within the chosen dates. */
    public void applyFilter() {
        // setPackage limits the broadcast to receivers in this app's package; a time still null
        // goes out as a null extra.
        Intent intent = new Intent("com.data.statistics.refresh");
        intent.setPackage(context.getPackageName());
        intent.putExtra("starttime", startTime);
        intent.putExtra("endtime", endTime);
        context.sendBroadcast(intent);
        // The totals reload here too, with the same dates the broadcast carried.
        loadSummary();
    }

    private void loadSummary() {
        Bundle args = getArguments();
        RequestParams params = RequestParamsFactory.create(context);
        // id and judge go out only as a pair: with id 12 and judge 0 neither is sent, and a
        // missing key reads as 0 in the same way.
        if (args.getInt("id", 0) != 0 && args.getInt("judge", 0) != 0) {
            params.put("id", String.valueOf(args.getInt("id")));
            params.put("judge", String.valueOf(args.getInt("judge")));
        }
        // The totals always ask for page 1.
        params.put("page", "1");
        if (!StringUtils.isEmpty(startTime)) {
            params.put("start", startTime);
        }
        if (!StringUtils.isEmpty(endTime)) {
            params.put("end", endTime);
        }
        sendRequest(context, getRequestUrl(), false, 0, params, this);
    }

    @Override
    public void onClick(final View v) {
        // A new picker without a time part is built on each tap.
        DatePicker picker = new DatePicker(context, DatePicker.DatePickerMode.ALL);
        picker.setShowTime(false);
        picker.setOnDateSetListener(new DatePicker.OnDateSetListener() {
            @Override
            public void onDateSet(Date date) {
                String day = DateUtils2.format(date, "yyyy-MM-dd");
                // Only the two date labels have this listener, so any view other than startView is
                // endView.
                if (v == startView) {
                    startTime = day;
                } else {
                    endTime = day;
                }
                ((TextView) v).setText(day);
            }
        });
        picker.show();
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        // fromJson gives null for a reply it cannot parse, which shows the data_abnormal toast.
        DataFormDetailEntity entity = JsonUtils.fromJson(response, DataFormDetailEntity.class);
        if (entity == null) {
            ToastUtils.show(context, R.string.data_abnormal);
        } else if (entity.getStatus() == 200 && entity.getData() != null) {
            DataFormDetailEntity.FormData data = entity.getData();
            // The rate goes through ChartFragment.percent before filling the statistics_summary
            // format along with name, total and finish.
            summaryView.setText(getString(R.string.statistics_summary, data.getName(), data.getTotal(),
                    data.getFinish(), ChartFragment.percent(data.getRate())));
            // Later replies, such as those after applyFilter, update only the totals text because
            // the pages already exist.
            if (fragments.isEmpty()) {
                createTabFragments(getArguments(), data.getName());
                String[] titles = getResources().getStringArray(R.array.statistics_task_types);
                // The statistics_task_types array must hold at least one entry, or titles[0]
                // throws.
                insideView.setData(getChildFragmentManager(), fragments, titles, titles[0]);
            }
        } else {
            // entity is not null here, so a status other than 200 or missing data shows the
            // server's msg.
            ToastUtils.show(context, entity.getMsg());
        }
    }

    @Override
    public void onFailure(ApiRequest request, String response) {
        // A failed request leaves the totals text and any pages as they were.
        ToastUtils.show(context, R.string.data_request_fail);
    }
}
