/*
 * initIntentData collects the task's identity from the extras, or from the cache row when one was
 * passed. initData either replays the stored JSON or requests the task through RequestHelper, and
 * both paths end in showDetail. showDetail parses the reply, lets the task's own status and type
 * override the intent's, fills the text views, and decides whether the rectify button shows.
 * onClick opens the rectification screen with the task data and any kept draft, and records in
 * draftOpened whether a draft went along. onActivityResult uses that flag and a second draft
 * lookup to decide whether anything was sent.
 */
package com.lorlatec.wuye.app.my_tasks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.my_tasks.entity.MyTaskDesEntity;
import com.lorlatec.wuye.app.my_tasks.entity.MyTaskDesResponseEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ItemTaskScheduleEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.db.entity.ReportedDao;
import com.lorlatec.wuye.db.entity.ReportedEntity;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.List;

import app.request.RequestHelper;
import database.DbManager;
import network.ApiRequest;
import network.RequestCallback;
import util.JsonUtils;
import util.ToastUtils;

/**
 * 任务详情, opened from the task lists and from push messages (taskid, taskkind, taskstatus,
 * tasktype), or from the cache screen with the kept row ("cache_entity"), whose stored reply is
 * shown instead of asking the server. A task still to do can be rectified; a draft kept for it is
 * opened again.
 */
public class MyTaskDescriptionActivity extends BaseActivity implements RequestCallback {
    /**
     * Request code of the rectification screen, checked in onActivityResult.
     */
    private static final int REQUEST_RECTIFY = 1;

