/*
 * Plain holder for one spot of a patrol task: its place (address, lat, lng), its times (date, plus
 * start, end, create and exe times), and ids for task, plan, stat, user and eid. Every value is a
 * string except record_statusX, an int that is set apart from the string record_status.
 */
package com.lorlatec.wuye.app.patrol.entity;

public class PatrolDayTaskSpotEntity {
    private String address;
    private String date;
    private String create_time;
    /**
     * Coordinates are kept as strings, so any numeric parsing is left to the caller.
     */
    private String lat;
    private String lng;
    private String eid;
    private String end_time;
    private String start_time;
    private String spotid;
    private String spot_name;
    private String planid;
    private String id;
    private String exe_time;
    private String taskid;
    private String statid;
    private String type;
    private String uid;
    /**
     * record_statusX is an int kept apart from the string record_status; setting one does not
     * change the other.
     */
    public void setRecord_statusX(int record_statusX) {
        this.record_statusX = record_statusX;
    }

    public int getRecord_statusX() {

        return record_statusX;
    }

    private int record_statusX;


    /**
     * record_status, spot_name and exe_time have getters but no setters in this class, unlike the
     * other string fields.
     */
    private String record_status;

    public String getRecord_status() {
        return record_status;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getSpotid() {
        return spotid;
    }

    public String getSpot_name() {
        return spot_name;
    }

    public String getPlanid() {
        return planid;
    }

    public String getId() {
        return id;
    }

    public String getExe_time() {
        return exe_time;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getStatid() {
        return statid;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }


    public String getLat() {
        return lat;
    }


    public String getLng() {
        return lng;
    }

    public String getEid() {
        return eid;
    }

    /**
     * These setters only store the given value; nothing is checked or converted, so null is
     * accepted.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }


    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setSpotid(String spotid) {
        this.spotid = spotid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setStatid(String statid) {
        this.statid = statid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
