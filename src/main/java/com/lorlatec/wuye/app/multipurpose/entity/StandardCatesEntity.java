/*
 * Groups StandardCatedesEntity description and id pairs under one category label.
 */
package com.lorlatec.wuye.app.multipurpose.entity;

import java.util.List;

public class StandardCatesEntity {
	private String cate;
	private List<StandardCatedesEntity> list_r;
	
	public String getCate(){return cate;}
	public List<StandardCatedesEntity> getList_r(){return list_r;}
}
