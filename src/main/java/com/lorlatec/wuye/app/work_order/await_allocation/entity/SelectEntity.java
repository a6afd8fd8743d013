/*
 * Pairs the house tree (a list of SelectHouseEntity) with the ScreenCategoryEntity option lists,
 * giving one object that holds all the choices a filter screen offers.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.entity;

import java.util.List;

public class SelectEntity {
    private List<SelectHouseEntity> house;
    private ScreenCategoryEntity screen_category;

    public List<SelectHouseEntity> getHouse() {
        return house;
    }

    public ScreenCategoryEntity getScreen_category() {
        return screen_category;
    }
}
