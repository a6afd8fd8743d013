package com.lorlatec.wuye.baselibs.bases;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Fragment that loads when first seen: in a ViewPager, onLazyLoad runs once, the first time the
 * page is visible with its view created; each later time the page becomes visible, onTabSelected
 * runs instead.
 */
public class BaseLazyFragment extends BaseFragment {
    private boolean viewCreated;
    private boolean loaded;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // A pager adapter may add its pages before it marks the hidden ones: decide once the
        // adding is done, so only the page shown loads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (viewCreated && !loaded && getUserVisibleHint()) {
                    onVisible();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    private void onVisible() {
        if (!loaded) {
            loaded = true;
            onLazyLoad();
        } else {
            onTabSelected();
        }
    }

    /** First time visible. */
    public void onLazyLoad() {
    }

    /** Visible again after the first time. */
    public void onTabSelected() {
    }
}
