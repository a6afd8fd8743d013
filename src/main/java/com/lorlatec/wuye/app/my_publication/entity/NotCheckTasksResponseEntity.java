/*
 * Wraps the task list reply: the rows, plus the status and message that InfoResponseEntity
 * exposes.
 */
package com.lorlatec.wuye.app.my_publication.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.List;

public class NotCheckTasksResponseEntity extends InfoResponseEntity {
	/**
	 * This is read through getList and stays null until set. Both fragments check for null before
	 * appending.
	 */
	private List<NotCheckTaskEntity> data;

	public List<NotCheckTaskEntity> getList() {
		return data;
	}

	public void setList(List<NotCheckTaskEntity> list) {
		this.data = list;
	}
}
