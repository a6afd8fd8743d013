package com.lorlatec.wuye.app.spcial_project_tasks;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.CompleteTaskDetailEntity;

import api.ApiUrls;
import util.JsonUtils;

/**
 * Reports a task reported by staff (日常上报) on to the next level: the task's text ("des") is shown,
 * the user writes what to report; afterwards the task leaves the awaiting and past-due lists.
 */
public class SendReportActivity extends BaseSpecialTaskActivity {

    @Override
    public void initView() {
        super.initView();
        setTitleText(R.string.report);
        describe.setHint(R.string.special_task_report_hint);
        showInfo(getString(R.string.title), getIntent().getStringExtra("des"));
    }

    @Override
    protected boolean show(String json) {
        CompleteTaskDetailEntity detail = JsonUtils.fromJson(json, CompleteTaskDetailEntity.class);
        if (detail == null) {
            return false;
        }
        showSchedule(detail.getRecord_list());
        return true;
    }

    @Override
    protected String submitUrl() {
        return ApiUrls.SPECIAL_REPORT;
    }

    @Override
    protected String[] refreshActions() {
        return new String[]{"com.allocation.refresh", "com.pastdue.refresh", "com.already.allocation.refresh"};
    }
}
