package com.lorlatec.wuye.app.scan_code.entity;

/**
 * A department of the standards (DEPART_CATEGORY_URL type 1), or a person or department that work
 * can go to, with their arrange status and how many tasks they hold.
 */
public class DepartmentListEntity {
    private String id;
    private String name;
    private String arrange_status;
    private String num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArrange_status() {
        return arrange_status;
    }

    public String getNum() {
        return num;
    }
}
