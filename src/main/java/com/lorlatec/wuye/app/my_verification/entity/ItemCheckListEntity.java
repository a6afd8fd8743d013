package com.lorlatec.wuye.app.my_verification.entity;

/**
 * One item of a check as the to-do, done and overdue lists show it: its category and major, when
 * it was created or expires (Unix seconds as text) and its state ("0" to check, "1" normal,
 * "2" highlight, "3" abnormal).
 */
public class ItemCheckListEntity {
    private String id;
    private String cateName;
    private String parCateName;
    private String createtime;
    private String endtime;
    private String state;

    public String getId() {
        return id;
    }

    public String getCateName() {
        return cateName;
    }

    public String getParCateName() {
        return parCateName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getState() {
        return state;
    }
}
