/*
 * Bundles a task-detail response: the MyTaskDesEntity, a list of ItemTaskScheduleEntity items,
 * MediaEntity pictures and hint strings. Only task has a setter, and each getter returns the
 * stored list itself, or null when absent.
 */
package com.lorlatec.wuye.app.my_tasks.entity;

import com.lorlatec.wuye.app.spcial_project_tasks.entity.ItemTaskScheduleEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public class MyTaskDesResponseEntity {
    private ArrayList<String> DesHint;
    private List<ItemTaskScheduleEntity> detail;
    private MyTaskDesEntity task;
    private ArrayList<MediaEntity> taskPic;

    public ArrayList<String> getDesHint() {
        // Returns the held list, not a copy, so changes by a caller show up in this object.
        return DesHint;
    }

    public List<ItemTaskScheduleEntity> getDetail() {
        return detail;
    }

    public MyTaskDesEntity getTask() {
        return task;
    }

    public ArrayList<MediaEntity> getTaskPic() {
        return taskPic;
    }

    public void setTask(MyTaskDesEntity task) {
        this.task = task;
    }
}
