/*
 * Shows a patrol-track push as a dialog that the user must accept or reject, and reports the
 * answer to the server. When opened from a push, the tag, state, id and message come from the
 * JPush extras. When opened without extras or through onNewIntent, they come from the first stored
 * PushMessageRecord. A reply goes out through sendRequest with request code 0; onSuccess then
 * passes it to dealForClickSubmit. On status 200 that method deletes the handled record and
 * relaunches this dialog while stored records remain.
 */
package com.lorlatec.wuye.app;

import network.RequestCallback;
import network.ApiRequest;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import api.ApiUrls;
import database.DbManager;
import com.google.gson.reflect.TypeToken;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.db.entity.PushMessageRecord;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogAlertMytrackActivity extends BaseActivity implements RequestCallback, BaseActivity.OnHttpResultListener {

    private View verticalLine;
    /**
     * The string form of the push's tag_id, sent as the "id" parameter.
     */
    private String tagId;
    private TextView titleView;
    private View iconView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    private String state;
    /**
     * "1" for accept and "2" for reject. onClick sets it before buildSubmitParams reads it.
     */
    private String submitType;
    private String tag;
    private EditText inputEdit;
    private String message = "";
    private Bundle extras;//通知附带的数据
    /**
     * Filled only when data comes from the database; stays null when the dialog was opened from
     * push extras.
     */
    private List<PushMessageRecord> list;

    /**
     * 处理提示对话框点击提交后的返回结果
     */
    private void dealForClickSubmit(String result) {
        InfoResponseEntityBase info = (InfoResponseEntityBase) JsonUtils.fromJson(result,
                new TypeToken<InfoResponseEntityBase>() {
                }.getType());
        if (info == null) {
            ToastUtils.show(context, getString(R.string.data_abnormal));
        } else {
            switch (info.getStatus()) {
                case 200:
                    // Only a record loaded from the database is deleted, and it is always the
                    // first one, which is the one the dialog showed.
                    if (list != null && list.size() != 0) {
                        DbManager.getInstance(context);
                        DbManager.getDao().delete(list.get(0));
                    }
                    // The records are read again after the delete. If any are left, this activity
                    // is started once more so the next pending track push gets shown.
                    List<PushMessageRecord> localList = DbManager.getInstance(context).getRecords();
                    if (localList != null && localList.size() > 0) {//如果还存在未处理的轨迹推送,继续显示对话框
                        Intent intent = new Intent(context, DialogAlertMytrackActivity.class);
                        context.startActivity(intent);
                    }

                    ToastUtils.show(context, info.getMsg());
                    finish();
                    break;
                // On 401 and other statuses the dialog stays open so the user can try again.
                case 401:
                    ToastUtils.show(context, info.getMsg());
                    break;
                default:
                    ToastUtils.show(context, info.getMsg());
                    break;
            }
        }
    }

    @Override
    public void onFailure(ApiRequest request, String result) {
        ToastUtils.show(context, R.string.data_request_fail);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        finish();
    }

    @Override
    public void initData() {
        extras = getIntent().getExtras();
        // Without extras the dialog was opened for stored records, so the first record supplies
        // the tag, id and message.
        if (extras == null) {
            list = DbManager.getInstance(context).getRecords();
            tag = list.get(0).getTag();
            tagId = list.get(0).getTagId() + "";
            message = list.get(0).getMessage();
        } else {
            try {
                // The EXTRA value holds a "pjson" string with its own JSON object. tag, state and
                // tag_id are read from that object as strings.
                String json = new JSONObject(extras.getString("cn.jpush.android.EXTRA")).getString("pjson");
                JSONObject obj = new JSONObject(json);
                tag = obj.getString("tag");
                state = obj.getString("state");
                tagId = obj.getString("tag_id");
                message = extras.getString("cn.jpush.android.MESSAGE");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        bindDialogContent();
    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        // Both buttons use request code 0, so every reply goes to dealForClickSubmit.
        switch (request.getStatusCode()) {
            case 0:
                dealForClickSubmit(result);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mytrack_dialog;
    }

    @TargetApi(11)
    @Override
    public void initView() {

        verticalLine = findView(R.id.view_vertical_line);
        titleView = (TextView) findView(R.id.textView_title);
        iconView = findView(R.id.imageView_icon);
        messageView = (TextView) findView(R.id.textView_message);
        inputEdit = (EditText) findView(R.id.et_message);
        leftButton = (Button) findView(R.id.button_left);
        rightButton = (Button) findView(R.id.button_right);
        // Touching outside does not close the dialog. Together with the swallowed back key, this
        // leaves the two buttons and the broadcast as the only ways out.
        setFinishOnTouchOutside(false);
        // A broadcast with this action reaches onReceive, which closes the dialog.
        registerBroadcast(this, "com.jzy.manage.app.DialogAlertMytrackActivity");
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    private void bindDialogContent() {
        leftButton.setText("拒绝");
        rightButton.setText("接受");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleView.setText("提示");
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left://拒绝/不接受
                // Rejecting requires a description; accepting does not.
                if (StringUtils.isEmpty(inputEdit.getText().toString())) {
                    ToastUtils.show(context, R.string.please_input_describe);
                } else {
                    submitType = "2";
                    sendRequest(context, ApiUrls.TRACK_PUSH_SUBMIT, true, false, 0, buildSubmitParams(), this);
                }
                break;
            case R.id.button_right://确认/接受
                submitType = "1";
                sendRequest(context, ApiUrls.TRACK_PUSH_SUBMIT, true, false, 0, buildSubmitParams(), this);
                break;
        }
    }

    // 构建提交参数
    private RequestParams buildSubmitParams() {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("id", tagId);
        params.put("type", submitType);
        // The description is sent with both answers, and may be empty for an accept.
        params.put("des", inputEdit.getText().toString());
        return params;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming BACK stops the user from dismissing the dialog without answering.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are ignored; the data always comes from the first stored record.
        list = DbManager.getInstance(context).getRecords();
        tag = list.get(0).getTag();
        tagId = list.get(0).getTagId() + "";
        message = list.get(0).getMessage();
        bindDialogContent();
    }
}
