/*
 * Employee version of the form details screen. It points the parent's request at the employee
 * form-detail URL and fills the inherited fragments list with three EmployeeFormListFragments, for
 * task types "0", "1" and "2" in that order. All three share the same arguments bundle and
 * searchProfessId.
 */
package com.lorlatec.wuye.app.data_statistics.employee_statistics.fragment;

import android.os.Bundle;

import api.ApiUrls;

import com.lorlatec.wuye.app.data_statistics.project_statistics.fragment.FormDetailFragment;

public class EmployeeFormDetailFragment extends FormDetailFragment {

    private final String taskTypeAll = "0";
    private final String taskTypeDaily = "1";
    private final String taskTypeSpecial = "2";

    @Override
    protected String getRequestUrl() {
        return ApiUrls.EMPLOYEE_FORM_DETAIL;
    }

    @Override
    public void createTabFragments(Bundle bundle, String searchProfessId) {
        EmployeeFormListFragment fragment = new EmployeeFormListFragment(taskTypeAll, searchProfessId);
        fragment.setArguments(bundle);
        fragments.add(fragment);

        fragment = new EmployeeFormListFragment( taskTypeDaily,searchProfessId);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        fragment = new EmployeeFormListFragment(taskTypeSpecial,searchProfessId);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }
}
