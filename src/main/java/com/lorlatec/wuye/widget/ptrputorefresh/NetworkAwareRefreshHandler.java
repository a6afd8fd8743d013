/*
 * Refresh handler that checks connectivity before a subclass loads data. With no network, it ends
 * the refresh and shows a toast. Otherwise it calls doRefresh, and the header stays open until
 * that work calls frame.refreshComplete.
 */
package com.lorlatec.wuye.widget.ptrputorefresh;

import util.NetworkUtils;
import util.ToastUtils;

import android.content.Context;
import android.view.View;

import com.lorlatec.wuye.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class NetworkAwareRefreshHandler implements PtrHandler {

    private Context context;

    public NetworkAwareRefreshHandler(Context context) {
        this.context = context;
    }

    public abstract void doRefresh(PtrFrameLayout frame);

    /**
     * Allows a pull only when the library's default check finds the content scrolled to its top.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                     View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Posted rather than called directly, so it runs on a later pass of the frame's
            // message queue, after onRefreshBegin has returned.
            frame.post(new Runnable() {
                @Override
                public void run() {
                    frame.refreshComplete();
                }
            });
            // The toast appears at once, before the posted refreshComplete runs.
            ToastUtils.show(context, R.string.network_is_disabled);
            return;
        }

        doRefresh(frame);
    }
}
