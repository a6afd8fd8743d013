/*
 * Holds one row of the PUSH_MESSAGE_RECORD table as a plain greenDAO entity; PushMessageRecordDao
 * reads and writes it column by column through these getters, setters and the all-fields
 * constructor.
 */
package com.lorlatec.wuye.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * 推送消息记录 (table PUSH_MESSAGE_RECORD): a track reminder or a stored push message of a user.
 */
@Entity
public class PushMessageRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so that null can mean not yet inserted; the DAO then leaves the key unbound and stores
     * the row id SQLite assigns.
     */
    @Id
    private Long id;
    /**
     * Primitive, so it is always written and maps to a NOT NULL column; a record made with the
     * no-argument constructor holds 0 until it is set.
     */
    private long userId;
    private String info;
    private String tag;
    private String tagId;
    private String message;

    public PushMessageRecord() {
    }

    /**
     * The argument order matches the table's column order, and PushMessageRecordDao.readEntity
     * relies on that.
     */
    public PushMessageRecord(Long id, long userId, String info, String tag, String tagId, String message) {
        this.id = id;
        this.userId = userId;
        this.info = info;
        this.tag = tag;
        this.tagId = tagId;
        this.message = message;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
