/*
 * Holds the task part of a finished task's details, with string fields and four media lists. Every
 * getter returns its field unchanged, so values may be null. Setters exist for catedes,
 * checkstandard, des, endtime, orisender_name, pictures, requireupload, starttime, status and
 * task_from. standard_id, is_r_upload, videos, pictures_r and videos_r have getters only, and
 * nothing in the class assigns them.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.entity;

import java.util.List;

/**
 * 我的待办专业抢答 - 详情 task 实体类
 */
public class CompletedTaskDesEntity {

    private String catedes;
    private String orisender_name;
    private String des;
    private String status;
    private String requireupload;
    private String starttime;
    private String endtime;
    private String standard_id;
    private String checkstandard;
    private String task_from;
    private String is_r_upload;
    private List<MediaEntity> pictures;
    private List<MediaEntity> videos;
    /**
     * The _r lists sit beside pictures and videos and are returned the same way, as the stored
     * list itself.
     */
    private List<MediaEntity> pictures_r;
    private List<MediaEntity> videos_r;

    public String getCatedes() {
        return catedes;
    }

    public String getCheckstandard() {
        return checkstandard;
    }

    public String getDes() {
        return des;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getIs_r_upload() {
        return is_r_upload;
    }

    public String getOrisender_name() {
        return orisender_name;
    }

    public List<MediaEntity> getPictures() {
        return pictures;
    }

    public List<MediaEntity> getPictures_r() {
        return pictures_r;
    }

    public String getRequireupload() {
        return requireupload;
    }

    public String getStandard_id() {
        return standard_id;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStatus() {
        return status;
    }

    public String getTask_from() {
        return task_from;
    }

    public List<MediaEntity> getVideos() {
        return videos;
    }

    public List<MediaEntity> getVideos_r() {
        return videos_r;
    }

    public void setCatedes(String catedes) {
        this.catedes = catedes;
    }

    public void setCheckstandard(String checkstandard) {
        this.checkstandard = checkstandard;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setOrisender_name(String orisender_name) {
        this.orisender_name = orisender_name;
    }

    /**
     * Stores the given list itself, so later changes to the caller's list show through
     * getPictures.
     */
    public void setPictures(List<MediaEntity> pictures) {
        this.pictures = pictures;
    }

    public void setRequireupload(String requireupload) {
        this.requireupload = requireupload;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    /**
     * status is stored exactly as given; no value is checked.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTask_from(String task_from) {
        this.task_from = task_from;
    }
}
