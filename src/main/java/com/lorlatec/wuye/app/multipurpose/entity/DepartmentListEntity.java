/*
 * Groups CateListEntity category lists under one department name, giving the department, category
 * and entry nesting that RelateStandardScreenEntity carries.
 */
package com.lorlatec.wuye.app.multipurpose.entity;

import java.util.List;

public class DepartmentListEntity {
	private String department;
	private List<CateListEntity> list_c;

	public String getDepartment(){return department;}
	public List<CateListEntity> getList_c(){return list_c;}
}
