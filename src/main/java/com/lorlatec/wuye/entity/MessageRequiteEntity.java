/*
 * Read-only holder of an id, a message and a status as strings; it declares getters only and no
 * setters.
 */
package com.lorlatec.wuye.entity;

public class MessageRequiteEntity {

    private String id;
    private String msg;
    private String status;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }
}
