/*
 * Response for the branch request: status and message plus department_list, which
 * FragmentBranchStandard copies into its filtered list, swapping in an empty list when it is null.
 */
package com.lorlatec.wuye.app.scan_code.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.ArrayList;

public class GetBranchResponseEntity extends InfoResponseEntity {

    private ArrayList<DepartmentListEntity> department_list;

    public ArrayList<DepartmentListEntity> getDepartment_list() {
        return department_list;
    }

    public void setDepartment_list(ArrayList<DepartmentListEntity> department_list) {
        this.department_list = department_list;
    }
}
