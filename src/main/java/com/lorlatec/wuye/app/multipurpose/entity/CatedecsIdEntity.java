/*
 * Pairs a description string with an id string, both read-only.
 */
package com.lorlatec.wuye.app.multipurpose.entity;

public class CatedecsIdEntity {
	private String catedes;
	private String id;
	
	public String getCatedes(){return catedes;}
	public String getId(){return id;}
}
