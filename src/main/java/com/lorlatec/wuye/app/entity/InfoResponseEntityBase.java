/*
 * Adds one data object of type T to status and message.
 */
package com.lorlatec.wuye.app.entity;

/**
 * 接口返回: {"status":int,"msg":str,"data":T}
 */
public class InfoResponseEntityBase<T> extends InfoResponseEntity {
    private T data;

    public T getData() {
        return data;
    }
}
