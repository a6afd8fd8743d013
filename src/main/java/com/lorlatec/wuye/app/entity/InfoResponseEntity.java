/*
 * Holds the status code and message each reply carries; the reply types that add data extend it.
 */
package com.lorlatec.wuye.app.entity;

import java.io.Serializable;

/**
 * 接口返回: {"status":int,"msg":str}
 */
public class InfoResponseEntity implements Serializable {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
