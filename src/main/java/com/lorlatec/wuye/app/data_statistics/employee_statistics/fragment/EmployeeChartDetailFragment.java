/*
 * Shows an employee's task statistics as line charts, switched by three tabs for all, daily and
 * special tasks. When its view is created, it binds the views, attaches click listeners and posts
 * a request carrying the "type" argument. A successful reply with status 200 builds one
 * LineChartFragment per series, each given its data list under the key "date". onClick then styles
 * the chosen tab and swaps its chart into the container through the child fragment manager.
 * Failures and other statuses are reported as toasts.
 */
package com.lorlatec.wuye.app.data_statistics.employee_statistics.fragment;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import api.ApiUrls;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.data_statistics.entity.DataEmployeeChartDetailEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

public class EmployeeChartDetailFragment extends BaseFragment implements RequestCallback, View.OnClickListener {
    @Bind(R.id.tv_all_task)
    TextView tvAllTask;
    @Bind(R.id.tv_daily_task)
    TextView tvDailyTask;
    @Bind(R.id.tv_specil_task)
    TextView tvSpecilTask;

    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;
    /**
     * Copied from the arguments by loadData and read by buildRequest, so loadData must set it
     * before building the request.
     */
    private int dataType;
    /**
     * Recreated on every successful response. onClick creates an empty one only if a tab is tapped
     * before any data arrives.
     */
    private LineChartFragment allFragment;
    private LineChartFragment specialFragment;
    private LineChartFragment dailyFragment;

    private void loadData() {
        // Arguments must have been set, because getArguments returns null otherwise and getInt
        // would throw NullPointerException. A missing "type" sends "0".
        Bundle bundle = getArguments();
        dataType = bundle.getInt("type", 0);
        sendRequest(context, ApiUrls.EMPLOYEE_CHART_DETAIL, true, 0, buildRequest(), this);
    }

    /**
     * The fragment itself handles all three tab clicks, through the id switch in onClick.
     */
    private void setClickListeners(LayoutInflater inflater) {
        tvAllTask.setOnClickListener(this);
        tvDailyTask.setOnClickListener(this);
        tvSpecilTask.setOnClickListener(this);
    }

    private void showCharts(DataEmployeeChartDetailEntity entity) {
        // The all-tasks chart is committed here and committed again through onClick at the end,
        // which also styles the tabs. The daily and special charts are only prepared here and are
        // shown when their tab is tapped.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        allFragment = new LineChartFragment();
        Bundle bundle = new Bundle();
        // getAll, getDay and getTemp feed the all, daily and special charts. A null getData throws
        // here, which onSuccess catches and only prints.
        bundle.putParcelableArrayList("date", entity.getData().getAll());
        allFragment.setArguments(bundle);
        ft.replace(R.id.fragment_container, allFragment);
        ft.commit();

        dailyFragment = new LineChartFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putParcelableArrayList("date", entity.getData().getDay());
        dailyFragment.setArguments(bundle1);


        specialFragment = new LineChartFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putParcelableArrayList("date", entity.getData().getTemp());
        specialFragment.setArguments(bundle2);

        onClick(tvAllTask);
    }

    private RequestParams buildRequest() {
        RequestParams requestParams = RequestParamsFactory.create(context);
        // The type is sent as a string; for example, dataType 1 becomes "1".
        requestParams.put("type", "" + dataType);
        return requestParams;
    }

    @Override
    public void onFailure(ApiRequest request, String response) {
        ToastUtils.show(context, R.string.data_request_fail);
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        // Only status code 0 is handled; any other code is ignored with no message.
        switch (request.getStatusCode()) {
            case 0:
                DataEmployeeChartDetailEntity entity = JsonUtils.fromJson(response,
                        DataEmployeeChartDetailEntity.class);
                // A null parse result shows the data_abnormal toast instead of charts.
                if (entity == null) {
                    ToastUtils.show(context, R.string.data_abnormal);
                } else {
                    switch (entity.getStatus()) {
                        case 200:
                            try {
                                showCharts(entity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // 401 to 403 and every other non-200 status all show the server's message
                        // in the same way.
                        case 401:
                        case 402:
                        case 403:
                            ToastUtils.show(context, entity.getMsg());
                            break;
                        default:
                            ToastUtils.show(context, entity.getMsg());
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // The transaction is begun before the id check, so an id outside the three tabs leaves it
        // uncommitted.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        switch (v.getId()) {
            case R.id.tv_all_task:
                // The selected tab gets a filled drawable with white text, and the other two get
                // white drawables with orange text; each keeps the left, middle or right corner
                // shape that matches its position.
                tvAllTask.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_yellow_left_corners));
                tvAllTask.setTextColor(ContextCompat.getColor(context, R.color.white));
                tvDailyTask.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_yellow_white_middle));
                tvDailyTask.setTextColor(ContextCompat.getColor(context, R.color.orange));
                tvSpecilTask.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_yellow_white_right_corners));
                tvSpecilTask.setTextColor(ContextCompat.getColor(context, R.color.orange));
                // A tab tapped before data arrives gets a LineChartFragment with no arguments.
                if (allFragment == null) {
                    allFragment = new LineChartFragment();
                }
                ft.replace(R.id.fragment_container, allFragment);
                ft.commit();
                break;

            case R.id.tv_daily_task:
                tvAllTask.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_yellow_white_left_corners));
                tvAllTask.setTextColor(ContextCompat.getColor(context, R.color.orange));
                tvDailyTask.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_yellow_middle));
                tvDailyTask.setTextColor(ContextCompat.getColor(context, R.color.white));
                tvSpecilTask.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_yellow_white_right_corners));
                tvSpecilTask.setTextColor(ContextCompat.getColor(context, R.color.orange));
                if (dailyFragment == null) {
                    dailyFragment = new LineChartFragment();
                }
                ft.replace(R.id.fragment_container, dailyFragment);
                ft.commit();
                break;

            case R.id.tv_specil_task:
                tvAllTask.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_yellow_white_left_corners));
                tvAllTask.setTextColor(ContextCompat.getColor(context, R.color.orange));
                tvDailyTask.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_yellow_white_middle));
                tvDailyTask.setTextColor(ContextCompat.getColor(context, R.color.orange));
                tvSpecilTask.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_yellow_right_corners));
                tvSpecilTask.setTextColor(ContextCompat.getColor(context, R.color.white));
                if (specialFragment == null) {
                    specialFragment = new LineChartFragment();
                }
                ft.replace(R.id.fragment_container, specialFragment);
                ft.commit();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_chart_detail, container, false);
        ButterKnife.bind(this, view);
        setClickListeners(inflater);
        // loadData runs after binding, since showCharts ends in onClick, which restyles the bound
        // tab views.
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the view binder once the view is destroyed.
        ButterKnife.unbind(this);
    }
}
