/*
 * Holds a person's profile: id, name, phone, user type, department and its id, estate, company and
 * its id, avatar, position and its id, an in-estate flag, and a skill list. Every value is a
 * String except the list. Only getters are declared, so code outside the class can read these
 * values but cannot set them.
 */
package com.lorlatec.wuye.app.personage_centre.entity;

import java.util.List;

public class PsonageCenterEntity {

    private String id;
    private String name;
    private String phone;
    private String usertype;
    private String depart;
    private String departid;
    private String estate;
    private String company;
    private String company_id;
    private String head_pic;
    private String position_id;
    private String position_name;
    private String is_in_estate;
    /**
     * Can be null when nothing filled it; getSkill returns this same list object rather than a
     * copy.
     */
    private List<String> skill;

    public String getCompany() {
        return company;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getDepart() {
        return depart;
    }

    public String getDepartid() {
        return departid;
    }

    public String getEstate() {
        return estate;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getId() {
        return id;
    }

    public String getIs_in_estate() {
        return is_in_estate;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition_id() {
        return position_id;
    }

    public String getPosition_name() {
        return position_name;
    }

    public List<String> getSkill() {
        return skill;
    }

    public String getUsertype() {
        return usertype;
    }
}
