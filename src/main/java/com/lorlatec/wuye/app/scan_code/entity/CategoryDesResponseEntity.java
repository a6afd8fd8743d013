/*
 * Response for the regular task request: the status and message from InfoResponseEntity, plus
 * regular_task_list, which FragmentItemStandard reads and treats as empty when null.
 */
package com.lorlatec.wuye.app.scan_code.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.ArrayList;

public class CategoryDesResponseEntity extends InfoResponseEntity {

	private ArrayList<RegularTaskListEntity> regular_task_list;

	public ArrayList<RegularTaskListEntity> getRegular_task_list() {
		return regular_task_list;
	}

	public void setRegular_task_list(ArrayList<RegularTaskListEntity> regular_task_list) {
		this.regular_task_list = regular_task_list;
	}
}
