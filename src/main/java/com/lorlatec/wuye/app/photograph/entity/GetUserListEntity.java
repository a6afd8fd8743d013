package com.lorlatec.wuye.app.photograph.entity;

import java.util.List;

/**
 * Reply of the department list: either one fixed receiver (name, receiverid) or the departments
 * with their people, by the asking user's type.
 */
public class GetUserListEntity {
    private int status;
    private String msg;
    private String name;
    private String receiverid;
    private List<ShowDepartmentListEntity> department_list;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getReceiverid() {
        return receiverid;
    }

    public List<ShowDepartmentListEntity> getDepartment_list() {
        return department_list;
    }
}
