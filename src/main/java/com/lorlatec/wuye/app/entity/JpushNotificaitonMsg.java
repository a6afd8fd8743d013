package com.lorlatec.wuye.app.entity;

/**
 * The "pjson" of a push: which area (tag), the item's state and id, the badge, and for work orders
 * the order's status, whether the user assists, and the address. Filled by name from JSON.
 */
public class JpushNotificaitonMsg {

    private int tag;
    private int state;
    private int tag_id;
    private int badge;
    private String status;
    private String is_hreceiver;
    private String address;

    public int getTag() {
        return tag;
    }

    public int getState() {
        return state;
    }

    public int getTag_id() {
        return tag_id;
    }

    public int getBadge() {
        return badge;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_hreceiver() {
        return is_hreceiver;
    }

    public String getAddress() {
        return address;
    }
}
