/*
 * Holds one user's identity, position, department, company and current estate, mostly as strings,
 * plus two int counters. Only getters exist and nothing here assigns a field, so every value is
 * whatever the object was filled with, null or 0 by default.
 */
package com.lorlatec.wuye.app.main.entity;

public class InfoEntity {

    private String id;
    private String usertype;
    private String position_id;
    private String departid;
    private String position_name;
    private String depart;
    private String company_id;
    private String estate;
    private String name;
    private int judge;
    private int judgeTotal;
    /**
     * Kept as a String, not a boolean, so callers must compare its text.
     */
    private String is_in_estate;
    private String e_name;
    private String head_pic;
    private String e_uid;
    private String eid;
    private String phone;

    public String getId() {
        return id;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getPosition_id() {
        return position_id;
    }

    public String getDepartid() {
        return departid;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getDepart() {
        return depart;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getEstate() {
        return estate;
    }

    public String getName() {
        return name;
    }

    public int getJudge() {
        return judge;
    }

    public int getJudgeTotal() {
        return judgeTotal;
    }

    public String getIs_in_estate() {
        return is_in_estate;
    }

    public String getE_name() {
        return e_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getE_uid() {
        return e_uid;
    }

    public String getEid() {
        return eid;
    }

    public String getPhone() {
        return phone;
    }
}
