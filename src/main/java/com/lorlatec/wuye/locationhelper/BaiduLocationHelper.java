/*
 * Wraps a Baidu LocationClient. The constructor may show the given loading dialog. It then builds
 * the client on the application context, registers the listener, applies the options and starts
 * the client, so results begin reaching the listener as soon as an instance exists. stop()
 * detaches that listener and stops the client, and restart() restarts it.
 */
package com.lorlatec.wuye.locationhelper;

import dialog.LoadingDialog;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorlatec.wuye.JZYmanageApplication;

public class BaiduLocationHelper {
    private LocationClient client;
    private LocationClientOption option;
    public BDLocationListener listener;

    /**
     * The dialog may be null. This class only shows it and never dismisses it.
     */
    public BaiduLocationHelper(LoadingDialog dialog, BDLocationListener listener) {
        this.listener = listener;
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        initClient();
    }

    private void initClient() {
        client = new LocationClient(JZYmanageApplication.getApplicationInstance());
        client.registerLocationListener(listener);

        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIgnoreKillProcess(false);
        option.setPriority(2);

        client.setLocOption(option);
        client.start();
        client.requestLocation();
    }

    public void stop() {
        if (client != null) {
            client.unRegisterLocationListener(listener);
            client.stop();
        }
    }

    /** Stops and starts the client again, which asks for a fresh fix. */
    public void restart() {
        if (client != null) {
            client.restart();
        }
    }
}
