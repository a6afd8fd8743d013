package com.lorlatec.wuye.app.spcial_project_tasks.entity;

import java.util.List;

/**
 * Reply of the receiver list: status as the string "200" when fine, the message, the departments.
 */
public class ResponsibleDepartmentParseEntity {
    private String status;
    private String msg;
    private List<ResponsibleDepartmentEntity> list;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResponsibleDepartmentEntity> getList() {
        return list;
    }
}
