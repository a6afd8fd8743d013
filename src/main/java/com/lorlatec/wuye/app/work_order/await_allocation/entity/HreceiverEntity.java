/*
 * Holds the texts, status and two media lists (src and taskPic) of one task entry. Only explain
 * and src have setters; every other field has a getter alone.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.entity;

import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;

import java.util.List;

public class HreceiverEntity {
    private String des;
    private String explain;
    private String file_type;
    private String name;
    private List<MediaEntity> src;
    //任务内容图片
    private List<MediaEntity> taskPic;
    private String status;

    public String getDes() {
        return des;
    }

    public String getExplain() {
        return explain;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getName() {
        return name;
    }

    public List<MediaEntity> getSrc() {
        return src;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The getter is named getTaskSrc but returns taskPic, the task-content pictures; no getter
     * named getTaskPic exists.
     */
    public List<MediaEntity> getTaskSrc() {
        return taskPic;
    }

    public void setExplain(String explain){
        this.explain = explain;
    }
    public void setSrc(List<MediaEntity> src){
        this.src = src;
    }
}
