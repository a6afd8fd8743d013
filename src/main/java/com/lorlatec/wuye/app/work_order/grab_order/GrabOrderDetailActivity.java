/*
 * Shows one grabbable order and lets the user grab it. BaseActivity's onCreate binds the views,
 * then calls initIntentData, initView and initData in that order, so id is read before the detail
 * request goes out. Both requests report to onSuccess, which tells them apart by the request code
 * given to sendRequest: 0 for the detail, 1 for the grab.
 */
package com.lorlatec.wuye.app.work_order.grab_order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import api.ApiUrls;
import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.work_order.grab_order.entity.GrabOrderDetailEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.utils.DateUtils2;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

/**
 * One order open for grabbing: what and where, who raised it and when; the grab button takes it
 * (it becomes the user's to-do order) and the grab list refreshes.
 */
public class GrabOrderDetailActivity extends BaseActivity implements RequestCallback, View.OnClickListener {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.button_grab)
    Button buttonGrab;

    /**
     * The order id from the launching intent, used by both requests.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grab_order_detail;
    }

    @Override
    public void initIntentData() {
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        setTitleText(R.string.grab_order_detail);
        buttonGrab.setOnClickListener(this);
    }

    @Override
    public void initData() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("id", id);
        // Request code 0 marks the detail reply. cancelable true lets the back key close the
        // loading dialog.
        sendRequest(this, ApiUrls.GRAB_ORDER_DETAIL, true, true, 0, params, this);
    }

    @Override
    public void onClick(View v) {
        if (v == buttonGrab) {
            RequestParams params = RequestParamsFactory.create(this);
            params.put("userid", String.valueOf(userInfo.getUserId()));
            params.put("id", id);
            // Request code 1 marks the grab reply. With cancelable false, BaseActivity installs
            // BLOCK_BACK, so the loading dialog stays open on back while the grab is sent.
            sendRequest(this, ApiUrls.GRAB_ORDER, true, false, 1, params, this);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String responseString) {
        // The request code set in sendRequest comes back as the status code, and it splits detail
        // replies from grab replies.
        if (request.getStatusCode() == 0) {
            InfoResponseEntityBase<GrabOrderDetailEntity> reply = JsonUtils.fromJson(responseString,
                    new TypeToken<InfoResponseEntityBase<GrabOrderDetailEntity>>() {
                    }.getType());
            if (reply == null || reply.getStatus() != 200 || reply.getData() == null) {
                ToastUtils.show(this, reply == null ? getString(R.string.data_abnormal) : reply.getMsg());
                // Without a valid detail, grabbing is disabled, so no grab is sent for an order
                // that could not be shown.
                buttonGrab.setEnabled(false);
                return;
            }
            GrabOrderDetailEntity order = reply.getData();
            tvTitle.setText(order.getDes());
            // String concatenation prints null fields as the text null, so a missing build or
            // house shows up that way in the address line.
            tvDetail.setText("楼栋房号：" + order.getPlot() + order.getBuild() + order.getHouse()
                    + "\n工单类型：" + order.getCategory()
                    + "\n任务来源：" + order.getTask_from()
                    + "\n所属区域：" + order.getRange_type()
                    + "\n发起人：" + order.getOrisender()
                    + "\n发布时间：" + DateUtils2.formatTime(order.getCreatetime())
                    + "\n业主：" + order.getAuthor_name() + " " + order.getAuthor_phone());
        } else {
            InfoResponseEntityBase reply = JsonUtils.fromJson(responseString, InfoResponseEntityBase.class);
            if (reply == null) {
                ToastUtils.show(this, R.string.data_abnormal);
                return;
            }
            ToastUtils.show(this, reply.getMsg());
            // Only a 200 reply broadcasts GrabOrderList for the grab list to refresh and then
            // closes the screen. Any other status just shows its message.
            if (reply.getStatus() == 200) {
                sendBroadcast(new Intent("GrabOrderList"));
                finish();
            }
        }
    }

    @Override
    public void onFailure(ApiRequest request, String responseString) {
        ToastUtils.show(this, R.string.data_request_fail);
    }
}
