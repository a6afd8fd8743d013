/*
 * Wraps a list of QualifiedTaskEntity rows together with the status and message from
 * InfoResponseEntity.
 */
package com.lorlatec.wuye.app.my_publication.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.List;

public class QualifiedTasksResponseEntity extends InfoResponseEntity {
	/**
	 * This is exposed as getList and setList, and is null until set.
	 */
	private List<QualifiedTaskEntity> data;

	public List<QualifiedTaskEntity> getList() {
		return data;
	}

	public void setList(List<QualifiedTaskEntity> data) {
		this.data = data;
	}
}
