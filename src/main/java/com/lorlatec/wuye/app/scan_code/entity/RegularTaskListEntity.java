package com.lorlatec.wuye.app.scan_code.entity;

/**
 * 标准条目 (one standard of a category), one row of DEPART_CATEGORY_URL type 3.
 */
public class RegularTaskListEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
