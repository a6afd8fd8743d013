/*
 * Completes a special task by filling in the hooks of BaseSpecialTaskActivity. show parses the
 * detail reply into the info block and the progress records. submitUrl and refreshActions name
 * where the completion is sent and which broadcasts follow it. onSubmitted then drops the offline
 * copy of a task that was opened from the cache. isPastDue picks which cached list that copy is
 * removed from.
 */
package com.lorlatec.wuye.app.spcial_project_tasks;

import android.content.Intent;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.CompleteTaskDetailEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.CompleteTaskEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.utils.CacheKeyUtil;
import com.lorlatec.wuye.utils.DateUtils2;

import api.ApiUrls;
import cache.CacheManager;
import util.JsonUtils;

/**
 * Completes a special task: its detail (online, or from the offline cache when opened there with
 * "cache_entity") and a description of what was done. A completed task leaves the awaiting or
 * past-due list ("is_pustdue") and joins the completed one; its cached copy is dropped.
 */
public class CompleteDetailActivity extends BaseSpecialTaskActivity {

    /**
     * Comes from the "is_pustdue" extra; an absent extra counts as false, which selects the
     * awaiting list's cache type.
     */
    private boolean isPastDue;

    @Override
    public void initIntentData() {
        super.initIntentData();
        isPastDue = getIntent().getBooleanExtra("is_pustdue", false);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(R.string.complete);
        describe.setHint(R.string.special_task_describe_hint);
    }

    @Override
    protected boolean show(String json) {
        CompleteTaskDetailEntity detail = JsonUtils.fromJson(json, CompleteTaskDetailEntity.class);
        // Returns false for a reply that does not parse or has no task, so nothing partial is
        // shown.
        if (detail == null || detail.getTask() == null) {
            return false;
        }
        CompleteTaskEntity task = detail.getTask();
        // The info block is passed as label/value pairs. The due time is formatted as
        // year-month-day hour:minute, and the upload requirement is turned into text by
        // CacheKeyUtil.
        showInfo(getString(R.string.title), task.getDes(),
                "分类：", task.getCatedes(),
                "检查标准：", task.getCheckstandard(),
                "发布人：", task.getOrisender_name(),
                "规定完成时间：", DateUtils2.format(task.getEndtime(), "yyyy-MM-dd HH:mm"),
                "上传要求：", CacheKeyUtil.getUploadRequirement(task.getRequireupload()));
        showSchedule(detail.getRecord_list());
        return true;
    }

    @Override
    protected String submitUrl() {
        return ApiUrls.SPECIAL_COMPLETE;
    }

    @Override
    protected String[] refreshActions() {
        // One broadcast for each list a completion affects: the two the task can leave and the
        // completed one it joins.
        return new String[]{"com.allocation.refresh", "com.pastdue.refresh", "com.complete.refresh"};
    }

    @Override
    protected void onSubmitted() {
        // Only a task opened with "cache_entity" has a cached copy to remove; tasks opened online
        // skip this block.
        if (cacheEntity != null) {
            CacheManager manager = DownloadService.getCacheManager(this);
            // The manager's type selects which cached list remove works on: "5" when the task came
            // from the past-due list, "2" otherwise. It is set before remove(taskId) so the
            // removal applies to that list.
            manager.setType(isPastDue ? "5" : "2");
            manager.remove(taskId);
            sendBroadcast(new Intent("com.complete.cache.refresh"));
        }
    }
}
