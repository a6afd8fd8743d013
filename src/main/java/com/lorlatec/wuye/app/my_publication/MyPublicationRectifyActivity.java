/*
 * initView reads the extras, shows the task title and deducted marks, and wires the confirm
 * button. onClick checks the description, then posts status 5 with the task id, user id and text
 * to SET_TASK_STATUS. onSuccess sets the result and closes only on status 200. Any other outcome
 * leaves the screen open with the text intact, so the user can send it again.
 */
package com.lorlatec.wuye.app.my_publication;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import api.ApiUrls;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeView;

/**
 * 要求整改: sends a checked publication (extras "taskid", "title", "marks") back for
 * rectification with a description. Accepted, it answers "detail_refresh" 1, which makes the
 * detail screen close and the list reload.
 */
public class MyPublicationRectifyActivity extends BaseActivity implements RequestCallback {
    private String taskId;
    private ItemTextWriteDescribeView describeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_publication_rectify;
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText(R.string.ask_rectify);
        // The task id is read here rather than in initIntentData, and it is used only when the
        // confirm button is clicked.
        taskId = getIntent().getStringExtra("taskid");
        ItemAllTextView titleView = findView(R.id.itv_title);
        titleView.setTag("任务");
        titleView.setContent(getIntent().getStringExtra("title"));
        ItemAllTextView marksView = findView(R.id.itv_deduct_marks);
        marksView.setTag("已扣分项");
        marksView.setContent(getIntent().getStringExtra("marks"));
        describeView = findView(R.id.itw_des);
        describeView.setTag("整改要求");
        Button commit = findView(R.id.btn_commit_confirm);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_commit_confirm) {
            String des = describeView.getContent();
            // Trimming makes a description of only spaces count as empty: "   " has a trimmed
            // length of 0, so the toast shows and no request goes out.
            if (des.trim().length() == 0) {
                ToastUtils.show(context, R.string.please_input_description_content);
                return;
            }
            RequestParams params = RequestParamsFactory.create(this);
            // 5: 需整改
            params.put("status", "5");
            params.put("taskid", taskId);
            // Request parameters are strings, so the numeric user id is converted.
            params.put("userid", String.valueOf(userInfo.getUserId()));
            params.put("des", des);
            // Request code 0 is unused, because this screen sends only one kind of request.
            sendRequest(this, ApiUrls.SET_TASK_STATUS, true, false, 0, params, this);
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        InfoResponseEntity response = JsonUtils.fromJson(result, InfoResponseEntity.class);
        if (response == null) {
            ToastUtils.show(context, R.string.data_abnormal);
        } else if (response.getStatus() != 200) {
            // On a server refusal its message is shown and the screen stays open.
            ToastUtils.show(context, response.getMsg());
        } else {
            Intent data = new Intent();
            data.putExtra("detail_refresh", 1);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onFailure(ApiRequest request, String result) {
        // A network failure only shows a toast; the entered description is kept for another try.
        ToastUtils.show(context, R.string.error_internet);
    }
}
