/*
 * One row in the task lists that both fragments show. It holds the task's string fields plus an
 * in-memory selection flag, which NotPublishFragment sets and reads when it builds batch id lists.
 */
package com.lorlatec.wuye.app.my_publication.entity;

public class NotCheckTaskEntity {
	private String estate, id, finishtime, company, receiverid, status, endtime, estatelogo, sendtime;
	/**
	 * The class gives eid, sign, des and status getters but no setters.
	 */
	private String eid, sign;
	private String des;
	/**
	 * This starts false. selectAll sets it on every loaded row, and deleteSelected and
	 * publishSelected collect the ids of rows where it is true.
	 */
	private boolean isSelect;

	public String getCompany() {
		return company;
	}

	public String getDes() {
		return des;
	}

	public String getEid() {
		return eid;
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

	public String getSendtime() {
		return sendtime;
	}

	public String getSign() {
		return sign;
	}

	public String getStatus() {
		return status;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Despite its name, this setter writes sendtime, so the value comes back from getSendtime. The
	 * class has no createtime field.
	 */
	public void setCreatetime(String sendtime) {
		this.sendtime = sendtime;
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

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
