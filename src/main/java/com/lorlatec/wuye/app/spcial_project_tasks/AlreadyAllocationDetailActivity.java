package com.lorlatec.wuye.app.spcial_project_tasks;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.AlreadyAllocationTaskDetailsEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.AlreadyAllocationTaskDetailsParseEntity;
import com.lorlatec.wuye.utils.CacheKeyUtil;
import com.lorlatec.wuye.utils.DateUtils2;

import util.JsonUtils;

/**
 * A sent special task (need modification, "type" 1, or qualified, "type" 2) with the status its list
 * showed ("status"): what it is, who is responsible, when it is due, and its progress records.
 */
public class AlreadyAllocationDetailActivity extends BaseSpecialTaskActivity {

    @Override
    public void initView() {
        super.initView();
        setTitleText(R.string.special_task_detail);
    }

    @Override
    protected boolean show(String json) {
        AlreadyAllocationTaskDetailsParseEntity detail = JsonUtils.fromJson(json, AlreadyAllocationTaskDetailsParseEntity.class);
        if (detail == null || detail.getTask() == null) {
            return false;
        }
        AlreadyAllocationTaskDetailsEntity task = detail.getTask();
        showInfo(getString(R.string.title), task.getTitle(),
                "分类：", task.getCatedes(),
                "责任人：", task.getReceiver_name(),
                "规定完成时间：", DateUtils2.format(task.getEndtime(), "yyyy-MM-dd HH:mm"),
                "状态：", CacheKeyUtil.getStatusText(getIntent().getStringExtra("type"), getIntent().getStringExtra("status")));
        showSchedule(detail.getRecord_list());
        return true;
    }
}
