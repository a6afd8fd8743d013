package com.lorlatec.wuye.app.scan_code.entity;

/**
 * 标准专业 (a department of the standards), one row of DEPART_CATEGORY_URL type 1.
 */
public class DepartmentListEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
