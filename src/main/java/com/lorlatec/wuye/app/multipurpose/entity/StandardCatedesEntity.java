/*
 * Holds a description and an id, both strings with getters only.
 */
package com.lorlatec.wuye.app.multipurpose.entity;

public class StandardCatedesEntity {
	private String catedes;
	private String id;
	
	public String getCatedes(){return catedes;}
	public String getId(){return id;}
}
