/*
 * One top-level house option with an id and a name, plus its child options, making a two-level
 * tree together with SelectHouseChildEntity.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.entity;

import java.util.List;

public class SelectHouseEntity {
    private List<SelectHouseChildEntity> child;
    private String id;
    private String name;

    public List<SelectHouseChildEntity> getChild() {
        return child;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
