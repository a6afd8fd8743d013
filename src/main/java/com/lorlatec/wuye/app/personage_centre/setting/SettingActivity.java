/*
 * A menu of four rows, each opening one settings screen. initView gives each row its label string
 * as a tag and makes this activity its click listener. onClick then maps the tapped row's id to
 * the screen's class.
 */
package com.lorlatec.wuye.app.personage_centre.setting;

import android.content.Intent;
import android.view.View;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.ItemTextWithArrowsView;

/**
 * 个人中心——设置. One row for each setting screen: change password, feedback, message
 * notifications and about us; a tap opens that screen.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText(R.string.setting_title);
        initRow(R.id.itemTextWithArrows_amend_password, R.string.amend_password);
        initRow(R.id.itemTextWithArrows_feedback, R.string.feedback);
        initRow(R.id.itemTextWithArrows_message_notify, R.string.message_notify_title);
        initRow(R.id.itemTextWithArrows_about_us, R.string.about_us);
    }

    private void initRow(int id, int textRes) {
        ItemTextWithArrowsView row = findView(id);
        // The row's tag is the resolved label string, not the resource id.
        row.setTag(getString(textRes));
        // Clicks reach onClick below, which tells the rows apart only by view id.
        row.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Class<?> screen;
        switch (v.getId()) {
            case R.id.itemTextWithArrows_amend_password:
                screen = AmendPasswordActivity.class;
                break;
            case R.id.itemTextWithArrows_feedback:
                screen = FeedbackAcitivity.class;
                break;
            case R.id.itemTextWithArrows_message_notify:
                screen = MessageNotifyActivity.class;
                break;
            case R.id.itemTextWithArrows_about_us:
                screen = AboutUsActivity.class;
                break;
            // Any view id not listed here starts nothing.
            default:
                return;
        }
        startActivity(new Intent(this, screen));
    }
}
