/*
 * Holds one special task row with read-only getters. catedes, createtime, id, senderid, sendername
 * and task_from come back as "" when null; des, endtime, is_overtime, sender, sendtime, status and
 * task_type are returned as stored and may be null.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.entity;

/**
 * "待分配专项任务  &  已分配专项任务 " ==> 专项任务实体类
 */
public class AwaitAllocationTaskEntity {

    private String senderid;
    private String sender;
    private String status;
    private String endtime;
    private String id;
    private String sendername;
    private String is_overtime;
    private String sendtime;
    private String des;
    private String task_type;
    private String createtime;
    private String task_from;
    private String catedes;

    public String getCatedes() {
        return catedes == null ? "" : catedes;
    }

    public String getCreatetime() {
        return createtime == null ? "" : createtime;
    }

    public String getDes() {
        return des;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getIs_overtime() {
        return is_overtime;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderid() {
        return senderid == null ? "" : senderid;
    }

    public String getSendername() {
        return sendername == null ? "" : sendername;
    }

    public String getSendtime() {
        return sendtime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * This is the only getter not named after its field: task_from is read through getTaskFrom.
     */
    public String getTaskFrom() {
        return task_from == null ? "" : task_from;
    }

    public String getTask_type() {
        return task_type;
    }

}
