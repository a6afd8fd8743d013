/*
 * Task list for one employee, using the employee form-list URL and building its request from
 * fields kept by TaskListFragment. buildParams always sends the page number. It adds task_type,
 * start, end, professid, company_id, eid and order only when the matching field is non-empty, so
 * an empty filter is left out rather than sent blank.
 */
package com.lorlatec.wuye.app.data_statistics.employee_statistics.fragment;

import network.RequestParams;

import api.ApiUrls;

import util.RequestParamsFactory;
import util.StringUtils;

import android.annotation.SuppressLint;

import com.lorlatec.wuye.app.data_statistics.multipurpose.fragment.TaskListFragment;

public class EmployeeFormListFragment extends TaskListFragment {
    /**
     * The public no-argument constructor lets the system recreate the fragment. The two-argument
     * constructor is only for direct creation, hence the lint suppression on it.
     */
    public EmployeeFormListFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public EmployeeFormListFragment(String type, String searchProfessId) {
        super(type, searchProfessId);
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.EMPLOYEE_FORM_LIST;
    }

    @Override
    protected RequestParams buildParams() {
        RequestParams params = RequestParamsFactory.create(context);
        if (!StringUtils.isEmpty(taskType)){
            params.put("task_type", String.valueOf(taskType));
        }
        params.put("page",String.valueOf(pageNumber));
        if (!StringUtils.isEmpty(startTime)){
            params.put("start", String.valueOf(startTime));
        }

        if (!StringUtils.isEmpty(endTime)){
            params.put("end", String.valueOf(endTime));
        }
        if (!StringUtils.isEmpty(searchProfessId)) {
            params.put("professid", searchProfessId);
        }
        if (!StringUtils.isEmpty(companyIds)){
            params.put("company_id", companyIds);
        }
        if (!StringUtils.isEmpty(eIds)){
            params.put("eid", eIds);
        }
        if (!StringUtils.isEmpty(orderType)){
            params.put("order",orderType);
        }
        return params;
    }

}
