/*
 * Holds one row of a project work-order list as it comes from the server. Every field is a string
 * and is read only through getters; there are no setters. Flags such as is_replace, is_hreceiver
 * and is_expires, and times such as endtime and finishtime, are kept raw, so callers compare or
 * convert them themselves.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.entity;

/**
 * One row of the project work-order lists (pushed, processing, finished / closed).
 */
public class ProjectOrderTaskEntity {
    private String taskid;
    private String des;
    private String category;
    private String task_from;
    private String is_replace;
    private String is_hreceiver;
    private String is_expires;
    private String endtime;
    private String starttime;
    private String range_type;
    private String user_name;
    private String status;
    private String evaluate;
    private String callback_time;
    private String finishtime;
    /**
     * A count kept as a string like the rest; arithmetic on it needs a parse, which fails on a
     * blank or missing value.
     */
    private String deal_num;
    private String receiverid;

    public String getTaskid() {
        return taskid;
    }

    public String getDes() {
        return des;
    }

    public String getCategory() {
        return category;
    }

    public String getTask_from() {
        return task_from;
    }

    public String getIs_replace() {
        return is_replace;
    }

    public String getIs_hreceiver() {
        return is_hreceiver;
    }

    public String getIs_expires() {
        return is_expires;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getRange_type() {
        return range_type;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getStatus() {
        return status;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getCallback_time() {
        return callback_time;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public String getDeal_num() {
        return deal_num;
    }

    public String getReceiverid() {
        return receiverid;
    }
}
