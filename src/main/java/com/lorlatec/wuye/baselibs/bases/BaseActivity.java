package com.lorlatec.wuye.baselibs.bases;

import common.UserInfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity 基类。onCreate sets the content view from getLayoutId (0 sets none), binds the views,
 * then calls initView and initData in that order.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {
    protected Activity context;
    protected UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        userInfo = UserInfo.getInstance(this);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
