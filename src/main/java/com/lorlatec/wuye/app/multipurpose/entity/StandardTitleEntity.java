/*
 * Extends InfoResponseEntity with a list of StandardDepartmentEntity nodes, each possibly holding
 * its own children.
 */
package com.lorlatec.wuye.app.multipurpose.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.List;

public class StandardTitleEntity extends InfoResponseEntity {
    private List<StandardDepartmentEntity> list;

    public List<StandardDepartmentEntity> getList() {
        return this.list;
    }
}
