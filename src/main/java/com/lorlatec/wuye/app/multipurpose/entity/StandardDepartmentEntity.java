/*
 * A tree node with an id, name, parent_id, type and class_num, plus a child list of the same type.
 * getList returns that child list, so callers walk the tree by calling getList on each node.
 * hasChild is a string, not a boolean, and no field is assigned in this class.
 */
package com.lorlatec.wuye.app.multipurpose.entity;

import java.util.List;

public class StandardDepartmentEntity {
    private String class_num;
    private String hasChild;
    private String id;
    private List<StandardDepartmentEntity> child;
    private String name;
    private String parent_id;
    private String type;

    public String getClass_num() {
        return this.class_num;
    }

    public String getHasChild() {
        return this.hasChild;
    }

    public String getId() {
        return this.id;
    }

    public List<StandardDepartmentEntity> getList() {
        return this.child;
    }

    public String getName() {
        return this.name;
    }

    public String getParent_id() {
        return this.parent_id;
    }

    public String getType() {
        return this.type;
    }
}
