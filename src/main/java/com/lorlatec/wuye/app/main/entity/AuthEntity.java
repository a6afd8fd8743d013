/*
 * Holds two lists of ModuleEntity, modules and pages, each returned as the same stored list; null
 * until set.
 */
package com.lorlatec.wuye.app.main.entity;

import java.util.ArrayList;

public class AuthEntity {

    private ArrayList<ModuleEntity> modulelist;

    private ArrayList<ModuleEntity> pagelist;

    public ArrayList<ModuleEntity> getModulelist() {
        return modulelist;
    }

    public ArrayList<ModuleEntity> getPagelist() {
        return pagelist;
    }

}
