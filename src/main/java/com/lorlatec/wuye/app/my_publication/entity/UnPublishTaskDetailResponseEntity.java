/*
 * Wraps one unpublished task's detail in the common status and message reply. taskInfo has only a
 * getter.
 */
package com.lorlatec.wuye.app.my_publication.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

public class UnPublishTaskDetailResponseEntity extends InfoResponseEntity {
	private UnpublishTaskDetailEntity taskInfo;

	public UnpublishTaskDetailEntity getTaskInfo() {
		return taskInfo;
	}
}
