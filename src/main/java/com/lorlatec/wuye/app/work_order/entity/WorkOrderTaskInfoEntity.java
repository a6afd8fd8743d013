/*
 * Holds the order part of a project work-order detail, with read-only getters and no setters, so
 * values appear only once the fields are filled from outside. The location comes in three parts
 * (plot, build, house), and the times stay as unparsed strings. Only the attached media,
 * assign_pic, is a list.
 */
package com.lorlatec.wuye.app.work_order.entity;

import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import java.util.List;

/**
 * The order itself in a project work-order detail: place, people, times and attached media.
 */
public class WorkOrderTaskInfoEntity {
    private String des;
    private String plot;
    private String build;
    private String house;
    /**
     * Kept apart from assign_pic: the type of the attached files is one string, while the files
     * themselves are MediaEntity items.
     */
    private String assign_file_type;
    private List<MediaEntity> assign_pic;
    private String orisender_name;
    private String starttime;
    private String task_from;
    private String category;
    private String range_type;
    /**
     * Yes/no values such as this one and is_prev_complain are Strings, so callers match text.
     */
    private String is_require_upload;
    private String author_name;
    private String author_phone;
    private String endtime;
    private String handle_time;
    private String receiver_name;
    private String receiverid;
    /**
     * A single String here, whereas a schedule step in WorkOrderItemScheduleEntity carries its
     * assist people as a list of HreceiverEntity.
     */
    private String hreceiver;
    private String by_the_complainant;
    private String finishtime;
    private String is_prev_complain;
    /**
     * A count kept as text, so it must be parsed before any arithmetic.
     */
    private String deal_num;

    public String getDes() {
        return des;
    }

    public String getPlot() {
        return plot;
    }

    public String getBuild() {
        return build;
    }

    public String getHouse() {
        return house;
    }

    public String getAssign_file_type() {
        return assign_file_type;
    }

    public List<MediaEntity> getAssign_pic() {
        return assign_pic;
    }

    public String getOrisender_name() {
        return orisender_name;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTask_from() {
        return task_from;
    }

    public String getCategory() {
        return category;
    }

    public String getRange_type() {
        return range_type;
    }

    public String getIs_require_upload() {
        return is_require_upload;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getAuthor_phone() {
        return author_phone;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getHandle_time() {
        return handle_time;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getReceiverid() {
        return receiverid;
    }

    public String getHreceiver() {
        return hreceiver;
    }

    public String getBy_the_complainant() {
        return by_the_complainant;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public String getIs_prev_complain() {
        return is_prev_complain;
    }

    public String getDeal_num() {
        return deal_num;
    }
}
