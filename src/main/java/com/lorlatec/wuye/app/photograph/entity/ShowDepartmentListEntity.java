package com.lorlatec.wuye.app.photograph.entity;

import com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity;

import java.util.List;

/**
 * A department a task can be given to, with its people; a person with id "-1" stands for the
 * department itself.
 */
public class ShowDepartmentListEntity {
    private String id;
    private String name;
    private List<DepartmentListEntity> user_list;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DepartmentListEntity> getUser_list() {
        return user_list;
    }
}
