/*
 * Plain holder for one qualified task row. Every field is a String with a matching getter and
 * setter. The accessors do no conversion or defaulting, so any unset field reads as null.
 */
package com.lorlatec.wuye.app.my_publication.entity;

public class QualifiedTaskEntity {
	/**
	 * Times such as finishtime, endtime and createtime are kept as strings with no parsing here.
	 */
	private String estate, id, finishtime, company, receiverid, status, endtime;
	private String createtime;
	private String catedes;
	private String estatelogo;

	public String getCatedes() {
		return catedes;
	}

	public String getCompany() {
		return company;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getEstate() {
		return estate;
	}

	public String getEstatelogo() {
		return estatelogo;
	}

	public String getFinishtime() {
		return finishtime;
	}

	public String getId() {
		return id;
	}

	public String getReceiverid() {
		return receiverid;
	}

	public String getStatus() {
		return status;
	}

	public void setCatedes(String catedes) {
		this.catedes = catedes;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setEstate(String estate) {
		this.estate = estate;
	}

	public void setEstatelogo(String estatelogo) {
		this.estatelogo = estatelogo;
	}

	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReceiverid(String receiverid) {
		this.receiverid = receiverid;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
