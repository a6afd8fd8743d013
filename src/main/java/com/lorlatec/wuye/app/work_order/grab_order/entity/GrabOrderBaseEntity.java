/*
 * Holds one grab-order record as plain text fields, each exposed only through a getter.
 */
package com.lorlatec.wuye.app.work_order.grab_order.entity;

/**
 * 描述: 抢单的实体类
 */
public class GrabOrderBaseEntity {

    /**
     * Every field is a String with no setter or constructor, so values can only be filled from
     * outside by reflection, such as a JSON mapper, and they stay null when absent.
     */
    private String id;
    private String task_from;
    private String build;
    private String house;
    private String des;
    private String cate;
    // 任务的处理时间
    private String handling_time;
    private String endtime;
    private String createtime;
    private String range_type;

    public String getBuild() {
        return build;
    }

    public String getCate() {
        return cate;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDes() {
        return des;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getHandling_time() {
        return handling_time;
    }

    public String getHouse() {
        return house;
    }

    public String getId() {
        return id;
    }

    public String getRange_type() {
        return range_type;
    }

    public String getTask_from() {
        return task_from;
    }
}
