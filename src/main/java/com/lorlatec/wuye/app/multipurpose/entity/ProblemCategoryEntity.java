/*
 * One node of a category tree: name, ids, level and flags are all strings, and the child list
 * holds nodes of the same type. Callers walk the tree by calling getList on each node. Getter
 * names do not always match field names: getList returns child and getHandTime returns
 * handling_time. No field is assigned in this class.
 */
package com.lorlatec.wuye.app.multipurpose.entity;

import java.util.List;

public class ProblemCategoryEntity {
	private String name;
	private String organize_id;
	private String coid;
	private String syid;
	private String parent_id;
	private String level;
	private String id;
	private List<ProblemCategoryEntity> child;
	private String handling_time;
	private String is_complain;
	private String is_click;

	public String getCoid(){return coid;}
	public String getName(){return name;}
	public String getId(){return id;}

	public String getSyid() {
		return syid;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getLevel() {
		return level;
	}

	public List<ProblemCategoryEntity> getList(){return child;}

	public String getOrganize_id() {
		return organize_id;
	}

	public String getHandTime(){return handling_time;}
	public String getIs_complain(){return is_complain;}
	public String getIs_click(){return is_click;}
}
