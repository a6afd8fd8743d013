/*
 * The password change screen. The submit click reads three inputs, validates them in a fixed
 * order, and only then posts the user id with MD5 hashes of the old and new passwords. The
 * server's message is shown as a toast, and a "200" status closes the screen. The trimmed old and
 * new values sit in fields so the network step uses exactly what the validator checked.
 */
package com.lorlatec.wuye.app.personage_centre.setting;

import network.RequestCallback;
import network.RequestParams;
import network.ApiRequest;
import network.RequestHandler;

import com.lorlatec.wuye.utils.Md5Util;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import android.view.View;

import api.ApiUrls;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.entity.MessageRequiteEntity;
import com.lorlatec.wuye.widget.base.ItemTextWriteView;

/**
 * 修改密码界面
 */
public class AmendPasswordActivity extends BaseActivity implements RequestCallback, View.OnClickListener {
    @Bind(R.id.itemTextWriteView_now_password)
    ItemTextWriteView itemTextWriteViewNowPassword;
    @Bind(R.id.itemTextWriteView_new_password)
    ItemTextWriteView itemTextWriteViewNewPassword;
    @Bind(R.id.itemTextWriteView_affirm_password)
    ItemTextWriteView itemTextWriteViewAffirmPassword;

    /**
     * Set by warPasswordSubmit before warPasswordNetwork hashes them, so the network step must not
     * run first.
     */
    private String nowPassword;
    private String newPassword;

    @Override
    public void handlerCallback() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_amend_password;
    }

    @Override
    public void initView() {
        setTitleText(R.string.amend_password);
        //info
        itemTextWriteViewNowPassword.setTag("当前密码");
        itemTextWriteViewNewPassword.setTag("新密码");
        itemTextWriteViewAffirmPassword.setTag("确认密码");
        itemTextWriteViewNowPassword.setContentHint("请输入原密码");
        itemTextWriteViewNewPassword.setContentHint("请输入6~20位新密码");
        itemTextWriteViewAffirmPassword.setContentHint("请确认新密码");
    }

    //click
    @OnClick(R.id.button_exit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_exit:
                warPasswordSubmit();
                break;
        }
    }

    //Method
    private void warPasswordSubmit() {
        // The checks stop at the first failure, each with its own toast: current password empty,
        // new password empty, new length outside 6..20, confirmation empty, confirmation
        // different. Lengths count after trim, so "  abc123  " passes as 6 characters; 20
        // characters pass and 21 fail.
        nowPassword = itemTextWriteViewNowPassword.getContentText().trim();
        newPassword = itemTextWriteViewNewPassword.getContentText().trim();
        String affirmPassword = itemTextWriteViewAffirmPassword.getContentText().trim();
        if (nowPassword.isEmpty()) {
            ToastUtils.show(this, R.string.now_password_cant_empty);
            return;
        }
        if (newPassword.isEmpty()) {
            ToastUtils.show(this, R.string.new_password_cant_empty);
            return;
        }
        if (newPassword.length() < 6 || newPassword.length() > 20) {
            ToastUtils.show(this, R.string.new_password_must_6_20);
            return;
        }
        if(affirmPassword.isEmpty()){
            ToastUtils.show(this,R.string.affirm_password_cant_empty);
            return;
        }
        if(!newPassword.equals(affirmPassword)){
            ToastUtils.show(this,R.string.affirm_password_and_new_password_not_the_same);
            return;
        }
        warPasswordNetwork();
    }

    //Network
    private void warPasswordNetwork() {
        // Md5Util.md5 of each trimmed password goes under oldPass and newPass; the raw passwords
        // are not put into params here. Status code 0 tags the request for onSuccess.
        String url = ApiUrls.AMEND_PASSWORD;
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        String encrpyNow = Md5Util.md5(nowPassword);
        params.put("oldPass", encrpyNow);
        String encrpyNew = Md5Util.md5(newPassword);
        params.put("newPass", encrpyNew);
        RequestHandler requestHandler = new RequestHandler(this, this);
        ApiRequest apiRequest = new ApiRequest(url, params, true);
        apiRequest.setStatusCode(0);
        requestHandler.send(apiRequest);
    }

    // Network callBack
    @Override
    public void onFailure(ApiRequest request, String message) {
        // A failed request leaves the screen and its inputs as they are, so the user can try
        // again.
        ToastUtils.show(this, R.string.error_internet);
    }

    @Override
    public void onSuccess(ApiRequest request, String restMessage) {
        // Only requests tagged 0 are handled. The server's msg is toasted whatever the status, and
        // only status "200" finishes the activity. A parse error is printed and the screen stays
        // open.
        int statusCode = request.getStatusCode();
        try {
            switch (statusCode) {
                case 0:
                    MessageRequiteEntity response = JsonUtils.fromJson(restMessage, MessageRequiteEntity.class);
                    String msg = response.getMsg();
                    ToastUtils.show(this, msg);
                    String status = response.getStatus();
                    if ("200".equals(status)) {
                        finish();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
