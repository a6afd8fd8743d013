/*
 * Parsed response for an allocated task's details, adding media lists, a hint list, the task and
 * its schedule records to MessageRequiteEntity. getRecord_list and getTask return a new empty
 * object when the field is null, so anything added to that object is not kept. pictures, videos
 * and DesHint may come back null.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.entity;

import com.lorlatec.wuye.entity.MessageRequiteEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * "已分配专项任务详情" 得到返回数据后的本地解析对象
 */

public class AlreadyAllocationTaskDetailsParseEntity extends MessageRequiteEntity {

    private List<MediaEntity> pictures;
    private List<MediaEntity> videos;
    private ArrayList<String> DesHint;

    private AlreadyAllocationTaskDetailsEntity task;
    private List<ItemTaskScheduleEntity> record_list;


    public ArrayList<String> getDesHint() {
        return DesHint;
    }

    public List<MediaEntity> getPictures() {
        return pictures;
    }

    public List<ItemTaskScheduleEntity> getRecord_list() {
        return record_list == null ? new ArrayList<ItemTaskScheduleEntity>() : record_list;
    }

    public AlreadyAllocationTaskDetailsEntity getTask() {
        return task == null ? new AlreadyAllocationTaskDetailsEntity() : task;
    }

    public List<MediaEntity> getVideos() {
        return videos;
    }

}
