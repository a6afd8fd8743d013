/*
 * Groups five option lists used to screen work orders: category, range type, task source, task tag
 * and work status. Each entry is a SelectHouseChildEntity, so each option carries an id and a
 * display name.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.entity;

import java.util.List;

public class ScreenCategoryEntity {
    private List<SelectHouseChildEntity> category;
    private List<SelectHouseChildEntity> range_type;
    private List<SelectHouseChildEntity> task_from;
    private List<SelectHouseChildEntity> task_tag;
    private List<SelectHouseChildEntity> work_status;

    public List<SelectHouseChildEntity> getCategory() {
        return category;
    }

    /**
     * The getter is spelled getRang_type while the field is range_type; callers must use this
     * spelling.
     */
    public List<SelectHouseChildEntity> getRang_type() {
        return range_type;
    }

    public List<SelectHouseChildEntity> getTask_from() {
        return task_from;
    }

    public List<SelectHouseChildEntity> getTask_tag() {
        return task_tag;
    }

    public List<SelectHouseChildEntity> getWork_status() {
        return work_status;
    }
}
