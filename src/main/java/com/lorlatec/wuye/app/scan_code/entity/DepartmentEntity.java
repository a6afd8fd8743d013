/*
 * Plain holder for a department's id, name, depart_name and arrange_status. arrange_status has a
 * getter but no setter, so this class can never change it; the other three fields can be both read
 * and set, and all start null.
 */
package com.lorlatec.wuye.app.scan_code.entity;

public class DepartmentEntity {
    private String              arrange_status;
    private String              depart_name;
    private String              id;
    private String              name;

    public String getArrange_status() {
        return arrange_status;
    }

    public String getDepart_name() {
        return depart_name;
    }

    public void setDepart_name(String depart_name) {
        this.depart_name = depart_name;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
