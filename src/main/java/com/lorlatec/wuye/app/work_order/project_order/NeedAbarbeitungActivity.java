/*
 * Lets a user send a rectification request for a task: it reads the task, deal number, receiver
 * and return-visit flag from the launching intent, then collects a description and a completion
 * time and posts them to the server. The date picker sets endTime, which the confirm handler
 * checks together with the description before it builds the parameters and sends. The reply
 * arrives through onSuccess and goes to handleResult; on status 200 the activity returns result
 * code 88, may broadcast refresh intents, and closes.
 */
package com.lorlatec.wuye.app.work_order.project_order;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import com.google.gson.reflect.TypeToken;

import picker.DatePicker;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.base.ItemOneLineShowRightSideView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeNoPhotoView;

import java.util.Date;

public class NeedAbarbeitungActivity extends BaseActivity implements RequestCallback {

    @Bind(R.id.itwd_complete_describe)
    ItemTextWriteDescribeNoPhotoView itwdCompleteDescribe;
    @Bind(R.id.iols_select_abarbeitung_time)
    ItemOneLineShowRightSideView iolsSelectAbarbeitungTime;
    @Bind(R.id.button_confirm)
    Button buttonConfirm;
    // 任务ID
    private String taskId;
    private String dealNum;
    // 接收人ID
    private String receiverId;
    // 结束时间
    private String endTime;
    // 是否回访
    private boolean isReturnVisit;
    // 时间选择器
    private DatePicker datePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_need_abarbeitung;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskid");
        dealNum = intent.getStringExtra("deal_num");
        receiverId = intent.getStringExtra("receiverid");
        // Defaults to false when the extra is missing, and in that case no refresh broadcasts are
        // sent on success.
        isReturnVisit = intent.getBooleanExtra("is_return_visit", false);

    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.need_change));
        buttonConfirm.setText(R.string.certain);
        initTitleBar();
        itwdCompleteDescribe.setHintContent("请输入描述内容");
        itwdCompleteDescribe.setTextCharMaxLen(300);
        buttonConfirm.setText(R.string.confirm);
        // This replaces the debouncing listener attached by the view binder, so confirm clicks
        // reach onClick directly.
        buttonConfirm.setOnClickListener(this);
        iolsSelectAbarbeitungTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
    }


    @Override
    public void onFailure(ApiRequest request, String result) {

    }

    @Override
    public void onSuccess(ApiRequest request, String errorMsg) {
        // Only a request whose status code is 0 is processed. Any other code is ignored, and a
        // parse failure is only printed.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    // Despite its name, this parameter carries the response body, which is parsed
                    // as JSON.
                    handleResult(errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    @OnClick(R.id.button_confirm)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_confirm:
                // 描述信息限制
                if (StringUtils.isEmpty(itwdCompleteDescribe.getContent())) {
                    ToastUtils.show(context, R.string.please_input_describe);
                    return;
                }
                // endTime stays null until a valid time is picked and is reset to null when a pick
                // is rejected, so this blocks sending without a time at least an hour ahead.
                if (StringUtils.isEmpty(endTime)) {
                    ToastUtils.show(context, "请选择完成时间");
                    return;
                }
                // 网络请求
                sendRequest(context, api.ApiUrls.NEED_ABARBEITUNG, true, false,
                        0, buildParams(), this);
                break;
        }
    }

    /**
     * 解析并处理请求结果
     */
    private void handleResult(String backData) throws Exception {
        // 解析后台返回参数
        InfoResponseEntityBase responseEntityBase =
                JsonUtils.fromJson(backData, new TypeToken<InfoResponseEntityBase>() {
                }.getType());
        switch (responseEntityBase.getStatus()) {
            case 200:
                try {
                    // Result code 88 tells the calling screen that the server answered with status
                    // 200.
                    setResult(88);
                    finishWithRefresh();
                    ToastUtils.show(context, responseEntityBase.getMsg());
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A 401 reply only shows the server message, the same as the default branch.
            case 401:
                ToastUtils.show(context, responseEntityBase.getMsg());
                break;
            default:
                ToastUtils.show(context, responseEntityBase.getMsg());
                break;
        }
    }

    /**
     * 组装网络请求参数
     */
    private RequestParams buildParams() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("taskid", taskId);
        params.put("userid", "" + userInfo.getUserId());
        params.put("des", itwdCompleteDescribe.getContent());
        // endTime is a Unix time in seconds as text, set by the date picker.
        params.put("endtime", endTime);
        // dealNum and receiverId are sent as read from the intent and may be null if those extras
        // were missing.
        params.put("deal_num", dealNum);
        params.put("receiverid", receiverId);
        return params;
    }

    private void finishWithRefresh() {
        if (isReturnVisit) {
            // Both actions are broadcast only for return visits, so any receivers registered for
            // them can reload.
            sendBroadcast(new Intent("com.sort.refresh"));
            sendBroadcast(new Intent("com.sort.already.refresh"));
        }
        finish();
    }
    /**
     * 显示时间选择器
     */
    private void showDatePicker() {
        datePicker = new DatePicker(NeedAbarbeitungActivity.this,
                DatePicker.DatePickerMode.ALL);
        Date oldDate = new Date();
        // Starting 61 minutes ahead makes the default choice pass the one-hour check below, as
        // long as it is confirmed within one minute.
        oldDate.setTime(System.currentTimeMillis() + 61 * 60 * 1000);
        datePicker.setDate(oldDate);
        datePicker.setCyclic(true);
        datePicker.setCancelable(true);
        datePicker.setOnDateSetListener(new DatePicker.OnDateSetListener() {
            @Override
            public void onDateSet(Date date) {
                // The gap is measured at the moment of picking. If it is 10:00 and 10:30 is
                // chosen, the 30-minute gap is under the 60-minute minimum, so the choice is
                // rejected and cleared.
                if (date.getTime() - System.currentTimeMillis() < 1 * 60 * 60 * 1000) {
                    ToastUtils.show(context, R.string.please_subscribe_time_choose_more_than_1_hour);
                    endTime = null;
                    iolsSelectAbarbeitungTime.setContent("");
                } else {
                    // Milliseconds are divided down to whole seconds, so 90,000,500 ms is stored
                    // as "90000".
                    endTime = String.valueOf(date.getTime() / 1000);
                    iolsSelectAbarbeitungTime.setContentWithColor(DateUtils2.formatDate(date), R.color.common_text_gray_dark);
                }
            }
        });
        datePicker.show();
    }
}
