package com.lorlatec.wuye.app.work_order.entity;

import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.HreceiverEntity;

import java.util.List;

/**
 * One step of a work order's schedule: what happened (explain, typeName), when, its note and
 * media, and the assist people with their own progress.
 */
public class WorkOrderItemScheduleEntity {
    private String explain;
    private String typeName;
    private String createtime;
    private String des;
    private String file_type;
    private List<MediaEntity> taskSrc;
    private List<HreceiverEntity> hreceiver;

    public String getExplain() {
        return explain;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDes() {
        return des;
    }

    public String getFile_type() {
        return file_type;
    }

    public List<MediaEntity> getTaskSrc() {
        return taskSrc;
    }

    public List<HreceiverEntity> getHreceiver() {
        return hreceiver;
    }
}
