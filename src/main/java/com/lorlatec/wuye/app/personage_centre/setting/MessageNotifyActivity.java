/*
 * Shows a static page from activity_message_notify under the message_notify_title title.
 * handlerCallback is empty, so nothing is loaded and no clicks are handled.
 */
package com.lorlatec.wuye.app.personage_centre.setting;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;

/**
 * 个人中心——消息通知
 */
public class MessageNotifyActivity extends BaseActivity {


    @Override
    public void handlerCallback() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_notify;
    }

    @Override
    public void initView() {
        setTitleText(R.string.message_notify_title);
    }


}
