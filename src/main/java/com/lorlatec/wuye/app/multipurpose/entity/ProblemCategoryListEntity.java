/*
 * Wraps a list of ProblemCategoryEntity nodes, each of which may carry its own children.
 */
package com.lorlatec.wuye.app.multipurpose.entity;

import java.util.List;

public class ProblemCategoryListEntity {
	private List<ProblemCategoryEntity> list;

	public List<ProblemCategoryEntity> getList() {
		return list;
	}
}
