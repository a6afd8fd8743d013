package com.lorlatec.wuye.app.entity;

/**
 * A city in the estate picker. Filled by name from JSON.
 */
public class CityListNameEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
