/*
 * Holds one patrol task of a day with its time range, status and spots. It also has an expanded
 * flag whose default depends on the status until setOpen is called.
 */
package com.lorlatec.wuye.app.patrol.entity;

import java.util.ArrayList;

public class PatrolDayTaskListEntity {

    private String end_time;
    private String task_name;
    private String stat_id;
    private String stat_status;
    private String start_time;
    private ArrayList<PatrolDayTaskSpotEntity> spot;
    private boolean isOpen;

    public boolean isDefaults() {
        return isDefaults;
    }

    private boolean isDefaults = true;

    public String getEnd_time() {
        // A null time reads as "0", so this getter always returns a string.
        return end_time == null ? "0" : end_time;
    }

    public ArrayList<PatrolDayTaskSpotEntity> getSpot() {
        return spot;
    }

    public String getStart_time() {
        return start_time == null ? "0" : start_time;
    }

    public String getStat_id() {
        return stat_id;
    }

    public String getStat_status() {
        return stat_status;
    }

    public String getTask_name() {
        return task_name;
    }

    public boolean isOpen() {
        // Before any setOpen call, a task is open unless stat_status is "1": "0" or null gives
        // true, and "1" gives false. After setOpen, the stored value is returned.
        return (isDefaults && !"1".equals(stat_status)) ? true : isOpen;
    }

    public void setOpen(boolean open) {
        isDefaults = false;
        isOpen = open;
    }


}
