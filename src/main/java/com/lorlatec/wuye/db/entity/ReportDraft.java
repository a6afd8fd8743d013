/*
 * Holds one row of the REPORT_DRAFT table as a greenDAO entity with fourteen fields. Each field is
 * a boxed Long or a String, so any of them may be null. ReportDraftDao reads and writes it through
 * the all-fields constructor, getters and setters.
 */
package com.lorlatec.wuye.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * 巡更异常上报草稿 (table REPORT_DRAFT); photo paths are joined with "#".
 */
@Entity
public class ReportDraft implements Serializable {
    /**
     * A fixed value keeps serialized drafts readable after rebuilds that leave the fields
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the draft is first inserted; the DAO then writes the assigned row id back through
     * setId, and only a non-null id makes hasKey return true.
     */
    @Id
    private Long id;
    /**
     * Boxed, unlike the primitive userId of the other two entities, so the UID column may be NULL
     * and readEntity returns null for it.
     */
    private Long uid;
    private String eid;
    private String projectId;
    private String type;
    private String spotId;
    private String spotName;
    private String location;
    private String responsible;
    /**
     * Coordinates are kept as text, so whatever string is set is stored and returned unchanged,
     * without numeric parsing.
     */
    private String lng;
    private String lat;
    private String desc;
    /**
     * Stored in one TEXT column, so any list of paths must already be a single string before it is
     * set.
     */
    private String picPaths;
    private String createTime;

    public ReportDraft() {
    }

    /**
     * The parameter order equals the column order, so ReportDraftDao.readEntity passes cursor
     * offsets 0 to 13 straight through.
     */
    public ReportDraft(Long id, Long uid, String eid, String projectId, String type, String spotId, String spotName, String location, String responsible, String lng, String lat, String desc, String picPaths, String createTime) {
        this.id = id;
        this.uid = uid;
        this.eid = eid;
        this.projectId = projectId;
        this.type = type;
        this.spotId = spotId;
        this.spotName = spotName;
        this.location = location;
        this.responsible = responsible;
        this.lng = lng;
        this.lat = lat;
        this.desc = desc;
        this.picPaths = picPaths;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpotId() {
        return spotId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public String getSpotName() {
        return spotName;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getResponsible() {
        return responsible;
    }

    public void setResponsible(String responsible) {
        this.responsible = responsible;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicPaths() {
        return picPaths;
    }

    public void setPicPaths(String picPaths) {
        this.picPaths = picPaths;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
