/*
 * Holds one finished special task's fields, read through getters only. catedes, createtime,
 * endtime, id, receiverid, receivername and taskid come back as "" when null, while checktime,
 * finishtime and status are returned unchanged and can be null, so callers must check those three.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.entity;

/**
 * "已完成专项任务详情" ==> 任务详情
 */
public class AlreadyQualifiedTaskEntity {

    /**
     * No constructor or setter in this class fills these fields.
     */
    private String endtime;
    private String checktime;
    private String taskid;
    private String catedes;
    private String receiverid;
    private String createtime;
    private String id;
    private String finishtime;
    private String receivername;
    private String status;

    public String getCatedes() {
        return catedes == null ? "" : catedes;
    }

    public String getChecktime() {
        return checktime;
    }

    public String getCreatetime() {
        return createtime == null ? "" : createtime;
    }

    public String getEndtime() {
        return endtime == null ? "" : endtime;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getReceiverid() {
        return receiverid == null ? "" : receiverid;
    }

    public String getReceivername() {
        return receivername == null ? "" : receivername;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskid() {
        return taskid == null ? "" : taskid;
    }
}
