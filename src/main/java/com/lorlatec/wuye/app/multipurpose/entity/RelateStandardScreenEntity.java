/*
 * Extends InfoResponseEntity with a list that nests departments, their categories and those
 * categories' entries.
 */
package com.lorlatec.wuye.app.multipurpose.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.List;

public class RelateStandardScreenEntity extends InfoResponseEntity {
    private List<DepartmentListEntity> list;

    public List<DepartmentListEntity> getList() {
        return this.list;
    }
}
