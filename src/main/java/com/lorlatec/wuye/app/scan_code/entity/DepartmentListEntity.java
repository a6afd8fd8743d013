package com.lorlatec.wuye.app.scan_code.entity;

/**
 * 标准专业 (a department of the standards), one row of DEPART_CATEGORY_URL type 1.
 */
public class DepartmentListEntity {
    private String id;
    private String name;
    /**
     * Where the entry is a person of a department list: his workload state, shown beside his name.
     */
    private String arrange_status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArrange_status() {
        return arrange_status;
    }
}
