/*
 * Fetches and shows a notified work order, read only. initData passes four intent extras unchanged
 * to the task-detail request. onSuccess fills the title, a multi-line detail text and the schedule
 * list from the reply. No action can be taken on the order from this screen.
 */
package com.lorlatec.wuye.app.work_order.dispatchnotity;

import android.widget.ListView;
import android.widget.TextView;

import api.ApiUrls;
import app.adapter.ScheduleAdapter;
import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderTaskDetailsEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

/**
 * A work order the user is notified of (知会), read only: what and where, who sent it to whom,
 * its times, and its schedule.
 */
public class DispatchNotifyDetailActivity extends BaseActivity implements RequestCallback {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.lv_schedule)
    ListView lvSchedule;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dispatch_notify_detail;
    }

    @Override
    public void initView() {
        setTitleText(R.string.dispatch_notify_detail);
    }

    @Override
    public void initData() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("taskid", getIntent().getStringExtra("taskid"));
        // All four values come from whoever started the activity and are sent without any check
        // here; a missing extra is sent as null.
        params.put("receiverid", getIntent().getStringExtra("receiverid"));
        params.put("is_hreceiver", getIntent().getStringExtra("is_hreceiver"));
        params.put("status", getIntent().getStringExtra("status"));
        sendRequest(this, ApiUrls.TASK_DETAIL, true, true, 0, params, this);
    }

    @Override
    public void onSuccess(ApiRequest request, String responseString) {
        InfoResponseEntityBase<WorkOrderTaskDetailsEntity> reply = JsonUtils.fromJson(responseString,
                new TypeToken<InfoResponseEntityBase<WorkOrderTaskDetailsEntity>>() {
                }.getType());
        // Any of these failures leaves the screen empty with only a toast. The toast shows the
        // abnormal-data text if parsing failed, and the server's message otherwise.
        if (reply == null || reply.getStatus() != 200 || reply.getData() == null) {
            ToastUtils.show(this, reply == null ? getString(R.string.data_abnormal) : reply.getMsg());
            return;
        }
        WorkOrderTaskDetailsEntity order = reply.getData();
        tvTitle.setText(order.getDes());
        // The start and end times are shown exactly as sent, unlike the complaint screens, which
        // pass times through DateUtils2.formatTime.
        tvDetail.setText("楼栋房号：" + order.getHouseName()
                + "\n工单类型：" + order.getCategortName()
                + "\n任务来源：" + order.getTask_from()
                + "\n所属区域：" + order.getRange_type()
                + "\n派单人：" + order.getOrisenderName()
                + "\n负责人：" + order.getReceiverName()
                + "\n派单时间：" + order.getStarttime()
                + "\n截止时间：" + order.getEndtime());
        lvSchedule.setAdapter(new ScheduleAdapter(this, order.getPlan()));
    }

    @Override
    public void onFailure(ApiRequest request, String responseString) {
        // After a failed load the screen stays empty, and nothing here sends the request again.
        ToastUtils.show(this, R.string.data_request_fail);
    }
}
