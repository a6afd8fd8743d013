/*
 * Holds one task's detail payload: the task record, its schedule entries and its media list. Only
 * task has a setter, so detail and taskPic are only read through their getters here and return
 * null until something assigns them.
 */
package com.lorlatec.wuye.app.my_publication.entity;

import com.lorlatec.wuye.app.my_tasks.entity.MyTaskDesEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ItemTaskScheduleEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public class MyPublicDesResponseEntity {
	private MyTaskDesEntity task;
	private List<ItemTaskScheduleEntity> detail;
	private ArrayList<MediaEntity> taskPic;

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
