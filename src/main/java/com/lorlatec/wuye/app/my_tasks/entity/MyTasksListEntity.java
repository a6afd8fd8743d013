/*
 * Holds one row of the task list as plain strings plus a SendInfoEntity. HasdoTasksFragment gets
 * these rows from MyTasksResponseEntity and, when a row is tapped, passes getTask_type, getId and
 * getStatus to MyTaskDescriptionActivity. Unlike MyTaskDesEntity, no getter here substitutes a
 * default, so any unset field reads as null.
 */
package com.lorlatec.wuye.app.my_tasks.entity;

public class MyTasksListEntity {
    private String catedes;
    private String createtime;
    /**
     * Has no setter, so it can only be read through getDeal_num.
     */
    private String deal_num;
    private String des;
    private String endtime;
    private String finishtime;
    private String id;
    private String senderName;
    private String senderid;
    /**
     * No setter and no default, so getSendinfo may return null.
     */
    private SendInfoEntity sendinfo;
    private String starttime;
    private String status;
    /**
     * Sent as the "tasktype" extra when the row is opened; id and status go as "taskid" and
     * "taskstatus".
     */
    private String task_type;

    public String getCatedes() {
        return catedes;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDeal_num() {
        return deal_num;
    }

    public String getDes() {
        return des;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public String getId() {
        return id;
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

    public String getStarttime() {
        return starttime;
    }

    public String getStatus() {
        return status;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setCatedes(String catedes) {
        this.catedes = catedes;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }
}
