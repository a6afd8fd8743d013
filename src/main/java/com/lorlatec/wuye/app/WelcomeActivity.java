/*
 * Startup screen. It records the screen height, width and density into the shared userInfo. After
 * a 1.5-second delay it opens LoginActivity or MainActivity depending on whether a user is logged
 * in, then finishes. It also reports its pause and resume to JPush.
 */
package com.lorlatec.wuye.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.jpush.android.api.JPushInterface;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.main.MainActivity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.utils.AppLogger;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity {
    @Override
    public void initData() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        AppLogger.log("IntoActivity:Display.Height--->"
                + display.getHeight());
        AppLogger.log("IntoActivity:Display.Width---->"
                + display.getWidth());
        userInfo.setScreenHeight(display.getHeight());
        userInfo.setScreenWidth(display.getWidth());
        // Density is dpi over the 160 dpi baseline; for example, 480 dpi gives 3.0.
        float density = dm.densityDpi / 160.0f;
        userInfo.setDensity(density);

        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Intent intent = new Intent();
                switch (msg.what) {
                    case 0:
                        // The choice is made when the message arrives, so it uses the login state
                        // at that moment. finish removes this screen from the back stack either
                        // way.
                        if (!userInfo.isLoggedIn()) {
                            intent.setClass(WelcomeActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(WelcomeActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        finish();
                        break;
                }
                return true;
            }
        });

        //延时1.5秒跳转activity
        handler.sendEmptyMessageDelayed(0, 1500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
    }


    @Override
    protected void onPause() {
        super.onPause();
        // JPush is told about every pause and resume of this screen.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
