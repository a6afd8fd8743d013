package com.lorlatec.wuye.app.scan_code.entity;

/**
 * 标准类别 (a category within a department), one row of DEPART_CATEGORY_URL type 2.
 */
public class CategoryListEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
