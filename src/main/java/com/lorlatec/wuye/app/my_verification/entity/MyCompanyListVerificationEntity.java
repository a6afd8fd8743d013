/*
 * Data holder for one verification entry: an id, title, description, icon string, start and end
 * times and a start flag, all kept as strings with no parsing or checks.
 */
package com.lorlatec.wuye.app.my_verification.entity;

import java.io.Serializable;

/**
 * All fields are Strings, so Java serialization of an instance needs nothing beyond this
 * interface.
 */
public class MyCompanyListVerificationEntity implements Serializable {

    private String checkid; //验证id
    private String des;
    /**
     * Start and end times are stored as raw strings; this class neither parses them nor checks
     * that the end comes after the start.
     */
    private String endtime; //过期时间
    private String ico;
    private String isStart; //是否开始

    private String starttime;
    private String title;

    public String getCheckid() {
        return checkid;
    }

    public String getDes() {
        return des;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getIco() {
        return ico;
    }

    public String getIsStart() {
        return isStart;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTitle() {
        return title;
    }

    public void setCheckid(String checkid) {
        this.checkid = checkid;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
