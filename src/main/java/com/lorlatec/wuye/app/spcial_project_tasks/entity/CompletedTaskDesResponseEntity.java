/*
 * Response wrapper on InfoResponseEntity that carries a CompletedTaskDesEntity task and its
 * schedule records; only the task can be replaced, through setTask, and both getters may return
 * null.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.ArrayList;

public class CompletedTaskDesResponseEntity extends InfoResponseEntity {



    private CompletedTaskDesEntity task;
    private ArrayList<ItemTaskScheduleEntity> record_list;


    public ArrayList<ItemTaskScheduleEntity> getRecord_list() {
        return record_list;
    }

    public CompletedTaskDesEntity getTask() {
        return task;
    }

    public void setTask(CompletedTaskDesEntity task) {
        this.task = task;
    }
}
