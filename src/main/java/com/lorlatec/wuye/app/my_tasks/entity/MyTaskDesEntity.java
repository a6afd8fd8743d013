/*
 * Holds the details of one task, mostly as strings plus a nested SendInfoEntity. Readers go
 * through getters, and only getCheckstandard and getRequireupload replace a null with a default.
 * The other getters hand back whatever was stored, null included. Only some fields have setters,
 * so fields such as id, status and receiverid can't be changed through this class's own methods.
 */
package com.lorlatec.wuye.app.my_tasks.entity;

public class MyTaskDesEntity {
    private String checkstandard;
    /**
     * Every time field is kept as a raw string, and nothing in this class parses or checks its
     * format.
     */
    private String checktime;
    private String createtime;
    private String des;
    private String eid;
    private String endtime;
    private String estate;
    private String finishDes;
    private String finishtime;
    private String id;
    private String marks;
    private String orisenderName;
    private String orisenderid;
    private String receiverName;
    private String receiverid;
    private String regid;
    private String requireupload;
    private String senderName;
    private String senderid;
    /**
     * Nested object with no setter here, so getSendinfo returns null unless something else filled
     * the field.
     */
    private SendInfoEntity sendinfo;
    private String sendtime;
    private String starttime;
    private String status;
    private String task_from;
    private String task_type;
    private String updatetime;

    public String getCheckstandard() {
        // Returns "" instead of null so callers can show or compare the text without a null check;
        // e.g. an unset value reads as "", not null.
        return checkstandard == null ? "" : checkstandard;
    }

    public String getChecktime() {
        return checktime;
    }

    public String getCreatetime() {
        return createtime;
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

    public String getFinishDes() {
        return finishDes;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public String getId() {
        return id;
    }

    public String getMarks() {
        return marks;
    }

    public String getOrisenderName() {
        return orisenderName;
    }

    public String getOrisenderid() {
        return orisenderid;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverid() {
        return receiverid;
    }

    public String getRegid() {
        return regid;
    }

    public String getRequireupload() {
        // A missing value reads as "0", so an entity whose requireupload was never set reports "0"
        // rather than null; any non-null value, even "", is returned unchanged.
        return requireupload == null ? "0" : requireupload;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderid() {
        return senderid;
    }

    public SendInfoEntity getSendinfo() {
        return sendinfo;
    }

    public String getSendtime() {
        return sendtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStatus() {
        return status;
    }

    public String getTask_from() {
        return task_from;
    }

    public String getTask_type() {
        return task_type;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setCheckstandard(String checkstandard) {
        // Storing null here is allowed, since getCheckstandard turns it back into "".
        this.checkstandard = checkstandard;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setFinishDes(String finishDes) {
        this.finishDes = finishDes;
    }

    public void setFinishtime(String finishtime) {
        this.finishtime = finishtime;
    }

    public void setOrisenderid(String orisenderid) {
        this.orisenderid = orisenderid;
    }

    public void setRequireupload(String requireupload) {
        // Passing null makes getRequireupload report "0" again.
        this.requireupload = requireupload;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public void setTask_from(String task_from) {
        this.task_from = task_from;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }
}
