package com.lorlatec.wuye.app.main.entity;

import java.util.ArrayList;

/**
 * A module or page entry of the main reply's permission points: title and icon of a home or hub
 * grid cell, its pending count, and the pages under it. Filled by name from JSON.
 */
public class ModuleEntity {

    private String name;
    private String title;
    private String icon;
    private int num;
    private ArrayList<ModuleEntity> pagelist;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public ArrayList<ModuleEntity> getPagelist() {
        return pagelist;
    }
}
