package com.lorlatec.wuye.app.main.entity;

/**
 * Holds a start and an end time as unparsed strings; getters only.
 */
public class LocationTimeEntity {

    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
