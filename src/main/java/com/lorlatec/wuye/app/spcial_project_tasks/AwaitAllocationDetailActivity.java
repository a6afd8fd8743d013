/*
 * Shows a task awaiting allocation and lets the user pick a responsible person and add a note
 * before sending it to SPECIAL_ALLOCATE. Alongside the base's detail load, initData requests the
 * receiver list under the code RECEIVERS. onSuccess flattens each department's users into two
 * parallel lists: names for the picker and ids for submission. pickReceiver sets receiverId from
 * the chosen row; checkInput blocks submitting until a receiver is set, and buildSubmitParams adds
 * it to the base parameters.
 */
package com.lorlatec.wuye.app.spcial_project_tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.AlreadyAllocationTaskDetailsEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.AlreadyAllocationTaskDetailsParseEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ResponsibleDepartmentEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ResponsibleDepartmentParseEntity;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import network.ApiRequest;
import network.RequestParams;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

/**
 * Allocates a special task awaiting allocation: the task and its progress, a responsible person
 * picked from the departments' staff, and a note. Afterwards the task leaves the awaiting and
 * past-due lists and shows under need modification.
 */
public class AwaitAllocationDetailActivity extends BaseSpecialTaskActivity {
    /**
     * Differs from the base's LOAD (0) and SUBMIT (1), so onSuccess can tell the receiver reply
     * from the other two by its status code.
     */
    private static final int RECEIVERS = 2;

    private TextView receiverView;
    /**
     * receiverNames and receiverIds are filled together, so index i in both lists is the same
     * user.
     */
    private final List<String> receiverNames = new ArrayList<>();
    private final List<String> receiverIds = new ArrayList<>();
    /**
     * Null until a row is picked, which checkInput relies on.
     */
    private String receiverId;

    @Override
    public void initView() {
        super.initView();
        setTitleText(R.string.allocation);
        describe.setHint(R.string.special_task_describe_hint);
        receiverView = findView(R.id.tv_receiver);
        receiverView.setVisibility(View.VISIBLE);
        receiverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickReceiver();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        // This runs even when super.initData showed a cached detail and sent nothing, so the
        // picker is filled in both cases.
        sendRequest(this, ApiUrls.SPECIAL_RECEIVER_LIST, false, false, RECEIVERS, params, this);
    }

    private void pickReceiver() {
        // The lists are empty until the receiver reply has arrived, and stay empty if it failed or
        // listed nobody.
        if (receiverNames.isEmpty()) {
            ToastUtils.show(this, R.string.data_request_fail);
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.special_task_pick_receiver)
                .setItems(receiverNames.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes both parallel lists; picking again overwrites the earlier
                        // choice.
                        receiverId = receiverIds.get(which);
                        receiverView.setText("责任人：" + receiverNames.get(which));
                    }
                }).show();
    }

    @Override
    protected boolean show(String json) {
        AlreadyAllocationTaskDetailsParseEntity detail = JsonUtils.fromJson(json, AlreadyAllocationTaskDetailsParseEntity.class);
        if (detail == null || detail.getTask() == null) {
            return false;
        }
        AlreadyAllocationTaskDetailsEntity task = detail.getTask();
        showInfo(getString(R.string.title), task.getTitle(),
                "分类：", task.getCatedes(),
                "规定完成时间：", DateUtils2.format(task.getEndtime(), "yyyy-MM-dd HH:mm"));
        showSchedule(detail.getRecord_list());
        return true;
    }

    @Override
    public void onSuccess(ApiRequest request, String content) {
        // Detail and submit replies go to the base handling.
        if (request.getStatusCode() != RECEIVERS) {
            super.onSuccess(request, content);
            return;
        }
        ResponsibleDepartmentParseEntity reply = JsonUtils.fromJson(content, ResponsibleDepartmentParseEntity.class);
        // The status is compared as the string "200" here; a bad reply leaves the picker empty
        // without a message.
        if (reply == null || !"200".equals(reply.getStatus()) || reply.getList() == null) {
            return;
        }
        for (ResponsibleDepartmentEntity department : reply.getList()) {
            if (department.getUser() == null) {
                continue;
            }
            for (DepartmentListEntity user : department.getUser()) {
                // A user "B" in department "A" shows as "A - B"; a person listed under two
                // departments appears twice with the same id.
                receiverNames.add(department.getName() + " - " + user.getName());
                receiverIds.add(user.getId());
            }
        }
    }

    @Override
    protected String checkInput() {
        // Replaces the base check rather than extending it, so the note may be empty; only a
        // chosen receiver is required.
        return receiverId == null ? getString(R.string.special_task_no_receiver) : null;
    }

    @Override
    protected RequestParams buildSubmitParams() {
        // The base parameters carry userid, taskid and the note as "des".
        RequestParams params = super.buildSubmitParams();
        params.put("receiverid", receiverId);
        return params;
    }

    @Override
    protected String submitUrl() {
        return ApiUrls.SPECIAL_ALLOCATE;
    }

    @Override
    protected String[] refreshActions() {
        // After allocating, the task leaves the awaiting and past-due lists and joins need
        // modification, so all three lists are told to reload.
        return new String[]{"com.allocation.refresh", "com.pastdue.refresh", "com.already.allocation.refresh"};
    }
}
