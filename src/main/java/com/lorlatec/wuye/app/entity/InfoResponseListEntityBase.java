package com.lorlatec.wuye.app.entity;

import java.util.List;

/**
 * 接口返回: {"status":int,"msg":str,"data":[T]}
 */
public class InfoResponseListEntityBase<T> extends InfoResponseEntity {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
