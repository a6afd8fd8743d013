/*
 * Carries one row of a complaint-approval list as eleven read-only String fields. Nothing in the
 * class assigns them, so each getter returns null until the fields are filled from outside.
 * Flag-like values such as is_replace and is_expires stay text for callers to compare.
 */
package com.lorlatec.wuye.app.work_order.entity;

/**
 * One row of the complaint-approval lists.
 */
public class WorkOrderApproveListEntity {
    private String taskid;
    private String complain_des;
    private String createtime;
    private String starttime;
    private String range_type;
    private String task_from;
    private String user_name;
    private String evaluate_status;
    private String cate;
    /**
     * Held as text, not as a boolean, like is_expires below.
     */
    private String is_replace;
    private String is_expires;

    public String getTaskid() {
        return taskid;
    }

    public String getComplain_des() {
        return complain_des;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getRange_type() {
        return range_type;
    }

    public String getTask_from() {
        return task_from;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getEvaluate_status() {
        return evaluate_status;
    }

    public String getCate() {
        return cate;
    }

    public String getIs_replace() {
        return is_replace;
    }

    public String getIs_expires() {
        return is_expires;
    }
}
