/*
 * A track reminder: an id and its info text, both read only through getters.
 */
package com.lorlatec.wuye.app.entity;

import java.io.Serializable;

/**
 * 轨迹提醒消息
 */
public class NotificaitonTrackMsg implements Serializable {
    private String id;
    private String info;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }
}
