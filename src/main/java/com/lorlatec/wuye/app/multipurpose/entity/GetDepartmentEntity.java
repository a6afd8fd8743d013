/*
 * Extends InfoResponseEntity with a settable list of the scan_code package's DepartmentListEntity;
 * the full name keeps it apart from the same-named class in this package, which has another shape.
 */
package com.lorlatec.wuye.app.multipurpose.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.ArrayList;

public class GetDepartmentEntity extends InfoResponseEntity {
    public ArrayList<com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity> getList() {
        return list;
    }

    public void setList(ArrayList<com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity> list) {
        this.list = list;
    }

    private ArrayList<com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity> list;
}
