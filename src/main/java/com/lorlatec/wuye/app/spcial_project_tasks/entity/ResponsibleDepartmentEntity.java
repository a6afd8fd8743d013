package com.lorlatec.wuye.app.spcial_project_tasks.entity;

import com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity;

import java.util.List;

/**
 * A department that can be made responsible for a task, with its staff.
 */
public class ResponsibleDepartmentEntity {
    private String id;
    private String name;
    private List<DepartmentListEntity> user;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DepartmentListEntity> getUser() {
        return user;
    }
}
