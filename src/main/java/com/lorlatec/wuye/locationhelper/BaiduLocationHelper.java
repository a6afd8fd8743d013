package com.lorlatec.wuye.locationhelper;

import dialog.LoadingDialog;

import com.baidu.location.c_2;
import com.baidu.location.e_2;
import com.baidu.location.g_2;
import com.lorlatec.wuye.JZYmanageApplication;

/**
 * Holds one location client created from the application context, not the activity. A new client
 * is built for each instance, and stop() ends it.
 */
public class BaiduLocationHelper {
    private e_2 client;
    private g_2 option;
    public c_2 listener;

    public BaiduLocationHelper(LoadingDialog dialog, c_2 listener) {
        this.listener = listener;
        // The dialog is optional; BaseLocationActivity passes null, so nothing is shown there.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        initClient();
    }

    private void initClient() {
        client = new e_2(JZYmanageApplication.getApplicationInstance());
        client.a(listener);

        option = new g_2();
        option.b(true);
        option.b("all");
        option.a(true);
        option.a("bd09ll");
        option.a(1000);
        option.d(false);
        option.b(2);

        client.a(option);
        client.b();
        client.a();
    }

    public void stop() {
        if (client != null) {
            client.b(listener);
            client.c();
        }
    }
}
