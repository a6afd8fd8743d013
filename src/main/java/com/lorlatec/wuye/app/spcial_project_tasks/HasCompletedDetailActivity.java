/*
 * Shows a completed special task read only. show parses the detail reply into the info block and
 * the progress records, and returns false when the reply has no task. Unlike the completion
 * screen, it adds a status line and overrides no submit hooks.
 */
package com.lorlatec.wuye.app.spcial_project_tasks;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.CompletedTaskDesEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.CompletedTaskDesResponseEntity;
import com.lorlatec.wuye.utils.CacheKeyUtil;
import com.lorlatec.wuye.utils.DateUtils2;

import util.JsonUtils;

/**
 * A completed special task: what it was, who issued it, its times and status, and its progress
 * records (with what was done).
 */
public class HasCompletedDetailActivity extends BaseSpecialTaskActivity {

    @Override
    public void initView() {
        super.initView();
        setTitleText(R.string.special_task_detail);
    }

    @Override
    protected boolean show(String json) {
        CompletedTaskDesResponseEntity detail = JsonUtils.fromJson(json, CompletedTaskDesResponseEntity.class);
        if (detail == null || detail.getTask() == null) {
            return false;
        }
        CompletedTaskDesEntity task = detail.getTask();
        // CacheKeyUtil.getStatusText always receives "3" as its first argument here, so only the
        // task's own status changes the shown text.
        showInfo(getString(R.string.title), task.getDes(),
                "分类：", task.getCatedes(),
                "发布人：", task.getOrisender_name(),
                "规定完成时间：", DateUtils2.format(task.getEndtime(), "yyyy-MM-dd HH:mm"),
                "状态：", CacheKeyUtil.getStatusText("3", task.getStatus()));
        showSchedule(detail.getRecord_list());
        return true;
    }
}
