/*
 * Describes one unpublished task: ids for the task, standard, category, sender, receiver and
 * department, display names, an upload requirement and attached media. Two getters supply defaults
 * instead of null. Every other getter returns its field as stored.
 */
package com.lorlatec.wuye.app.my_publication.entity;

import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public class UnpublishTaskDetailEntity {
	private String marks, requireupload;
	private String id, taskid, is_valid;
	private String standard_id, cateid;
	private String catedes, receiverName;
	private String senderid, receiverid, departid;
	private String standardName, file_type;
	private List<MediaEntity> pic;

	public String getCatedes() {
		return catedes;
	}

	public String getCateid() {
		return cateid;
	}

	public String getDepartid() {
		return departid;
	}

	public String getFile_type() {
		return file_type;
	}

	public String getId() {
		return id;
	}

	public String getIs_valid() {
		return is_valid;
	}

	public String getMarks() {
		// A null marks reads as "0", so callers never get null from it. An empty string is
		// returned unchanged.
		return marks == null ? "0" : marks;
	}

	public List<MediaEntity> getPic() {
		// When pic is null, each call returns a new empty list that is not stored, so anything
		// added to that list is lost. Call setPic to keep a list.
		return pic == null ? new ArrayList<MediaEntity>() : pic;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverid() {
		return receiverid;
	}

	public String getRequireupload() {
		return requireupload;
	}

	public String getSenderid() {
		return senderid;
	}

	public String getStandardName() {
		return standardName;
	}

	public String getStandard_id() {
		return standard_id;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setCatedes(String catedes) {
		this.catedes = catedes;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_valid(String is_valid) {
		this.is_valid = is_valid;
	}

	public void setPic(List<MediaEntity> pic) {
		this.pic = pic;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setReceiverid(String receiverid) {
		this.receiverid = receiverid;
	}

	public void setRequireupload(String requireupload) {
		this.requireupload = requireupload;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}

	public void setStandard_id(String standard_id) {
		this.standard_id = standard_id;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}
}
