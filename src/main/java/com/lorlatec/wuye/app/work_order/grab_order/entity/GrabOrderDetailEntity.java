/*
 * Holds the full detail of one grab order, adding sender, author, location and attachment data to
 * the list fields. Every value is read-only through its getter and has no setter or constructor,
 * so any field missing from the source stays null.
 */
package com.lorlatec.wuye.app.work_order.grab_order.entity;

import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;

import java.util.List;

/**
 * 描述: 抢单详情实体类
 */
public class GrabOrderDetailEntity {

    private String id;
    private String category;
    private String des;
    private String createtime;
    private String endtime;
    private String assign_file_type;
    private String orisenderid;
    private String orisender;
    private String plot;
    private String build;
    private String house;
    private String handle_time;
    private String by_the_complainant;
    private String task_from;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text instead of testing
     * it directly.
     */
    private String is_require_upload;
    private String range_type;
    private String author_phone;
    private String author_name;
    /**
     * Attached media as MediaEntity objects. The getter hands back this same list, and it is null
     * rather than empty when nothing filled it.
     */
    private List<MediaEntity> assign_pic;

    public String getAssign_file_type() {
        return assign_file_type;
    }

    public List<MediaEntity> getAssign_pic() {
        return assign_pic;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getAuthor_phone() {
        return author_phone;
    }

    public String getBuild() {
        return build;
    }

    public String getBy_the_complainant() {
        return by_the_complainant;
    }

    public String getCategory() {
        return category;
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

    public String getHandle_time() {
        return handle_time;
    }

    public String getHouse() {
        return house;
    }

    public String getId() {
        return id;
    }

    public String getIs_require_upload() {
        return is_require_upload;
    }

    public String getOrisender() {
        return orisender;
    }

    public String getOrisenderid() {
        return orisenderid;
    }

    public String getPlot() {
        return plot;
    }

    public String getRange_type() {
        return range_type;
    }

    public String getTask_from() {
        return task_from;
    }
}
