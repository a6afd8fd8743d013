/*
 * Adds a list of T items, possibly null, to status and message.
 */
package com.lorlatec.wuye.app.entity;

import java.util.ArrayList;

/**
 * 接口返回: {"status":int,"msg":str,"data":[T]}
 */
public class InfoResponseListEntityBase<T> extends InfoResponseEntity {
    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }
}
