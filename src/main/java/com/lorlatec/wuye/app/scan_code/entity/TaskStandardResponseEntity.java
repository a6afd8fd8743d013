/*
 * Status-and-message response describing one task standard: category and department with cateid
 * and departid, the check requirement, the check standard text, and pictures as MediaEntity items.
 * cateid and departid have getters only, so nothing in this class can change them. The other five
 * fields each have both a getter and a setter.
 */
package com.lorlatec.wuye.app.scan_code.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;

import java.util.List;

public class TaskStandardResponseEntity extends InfoResponseEntity {
	private String category;
	private String cateid;
	private String check_require;
	private String checkstandard;
	private String departid;
	private String department;
	private List<MediaEntity> pictures;

	public String getCategory() {
		return category;
	}

	public String getCateid() {
		return cateid;
	}

	public String getCheck_require() {
		return check_require;
	}

	public String getCheckstandard() {
		return checkstandard;
	}

	public String getDepartid() {
		return departid;
	}

	public String getDepartment() {
		return department;
	}

	public List<MediaEntity> getPictures() {
		return pictures;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCheck_require(String check_require) {
		this.check_require = check_require;
	}

	public void setCheckstandard(String checkstandard) {
		this.checkstandard = checkstandard;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setPictures(List<MediaEntity> pictures) {
		this.pictures = pictures;
	}
}
