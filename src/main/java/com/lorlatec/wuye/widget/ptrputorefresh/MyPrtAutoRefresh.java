/*
 * Pull-to-refresh frame set up with MyPullToRefreshHead. The head is registered both as the header
 * view and as the UI handler that receives pull progress and refresh events. Every constructor
 * runs the same setup, so headerView is set before setOnRefreshStatusListener can be called.
 */
package com.lorlatec.wuye.widget.ptrputorefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyPrtAutoRefresh extends PtrFrameLayout {

    private MyPullToRefreshHead headerView;

    /**
     * Called on each header position change. The header passes its isUnderTouch flag as the
     * isHeader argument.
     */
    public interface RefreshStatusListener {
        void onRefreshStatusChanged(PtrFrameLayout frm, boolean isHeader, byte refreshStatus, PtrIndicator ptrIndicator);
    }

    public MyPrtAutoRefresh(Context context) {
        super(context);

        initHeader(context);
    }

    public MyPrtAutoRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHeader(context);
    }

    public MyPrtAutoRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initHeader(context);
    }

    private void initHeader(Context context) {
        headerView = new MyPullToRefreshHead(context);
        addPtrUIHandler(headerView); // 添加订阅者
        setHeaderView(headerView); // 设置头部

        // The finger's travel is divided by 1.7 to move the header. Because pull-to-refresh is
        // off, a refresh fires on release once the pull passes 1.2 header heights.
        setResistance(1.7f); // 阻力
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200); // 回弹延时
        setDurationToCloseHeader(1000);
        setPullToRefresh(false); // 刷新方式:是否持续下拉到底部刷新
        setKeepHeaderWhenRefresh(true);
    }

    public void setOnRefreshStatusListener(RefreshStatusListener listener) {
        if (headerView != null) {
            headerView.setOnRefreshStatusListener(listener);
        }
    }

}
