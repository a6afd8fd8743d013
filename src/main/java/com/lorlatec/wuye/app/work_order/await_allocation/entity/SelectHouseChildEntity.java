/*
 * One leaf option with an id, a display name and a periods_id string, used both as a child of a
 * house entry and as a screening option.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.entity;

public class SelectHouseChildEntity {
    private String id;
    private String name;
    private String periods_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPeriods_id() {
        return periods_id;
    }
}
