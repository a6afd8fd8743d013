/*
 * Holds one category label together with its list of CatedecsIdEntity entries, and has getters
 * only.
 */
package com.lorlatec.wuye.app.multipurpose.entity;

import java.util.List;

public class CateListEntity {
	private String cate;
	private List<CatedecsIdEntity> list_r;
	
	public String getCate(){return cate;}
	public List<CatedecsIdEntity> getList_r(){return list_r;}
}
