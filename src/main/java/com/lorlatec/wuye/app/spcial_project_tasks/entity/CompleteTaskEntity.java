/*
 * Holds a task's detail fields, including picture and video lists, for reading only: there are
 * getters but no setters or constructor, and every getter returns its field unchanged, so any
 * value may be null. Five fields, des, standard_id, orisender_name, starttime and endtime, are
 * declared after the getters, which Java allows because field order does not affect access from
 * methods.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.entity;

import java.util.ArrayList;

public class CompleteTaskEntity {

    private String is_r_upload;
    private String catedes;
    private String checkstandard;
    private String status;
    private String user_name;
    private String requireupload;
    private String finishtime;
    /**
     * These lists are handed out directly, so changes made through getVideos or getPictures alter
     * this object's own lists.
     */
    private ArrayList<MediaEntity> videos;
    private ArrayList<MediaEntity> pictures;
    private String task_from;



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

    public String getFinishtime() {
        return finishtime;
    }

    public String getIs_r_upload() {
        return is_r_upload;
    }


    public String getOrisender_name() {
        return orisender_name;
    }

    public ArrayList<MediaEntity> getPictures() {
        return pictures;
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

    public String getUser_name() {
        return user_name;
    }

    public ArrayList<MediaEntity> getVideos() {
        return videos;
    }

    private String des;
    private String standard_id;
    private String orisender_name;
    private String starttime;
    private String endtime;

}
