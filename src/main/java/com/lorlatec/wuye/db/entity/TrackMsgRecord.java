package com.lorlatec.wuye.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 轨迹提醒记录 (table TRACK_MSG_RECORD)
 */
@Entity
public class TrackMsgRecord {
    @Id
    private Long id;
    private String info;
    private long userId;

    public TrackMsgRecord() {
    }

    public TrackMsgRecord(Long id, String info, long userId) {
        this.id = id;
        this.info = info;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
