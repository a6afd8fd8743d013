/*
 * Shows a two-tab screen for cached verification items: the first tab holds a fragment built with
 * the caching-tab index, and the second one built with the cached-tab index plus cacheId. Both are
 * handed to the FragmentFullView together with their titles. initData also takes the shared
 * CacheManager from DownloadService, sets its type and initialises it.
 */
package com.lorlatec.wuye.app.my_verification.cache;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cache.CacheManager;
import listener.ImageRightClickListener;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_verification.cache.fragment.MyVerificationCacheFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.widget.base.FragmentFullView;

import java.util.ArrayList;
import java.util.List;

public class MyVerificationCacheActivity extends BaseActivity implements FragmentFullView.OnPageSelectedListener{

    @Bind(R.id.mFragmenFullView)
    FragmentFullView mFragmenFullView;

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    public CacheManager cacheManager;
    private final int cachingTab = 0;
    private final int cachedTab = 1;
    private String cacheId;

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void initData() {
        // Titles and fragments are appended in pairs, so index 0 is the caching tab and index 1
        // the cached tab in both lists.
        List<String> tabs = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        tabs.add("正在缓存");

        MyVerificationCacheFragment cachingFragment = new MyVerificationCacheFragment(cachingTab);
        fragments.add(cachingFragment);

        tabs.add("已缓存");
        MyVerificationCacheFragment cachedFragment = new MyVerificationCacheFragment(cachedTab,cacheId);
        fragments.add(cachedFragment);

        // This uses fragmentManager, which is only assigned in initView, so initView has to run
        // before initData.
        mFragmenFullView.setupFragments(fragmentManager, fragments, tabs, "正在缓存", this);

        mFragmenFullView.setImageViewRightListener(new ImageRightClickListener() {
            @Override
            public void onRightClick() {

            }
        });

        // The type is set before init() is called; MyVerificationCacheListActivity uses the same
        // type value in the same order.
        cacheManager = DownloadService.getCacheManager(context);
        cacheManager.setType("7");

        cacheManager.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_order_cache;
    }

    /** The tabs bring their own top bar (back, tabs). */
    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void initView() {
        fragmentManager = getSupportFragmentManager();
    }
}
