/*
 * Loads one complaint order by "taskid" and lets an approver pass or refuse it. initData sends the
 * detail request with code 0, and either button sends the approval with code 1. onSuccess tells
 * the two replies apart by request.getStatusCode(). The detail reply fills the texts and decides
 * whether the buttons appear. A successful approval broadcasts "com.workorder.detail" and closes
 * the screen. stateName is shared with the list fragment so rows and the detail show the same
 * label.
 */
package com.lorlatec.wuye.app.work_order.complaint_order_audit;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import api.ApiUrls;
import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderApproveListEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.utils.DateUtils2;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

/**
 * One complaint order under approval: what was complained about, who is responsible, when, and
 * its approval state. Opened as the approver's (type "2") while still in review, it can be passed
 * or refused.
 */
public class AlreadyStartDetailActivity extends BaseActivity implements RequestCallback, View.OnClickListener {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.ll_buttons)
    View llButtons;
    @Bind(R.id.btn_pass)
    Button btnPass;
    @Bind(R.id.btn_refuse)
    Button btnRefuse;

    private String taskId;
    /**
     * The intent's "type"; only "2" can make the approval buttons visible.
     */
    private String type;

    /** The approval state's name: 1 in review, 2 and 4 passed, 3 refused. */
    public static String stateName(String status) {
        if ("1".equals(status)) {
            return "审批中";
        } else if ("3".equals(status)) {
            return "未通过";
        } else if ("2".equals(status) || "4".equals(status)) {
            return "已通过";
        }
        // Any other status, null included, gets an empty label instead of an error.
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_already_start_detail;
    }

    @Override
    public void initIntentData() {
        taskId = getIntent().getStringExtra("taskid");
        type = getIntent().getStringExtra("type");
        // The buttons stay hidden until the detail reply shows the order is still in review, so
        // nothing can be approved before it has loaded.
        llButtons.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        setTitleText(R.string.complaint_order_detail);
        btnPass.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
    }

    @Override
    public void initData() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        params.put("taskid", taskId);
        sendRequest(this, ApiUrls.COMPLAINT_ORDER_DETAIL, true, true, 0, params, this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons send the same request and differ only in evaluate_status. "2" is sent for
        // pass and "3" for refuse, which stateName shows as passed and refused.
        if (v == btnPass || v == btnRefuse) {
            RequestParams params = RequestParamsFactory.create(this);
            params.put("userid", String.valueOf(userInfo.getUserId()));
            params.put("taskid", taskId);
            params.put("evaluate_status", v == btnPass ? "2" : "3");
            sendRequest(this, ApiUrls.COMPLAINT_APPROVE, true, false, 1, params, this);
        } else {
            // Clicks on other views go to the base activity's handler.
            super.onClick(v);
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String responseString) {
        if (request.getStatusCode() == 0) {
            InfoResponseEntityBase<WorkOrderApproveListEntity> reply = JsonUtils.fromJson(responseString,
                    new TypeToken<InfoResponseEntityBase<WorkOrderApproveListEntity>>() {
                    }.getType());
            // A parse failure shows the abnormal-data text. A non-200 status or missing data shows
            // the server's message, and the screen stays blank with its buttons hidden.
            if (reply == null || reply.getStatus() != 200 || reply.getData() == null) {
                ToastUtils.show(this, reply == null ? getString(R.string.data_abnormal) : reply.getMsg());
                return;
            }
            WorkOrderApproveListEntity order = reply.getData();
            tvTitle.setText(order.getComplain_des());
            tvDetail.setText("责任人：" + order.getUser_name()
                    + "\n所属区域：" + order.getRange_type()
                    + "\n任务来源：" + order.getTask_from()
                    + "\n发布时间：" + DateUtils2.formatTime(order.getStarttime())
                    + "\n申请时间：" + DateUtils2.formatTime(order.getCreatetime())
                    + "\n审批状态：" + stateName(order.getEvaluate_status()));
            // the awaiting list and push 107 open it with type "2"
            llButtons.setVisibility("2".equals(type) && "1".equals(order.getEvaluate_status()) ? View.VISIBLE : View.GONE);
        } else {
            // The approval reply is parsed without a data type because only its status and message
            // are read.
            InfoResponseEntityBase reply = JsonUtils.fromJson(responseString, InfoResponseEntityBase.class);
            if (reply == null) {
                ToastUtils.show(this, R.string.data_abnormal);
                return;
            }
            ToastUtils.show(this, reply.getMsg());
            // On 200, the broadcast makes listening lists such as ComplaintOrderStartFragment
            // reload before the screen closes. On any other status the screen stays open, so the
            // user can try again.
            if (reply.getStatus() == 200) {
                sendBroadcast(new Intent("com.workorder.detail"));
                finish();
            }
        }
    }

    @Override
    public void onFailure(ApiRequest request, String responseString) {
        // Both requests end here on failure; a failed approval leaves the screen and its buttons
        // as they were.
        ToastUtils.show(this, R.string.data_request_fail);
    }
}
