/*
 * Adds category, department, checking and mark fields, each with an id where one exists, plus a
 * list of MediaEntity pictures, to what MessageRequiteEntity holds. Nothing in this class assigns
 * the fields, so each getter returns null until they are filled from outside.
 */
package com.lorlatec.wuye.app.multipurpose.entity;

import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.entity.MessageRequiteEntity;

import java.util.ArrayList;

public class ExamineEntity extends MessageRequiteEntity{
	private String category;
	private String category_id;
	private String check_require;
	private String checkstandard;
	private String department;
	private String department_id;
	private String marks;
	private String professid;

	private ArrayList<MediaEntity> pic;

	/**
	 * Returns the list itself rather than a copy, so callers share it with this object.
	 */
	public ArrayList<MediaEntity> getPic() {
		return pic;
	}

	public String getCategory(){return category;}
	public String getCategory_id(){return category_id;}
	public String getCheck_require(){return check_require;}
	public String getCheckstandard(){return checkstandard;}
	public String getDepartment(){return department;}
	public String getDepartment_id(){return department_id;}
	public String getMarks(){return marks;}
	public String getProfessid(){return professid;}
}
