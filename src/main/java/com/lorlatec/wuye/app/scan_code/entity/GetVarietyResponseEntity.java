/*
 * Status-and-message response carrying category_list, an ArrayList of CategoryListEntity, which
 * stays null until it is set.
 */
package com.lorlatec.wuye.app.scan_code.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.ArrayList;

public class GetVarietyResponseEntity extends InfoResponseEntity {

    private ArrayList<CategoryListEntity> category_list;

    public ArrayList<CategoryListEntity> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<CategoryListEntity> category_list) {
        this.category_list = category_list;
    }
}
