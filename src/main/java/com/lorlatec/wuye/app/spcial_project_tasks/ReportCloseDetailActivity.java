package com.lorlatec.wuye.app.spcial_project_tasks;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.CompleteTaskDetailEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.CompleteTaskEntity;
import com.lorlatec.wuye.utils.DateUtils2;

import util.JsonUtils;

/**
 * A task reported by staff (日常上报), opened from its row in the awaiting or past-due list: what
 * was reported, by whom and when, and its progress. Reporting it on or closing it is done from the
 * list's buttons.
 */
public class ReportCloseDetailActivity extends BaseSpecialTaskActivity {

    @Override
    public void initView() {
        super.initView();
        setTitleText(R.string.special_task_detail);
    }

    @Override
    protected boolean show(String json) {
        CompleteTaskDetailEntity detail = JsonUtils.fromJson(json, CompleteTaskDetailEntity.class);
        if (detail == null || detail.getTask() == null) {
            return false;
        }
        CompleteTaskEntity task = detail.getTask();
        showInfo(getString(R.string.title), task.getDes(),
                "分类：", task.getCatedes(),
                getString(R.string.uploading_human), task.getOrisender_name(),
                getString(R.string.uploading_time), DateUtils2.format(task.getStarttime(), "yyyy-MM-dd HH:mm"));
        showSchedule(detail.getRecord_list());
        return true;
    }
}
