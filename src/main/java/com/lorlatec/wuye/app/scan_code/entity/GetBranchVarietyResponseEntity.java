/*
 * Same shape as GetBranchResponseEntity, a status-and-message response carrying department_list,
 * but typed as List instead of ArrayList, so any List implementation fits.
 */
package com.lorlatec.wuye.app.scan_code.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.List;

public class GetBranchVarietyResponseEntity extends InfoResponseEntity {

    private List<DepartmentListEntity> department_list;

    public List<DepartmentListEntity> getDepartment_list() {
        return department_list;
    }

    public void setDepartment_list(List<DepartmentListEntity> department_list) {
        this.department_list = department_list;
    }
}
