package com.lorlatec.wuye.app.main.entity;

/**
 * A company or an estate in the estate picker. Filled by name from JSON.
 */
public class CompanyListEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
