package com.lorlatec.wuye.app.work_order.entity;

import java.util.List;

/**
 * A project work-order detail: the order and its schedule.
 */
public class WorkOrderDetailEntity {
    private WorkOrderTaskInfoEntity taskinfo;
    private List<WorkOrderItemScheduleEntity> taskRecordList;

    public WorkOrderTaskInfoEntity getTaskinfo() {
        return taskinfo;
    }

    public List<WorkOrderItemScheduleEntity> getTaskRecordList() {
        return taskRecordList;
    }
}
