package com.lorlatec.wuye.app.spcial_project_tasks;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ItemTaskScheduleEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.db.entity.CacheEntity;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import app.task.adapter.TaskScheduleAdapter;
import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

/**
 * What the special tasks' detail screens share: the task ("taskid") is fetched from TASK_DETAIL
 * (userid, taskid), or read from a cached row ("cache_entity") when it is there, and shown as text
 * with its progress records; a screen that acts on the task sends its text (and what else it puts
 * in {@link #buildSubmitParams}) to its url, and on success tells the lists to reload, returns
 * result 88 and closes.
 */
public abstract class BaseSpecialTaskActivity extends BaseActivity implements RequestCallback {
    static final int LOAD = 0;
    static final int SUBMIT = 1;

    protected String taskId;
    /** The cached row the task was opened from, or null. */
    protected CacheEntity cacheEntity;
    protected TextView taskInfo;
    protected EditText describe;
    protected Button submit;
    protected ListView scheduleList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_task_detail;
    }

    @Override
    public void initIntentData() {
        taskId = getIntent().getStringExtra("taskid");
        cacheEntity = (CacheEntity) getIntent().getSerializableExtra("cache_entity");
    }

    @Override
    public void initView() {
        taskInfo = findView(R.id.tv_task_info);
        describe = findView(R.id.et_describe);
        submit = findView(R.id.btn_submit);
        scheduleList = findView(R.id.lv_schedule);
        if (submitUrl() != null) {
            describe.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }
    }

    @Override
    public void initData() {
        if (cacheEntity != null && cacheEntity.getDetailJson() != null) {
            show(cacheEntity.getDetailJson());
            return;
        }
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        params.put("taskid", taskId);
        sendRequest(this, ApiUrls.TASK_DETAIL, true, false, LOAD, params, this);
    }

    /** Shows the detail reply; false when it cannot be read. */
    protected abstract boolean show(String json);

    /** Where the screen's text goes, or null when the screen only shows the task. */
    protected String submitUrl() {
        return null;
    }

    /** The broadcasts that reload the lists the task leaves or joins. */
    protected String[] refreshActions() {
        return new String[0];
    }

    /** Checks the input; returns the message to show when it is not complete, else null. */
    protected String checkInput() {
        return StringUtils.isEmpty(describe.getText().toString().trim()) ? getString(R.string.special_task_no_describe) : null;
    }

    protected RequestParams buildSubmitParams() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        params.put("taskid", taskId);
        params.put("des", describe.getText().toString().trim());
        return params;
    }

    /** Called after the task was sent successfully, before the screen closes. */
    protected void onSubmitted() {
    }

    private void submit() {
        String problem = checkInput();
        if (problem != null) {
            ToastUtils.show(this, problem);
            return;
        }
        sendRequest(this, submitUrl(), true, false, SUBMIT, buildSubmitParams(), this);
    }

    /** Title, people, times and text of the task, one per line; empty values are left out. */
    protected void showInfo(String... labelsAndValues) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 1 < labelsAndValues.length; i += 2) {
            String value = labelsAndValues[i + 1];
            if (!StringUtils.isEmpty(value)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(labelsAndValues[i]).append(value);
            }
        }
        taskInfo.setText(text);
    }

    protected void showSchedule(List<ItemTaskScheduleEntity> records) {
        List<ItemTaskScheduleEntity> items = records == null ? new ArrayList<ItemTaskScheduleEntity>() : records;
        scheduleList.setAdapter(cacheEntity != null ? new TaskScheduleAdapter(this, items, cacheEntity)
                : new TaskScheduleAdapter(this, items));
    }

    @Override
    public void onSuccess(ApiRequest request, String content) {
        if (request.getStatusCode() == LOAD) {
            if (!show(content)) {
                ToastUtils.show(this, R.string.data_request_fail);
            }
            return;
        }
        InfoResponseEntity reply = JsonUtils.fromJson(content, InfoResponseEntity.class);
        if (reply == null) {
            ToastUtils.show(this, R.string.data_request_fail);
            return;
        }
        ToastUtils.show(this, reply.getMsg());
        if (reply.getStatus() == 200) {
            onSubmitted();
            for (String action : refreshActions()) {
                sendBroadcast(new Intent(action));
            }
            setResult(88);
            finish();
        }
    }

    @Override
    public void onFailure(ApiRequest request, String content) {
        ToastUtils.show(this, R.string.data_request_fail);
    }
}