    private String taskId;
    private int taskKind;
    private String taskStatus;
    private String taskType;
    private CacheEntity cacheEntity;
    private MyTaskDesEntity task;
    /** Whether the rectification screen was opened on a kept draft. */
    private boolean draftOpened;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_task_description;
    }

    @Override
    public void initIntentData() {
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskid");
        // Without the extra the kind defaults to 1, the only kind showDetail lets be rectified.
        taskKind = intent.getIntExtra("taskkind", 1);
        taskStatus = intent.getStringExtra("taskstatus");
        taskType = intent.getStringExtra("tasktype");
        cacheEntity = (CacheEntity) intent.getSerializableExtra("cache_entity");
        // An explicit taskid in the intent wins over the cached row's id.
        if (cacheEntity != null && taskId == null) {
            taskId = cacheEntity.getTaskId();
        }
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText(R.string.task_detail);
        findViewById(R.id.btn_rectify).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A cached row without stored JSON falls back to a network request.
        if (cacheEntity != null && cacheEntity.getDetailJson() != null) {
            showDetail(cacheEntity.getDetailJson());
        } else {
            // The reply arrives in onSuccess and goes through the same showDetail as the cached
            // path.
            RequestHelper.requestTask(this, 0, true, userInfo, taskId, this);
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String data) {
        showDetail(data);
    }

    @Override
    public void onFailure(ApiRequest request, String message) {
        ToastUtils.show(this, R.string.error_internet);
    }

    private void showDetail(String json) {
        InfoResponseEntityBase<MyTaskDesResponseEntity> reply = JsonUtils.fromJson(json,
                new TypeToken<InfoResponseEntityBase<MyTaskDesResponseEntity>>() {
                }.getType());
        if (reply == null) {
            ToastUtils.show(this, R.string.data_abnormal);
            return;
        }
        // A missing payload or task counts as failure. task then stays null, so the rectify button
        // does nothing.
        if (reply.getStatus() != 200 || reply.getData() == null || reply.getData().getTask() == null) {
            ToastUtils.show(this, reply.getMsg());
            return;
        }
        task = reply.getData().getTask();
        // Reply values replace the intent's only when present. For example, a push saying "0" with
        // a reply saying "5" shows the task as needing change, and the button remains.
        if (task.getStatus() != null) {
            taskStatus = task.getStatus();
        }
        if (task.getTask_type() != null) {
            taskType = task.getTask_type();
        }
        setText(R.id.tv_task_des, task.getDes());
        setText(R.id.tv_task_status, getString(R.string.task_status_label) + getString(statusText(taskStatus)));
        setText(R.id.tv_task_sender, getString(R.string.task_sender_label) + nonNull(task.getSenderName()));
        setText(R.id.tv_task_end_time, getString(R.string.task_end_time_label)
                + (task.getEndtime() == null ? "" : DateUtils2.format(task.getEndtime(), "yyyy-MM-dd HH:mm")));
        setText(R.id.tv_task_standard, getString(R.string.task_standard_label) + nonNull(task.getCheckstandard()));
        setText(R.id.tv_task_marks, getString(R.string.task_marks_label) + nonNull(task.getMarks()));
        // Each record becomes one line of its time, a space and its description. The final trim
        // drops the last newline, so two records give exactly two lines.
        StringBuilder records = new StringBuilder();
        List<ItemTaskScheduleEntity> detail = reply.getData().getDetail();
        if (detail != null) {
            for (ItemTaskScheduleEntity record : detail) {
                records.append(record.getCreatetime() == null ? "" : DateUtils2.format(record.getCreatetime(), "yyyy-MM-dd HH:mm"))
                        .append(' ').append(nonNull(record.getDes())).append('\n');
            }
        }
        setText(R.id.tv_task_records, records.toString().trim());
        // Only a task of the to-do list that still waits (to do, or sent back for rectification)
        // is rectified; a kept copy is shown only.
        boolean open = taskKind == 1 && ("0".equals(taskStatus) || "5".equals(taskStatus)) && cacheEntity == null;
        findViewById(R.id.btn_rectify).setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /**
     * null and any unlisted code, such as "8", display as to do.
     */
    private static int statusText(String status) {
        if (status == null) {
            return R.string.todo;
        }
        switch (status) {
            case "1":
            case "4":
            case "7":
                return R.string.has_do;
            case "2":
                return R.string.has_reported;
            case "3":
                return R.string.overdue_tasks;
            case "5":
                return R.string.need_change;
            case "6":
            case "11":
                return R.string.has_close;
            default:
                return R.string.todo;
        }
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * Every id passed here must belong to a TextView, or the cast fails.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // task is set only after a reply is shown, so a click before loading is ignored.
        if (v.getId() == R.id.btn_rectify && task != null) {
            Intent intent = new Intent(this, MyTaskRectifyDetailActivity.class);
            intent.putExtra("taskid", taskId);
            intent.putExtra("tasktype", taskType);
            intent.putExtra("marks", task.getMarks());
            if (task.getSendinfo() != null) {
                // The rate is sent only when the send info exists, and it is converted to a
                // string.
                intent.putExtra("ratenum", String.valueOf(task.getSendinfo().getRate()));
            }
            ReportedEntity draft = findDraft();
            // Recorded so onActivityResult can tell a draft that was sent, and so deleted, from
            // one that was only abandoned.
            draftOpened = draft != null;
            if (draft != null) {
                intent.putExtra("reported", draft);
            }
            startActivityForResult(intent, REQUEST_RECTIFY);
        }
    }

    /**
     * The rectification draft kept for this task, if any.
     */
    private ReportedEntity findDraft() {
        // Without a DAO there can be no drafts, so none is returned.
        if (DbManager.getInstance(this).getReportedDao() == null) {
            return null;
        }
        List<ReportedEntity> drafts = DbManager.getInstance(this).queryReported()
                .where(ReportedDao.Properties.TaskId.eq(taskId)).list();
        // When several drafts match the task, the last one in query order is used.
        return drafts.isEmpty() ? null : drafts.get(drafts.size() - 1);
    }

    /**
     * A rectification that was sent takes the task off the to-do list: the lists reload and this
     * screen closes. A new one answers RESULT_OK (a saved draft gives 1); one sent from a reopened
     * draft answers nothing, but its draft is gone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reopened draft may come back without RESULT_OK. For example, if the draft was opened
        // and the screen returns cancelled but the draft is now gone, sent is true. The lookup
        // runs only when draftOpened is set and the result was not OK.
        boolean sent = resultCode == Activity.RESULT_OK || (draftOpened && findDraft() == null);
        if (requestCode == REQUEST_RECTIFY && sent) {
            // The broadcast goes to every receiver listening for this action, and RESULT_OK then
            // tells the opener to reload its own list.
            sendBroadcast(new Intent("com.allocation.refresh"));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
