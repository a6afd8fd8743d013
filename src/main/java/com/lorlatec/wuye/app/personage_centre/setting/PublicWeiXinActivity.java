/*
 * Shows a static page from activity_public_weixin titled public_weixin. AboutUsActivity's
 * public-account row opens it, and its empty handlerCallback loads nothing.
 */
package com.lorlatec.wuye.app.personage_centre.setting;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;

/**
 * 公共微信号
 */
public class PublicWeiXinActivity extends BaseActivity {
    @Override
    public void handlerCallback() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_weixin;
    }

    @Override
    public void initView() {
        setTitleText(R.string.public_weixin);
    }
}
