/*
 * One row of a work-order list, holding its id, category name, house, time span, status, source,
 * receiver and the expiry, logistics and replace flags. WorkOrderAlreadyCompleteFragment reads id,
 * status, receiverid and is_hreceiver from a row to build the intent for the detail screen. All
 * values are strings with getters only.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.entity;

public class WorkOrderUndoneBaseEntity {
    private String categortName;
    private String coid;
    private String des;
    /**
     * e_time and s_time are kept as raw text; nothing here parses or orders them.
     */
    private String e_time;
    private String evaluate;
    private String housename;
    private String range_type;

    private String house_id;
    private String id;
    private String s_time;
    private String status;
    private String task_from;
    private String task_type;
    private String receiverName;
    private String receiverid;
    private String is_expires;//是否过期0、否1、是

    private String is_hreceiver;//是否为后勤任务（0不是，1是）
    private String is_replace;//补单标志（1是,0否,null:都行)

    public String getCategortName() {
        return categortName;
    }

    public String getCoid() {
        return coid;
    }

    public String getDes() {
        return des;
    }

    public String getE_time() {
        return e_time;
    }

    public String getEvaluate() {
        return evaluate;
    }

    /**
     * The getter uses a capital N (getHouseName) while the field is housename; callers must use
     * the getter's spelling.
     */
    public String getHouseName() {
        return housename;
    }

    public String getHouse_id() {
        return house_id;
    }

    public String getId() {
        return id;
    }

    public String getIs_expires() {
        return is_expires;
    }

    public String getIs_hreceiver() {
        return is_hreceiver;
    }

    /**
     * The fragment's is_replace screening value is sent to the server independently of this
     * per-row flag; this getter only reports what the row carries.
     */
    public String getIs_replace() {
        return is_replace;
    }

    public String getRange_type() {
        return range_type;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverid() {
        return receiverid;
    }

    public String getS_time() {
        return s_time;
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
}
