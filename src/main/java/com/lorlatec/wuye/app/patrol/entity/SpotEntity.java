package com.lorlatec.wuye.app.patrol.entity;

/**
 * One patrol checkpoint of the SPOT_LIST reply: its id, name, the id of its tag (the code
 * scanned at the spot) and the picture of that code.
 */
public class SpotEntity {
    private String id;
    private String name;
    private String facility_id;
    private String pic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFacility_id() {
        return facility_id;
    }

    public String getPic() {
        return pic;
    }
}
