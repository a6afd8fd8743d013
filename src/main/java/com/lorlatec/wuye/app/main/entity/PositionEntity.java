package com.lorlatec.wuye.app.main.entity;

/**
 * One of the positions the user holds (the main reply's relateUser): each is its own user id with
 * its estate, position and department. Filled by name from JSON.
 */
public class PositionEntity {

    private String id;
    private String position_id;
    private String eid;
    private String usertype;
    private String departid;
    private String estate;
    private String position;
    private String depart;

    public String getId() {
        return id;
    }

    public String getPosition_id() {
        return position_id;
    }

    public String getEid() {
        return eid;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getDepartid() {
        return departid;
    }

    public String getEstate() {
        return estate;
    }

    public String getPosition() {
        return position;
    }

    public String getDepart() {
        return depart;
    }
}
