/*
 * Wraps a task, its schedule records and a hint list in a MessageRequiteEntity; all three getters
 * return the fields as stored, so any of them may be null.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.entity;

import com.lorlatec.wuye.entity.MessageRequiteEntity;

import java.util.ArrayList;

/**
 * 专业抢答待办详情
 */
public class CompleteTaskDetailEntity extends MessageRequiteEntity {
    private ArrayList<String> DesHint;

    private CompleteTaskEntity task;
    private ArrayList<ItemTaskScheduleEntity> record_list;

    public ArrayList<String> getDesHint() {
        return DesHint;
    }

    public ArrayList<ItemTaskScheduleEntity> getRecord_list() {
        return record_list;
    }

    public CompleteTaskEntity getTask() {
        return task;
    }


}
