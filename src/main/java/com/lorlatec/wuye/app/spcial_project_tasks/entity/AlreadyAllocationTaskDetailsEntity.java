/*
 * Holds the task details of an allocated special task as private string fields with getters only;
 * nothing in the class assigns them. The getters for taskid, estate, status, title, requireupload,
 * catedes, receiver_name and deducutmarks turn null into "", so callers can use those values
 * without null checks.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.entity;

/**
 * "已分配专项任务详情" ==> 任务详情
 */
public class AlreadyAllocationTaskDetailsEntity {

    private String taskid;
    private String estate;
    private String status;
    private String title;
    private String requireupload;
    private String catedes;
    private String endtime;
    private String standard_id;
    private String orisenderid;
    private String receiver_name;
    private String senderid;
    private String deducutmarks;

    public String getTaskid() {
        return taskid == null ? "" : taskid;
    }

    public String getEstate() {
        return estate == null ? "" : estate;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getRequireupload() {
        return requireupload == null ? "" : requireupload;
    }

    public String getCatedes() {
        return catedes == null ? "" : catedes;
    }

    /**
     * Unlike the getters above, endtime, standard_id, orisenderid and senderid are returned as
     * stored and may be null.
     */
    public String getEndtime() {
        return endtime;
    }

    public String getStandard_id() {
        return standard_id;
    }

    public String getOrisenderid() {
        return orisenderid;
    }

    public String getReceiver_name() {
        return receiver_name == null ? "" : receiver_name;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getDeducutmarks() {
        return deducutmarks == null ? "" : deducutmarks;
    }
}
