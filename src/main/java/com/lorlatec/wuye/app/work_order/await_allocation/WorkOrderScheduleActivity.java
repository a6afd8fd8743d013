/*
 * Lists a work order's execution records from a JSON string passed in the launching intent,
 * without making any network request. initIntentData parses the plan out of a task-details
 * response and builds the adapter with the passed cache entity. It also adds an empty view to the
 * list's parent, so a missing or empty plan shows a placeholder. initView only sets the title.
 */
package com.lorlatec.wuye.app.work_order.await_allocation;

import util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import adapter.WorkOrderScheduleAdapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderTaskDetailsEntity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderItemScheduleEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.db.entity.CacheEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>工单执行情况页</p>
 */
public class WorkOrderScheduleActivity extends BaseActivity {

    @Bind(R.id.listView_schedule)
    ListView list;

    private WorkOrderScheduleAdapter planAdapter;
    /**
     * Starts as an empty list so that the adapter has data when no plan string is passed; loadPlan
     * replaces it with the parsed plan.
     */
    private List<WorkOrderItemScheduleEntity> schedules = new ArrayList<>();

    private String taskId;
    private CacheEntity cacheEntity;
    private String planString;

    private void loadPlan() {
        Type type = new TypeToken<InfoResponseEntityBase<WorkOrderTaskDetailsEntity>>() {
        }.getType();
        // plan_string must hold a whole response envelope; only the plan list from its data is
        // kept.
        schedules = ((WorkOrderTaskDetailsEntity) ((InfoResponseEntityBase) JsonUtils.fromJson(planString, type)).getData()).getPlan();
    }

    @Override
    public void initIntentData() {
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskid");
        cacheEntity = (CacheEntity) intent.getSerializableExtra("cache_entity");
        planString = intent.getStringExtra("plan_string");
        if (planString != null) {
            loadPlan();
        }

        // Parsing must finish before this line, since the adapter receives the schedules list
        // object itself. list must already be bound here, and its parent is cast to LinearLayout
        // to host the empty view.
        planAdapter = new WorkOrderScheduleAdapter(WorkOrderScheduleActivity.this, schedules, cacheEntity);
        // 获取空页面，并添加到父布局中
        View emptyView = createEmptyView(R.string.no_task_schedule);
        ((LinearLayout) list.getParent()).addView(emptyView);
        // 设置空页面
        list.setEmptyView(emptyView);

        list.setAdapter(planAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_order_schedule;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.already_allocation_task_detail));
        initTitleBar();
    }
}
