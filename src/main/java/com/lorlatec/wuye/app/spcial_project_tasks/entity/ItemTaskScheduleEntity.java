package com.lorlatec.wuye.app.spcial_project_tasks.entity;

import java.util.List;

/**
 * 任务进度记录: one step of a task (status 0 assigned, 1 done, 2 reported, 3 overdue, 4/7
 * qualified, 5 rectify, 6/11 closed), who sent it to whom, when (createtime, seconds), its text
 * and media (file_type 1 photos, 2 videos).
 */
public class ItemTaskScheduleEntity {
    private String createtime;
    private String des;
    private int file_type;
    private String receiver;
    private List<MediaEntity> recordPic;
    private String sender;
    private String status;

    public String getCreatetime() {
        return createtime;
    }

    public String getDes() {
        return des;
    }

    public int getFile_type() {
        return file_type;
    }

    public String getReceiver() {
        return receiver;
    }

    public List<MediaEntity> getRecordPic() {
        return recordPic;
    }

    public String getSender() {
        return sender;
    }

    public String getStatus() {
        return status;
    }
}
