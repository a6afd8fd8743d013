/*
 * Builds the request parameters from the arguments in onCreateView and sends a single request for
 * page 1. A reply with status 200 and data fills the summary line and adds one bar row per
 * rankList item. A parse failure, any other status or a failed request shows a toast instead. Each
 * bar's length comes from layout weights: the filled view gets the rate and the rest view gets one
 * minus the rate.
 */
package com.lorlatec.wuye.app.data_statistics.project_statistics.fragment;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import api.ApiUrls;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.data_statistics.entity.DataFormDetailEntity;
import com.lorlatec.wuye.app.data_statistics.entity.FormItem;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

import java.math.BigDecimal;

/**
 * 图表: the totals of the unit asked for (arguments "judge" and "id", as the detail list sends
 * them) and one bar per row under it, as long as its completion rate. With "type" 1 the rows are
 * the employees (all their tasks), otherwise the units one level down.
 */
public class ChartFragment extends BaseFragment implements RequestCallback {
    private TextView summaryView;
    private LinearLayout barsLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        summaryView = (TextView) view.findViewById(R.id.textView_chart_summary);
        barsLayout = (LinearLayout) view.findViewById(R.id.layout_chart_bars);
        Bundle args = getArguments();
        // Arguments must be set; without them this line throws.
        boolean employees = args.getInt("type", 0) == 1;
        RequestParams params = RequestParamsFactory.create(context);
        if (employees) {
            params.put("task_type", "0");
        } else if (args.getInt("id", 0) != 0 && args.getInt("judge", 0) != 0) {
            params.put("id", String.valueOf(args.getInt("id")));
            params.put("judge", String.valueOf(args.getInt("judge")));
        }
        // Only page 1 is requested, so only the first page of rankList is shown.
        params.put("page", "1");
        sendRequest(context, employees ? ApiUrls.EMPLOYEE_FORM_LIST : ApiUrls.DATA_FORM_DETAIL, false, 0, params, this);
        return view;
    }

    /** A rate sent as a fraction ("0.756") as a percentage with at most two decimals ("75.6%"). */
    static String percent(String rate) {
        // "0.756" becomes about 75.6, is rounded to two decimals and shows as "75.6%"; "0.5" gives
        // "50.0%", because doubleValue keeps one decimal.
        BigDecimal decimal = new BigDecimal(Double.valueOf(rate) * 100);
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%";
    }

    private void showChart(DataFormDetailEntity.FormData data) {
        summaryView.setText(getString(R.string.statistics_summary, data.getName(), data.getTotal(),
                data.getFinish(), percent(data.getRate())));
        barsLayout.removeAllViews();
        if (data.getRankList() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (FormItem item : data.getRankList()) {
            View row = inflater.inflate(R.layout.item_chart_bar, barsLayout, false);
            ((TextView) row.findViewById(R.id.textView_bar_name)).setText(item.getName());
            ((TextView) row.findViewById(R.id.textView_bar_value)).setText(
                    item.getFinish() + "/" + item.getTotal() + "  " + percent(item.getRate()));
            // A rate of 0.75 gives the bar weight 0.75 and the rest 0.25, so the bar takes three
            // quarters of the space they share.
            float rate = Float.valueOf(item.getRate());
            ((LinearLayout.LayoutParams) row.findViewById(R.id.view_bar).getLayoutParams()).weight = rate;
            ((LinearLayout.LayoutParams) row.findViewById(R.id.view_bar_rest).getLayoutParams()).weight = 1 - rate;
            barsLayout.addView(row);
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        // A reply that cannot be parsed shows the data-abnormal toast.
        DataFormDetailEntity entity = JsonUtils.fromJson(response, DataFormDetailEntity.class);
        if (entity == null) {
            ToastUtils.show(context, R.string.data_abnormal);
        } else if (entity.getStatus() == 200 && entity.getData() != null) {
            showChart(entity.getData());
        } else {
            ToastUtils.show(context, entity.getMsg());
        }
    }

    @Override
    public void onFailure(ApiRequest request, String response) {
        // The failure text is not shown; only a fixed message appears.
        ToastUtils.show(context, R.string.data_request_fail);
    }
}
