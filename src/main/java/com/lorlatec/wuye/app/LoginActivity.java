/*
 * Logs a user in with a username and password. onClick handles the password-visibility checkbox
 * and the login button. attemptLogin validates the input and then sends the login request with
 * request code 0. onSuccess routes that code to dealForClickLogin. On status 200,
 * dealForClickLogin stores the user id, resumes JPush and sets its alias, opens the user database
 * and moves on to MainActivity.
 */
package com.lorlatec.wuye.app;

import network.ApiRequest;
import network.RequestCallback;

import util.JsonUtils;
import util.NetworkUtils;
import util.ToastUtils;

import database.DbManager;
import app.request.RequestHelper;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.entity.LoginUserEntity;
import com.lorlatec.wuye.app.main.MainActivity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.jpush.JPushAliasManager;

/**
 * 登录Activity
 */
public class LoginActivity extends BaseActivity implements RequestCallback {
    protected static final String TAG = LoginActivity.class.getSimpleName();
    private String username = "";
    private String password = "";
    /**
     * True means the next checkbox click will reveal the password. Each click flips it after
     * changing the field.
     */
    private boolean passwordVisible = true;

    @Bind(R.id.et_username)
    EditText mEtUserName;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.cb_pwd_visible)
    CheckBox cbPwdVisible;
    @Bind(R.id.btn_login)
    Button btnLogin;

    @Override
    public void initData() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
    }

    @OnClick({R.id.cb_pwd_visible, R.id.btn_login})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_pwd_visible:
                // Trace: the flag starts true, so the first click shows the text plainly and sets
                // the flag false; the second click masks it again and sets it true.
                if (passwordVisible)
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = !passwordVisible;
                mEtPassword.postInvalidate();
                // Get the text and show the cursor in the end.
                CharSequence text = mEtPassword.getText();
                // Changing the transformation moves the cursor, so the selection is set back to
                // the end of the text.
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.btn_login:
                attemptLogin();
                break;
        }
    }

    private void attemptLogin() {
        // validateInput returns true when the login should be cancelled, so true here means stop.
        if (validateInput()) {
            return;
        }
        username = mEtUserName.getText().toString().trim();
        password = mEtPassword.getText().toString().trim();
        // Request code 0 is what onSuccess uses to pick dealForClickLogin.
        RequestHelper.requestLogin(this, 0, true, username, password, this);
    }

    /**
     * 处理用户登录逻辑
     */
    private void dealForClickLogin(String result) {
        // The server reply is parsed as InfoResponseEntityBase wrapping a LoginUserEntity. A null
        // result means the body could not be parsed.
        InfoResponseEntityBase<LoginUserEntity> info = (InfoResponseEntityBase<LoginUserEntity>) JsonUtils.fromJson(result,
                new TypeToken<InfoResponseEntityBase<LoginUserEntity>>() {
                }.getType());
        if (info == null) {
            ToastUtils.show(context, getString(R.string.data_abnormal));
        } else {
            switch (info.getStatus()) {
                case 200: //用户名密码正确
                    // Stored first, because initUserDb below reads the user id back from
                    // userInfo. Push is resumed if stopped before the alias is set.
                    userInfo.setUserId(info.getData().getUserid());
                    if (JPushInterface.isPushStopped(getApplicationContext())) {
                        JPushInterface.resumePush(getApplicationContext());//恢复极光推送
                    }
                    //再次登录时，设置极光推送别名
                    JPushAliasManager.getInstance(this).setAliasToUserId();
                    DbManager.initUserDb(this, userInfo.getUserId());
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 401: //用户名密码错误
                    ToastUtils.show(context, info.getMsg());
                    break;
                default:
                    ToastUtils.show(context, info.getMsg());
                    break;
            }
        }
    }


    /**
     * 输入数据是否合法
     *
     * @return true if data not validate
     */
    private boolean validateInput() {

        // The checks run in order: network, then username, then password. Only the first problem
        // found is reported, with an error set on that field and focus moved to it.
        boolean cancel = false;

        if (!NetworkUtils.isNetworkAvailable(context)) {
            cancel = true;
            ToastUtils.show(context, R.string.tip_no_internet);
            // Without a network connection the fields are not checked at all.
            return cancel;
        }
        if (mEtUserName.length() == 0) {
            mEtUserName.setError("请输入账号");
            mEtUserName.requestFocus();
            cancel = true;
        } else if (mEtPassword.length() == 0) {
            mEtPassword.setError("请输入密码");
            mEtPassword.requestFocus();
            cancel = true;
        }

        return cancel;
    }


    @Override
    public void onFailure(ApiRequest request, String result) {
        ToastUtils.show(context, getString(R.string.data_request_fail));
    }


    @Override
    public void onSuccess(ApiRequest request, String result) {
        switch (request.getStatusCode()) {
            case 0://用户名密码登录
                dealForClickLogin(result);
                break;
        }
    }


}
