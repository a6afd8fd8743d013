/*
 * Shows a two-page cache screen. initData builds a "正在缓存" page and a "已缓存" page, each a
 * SpicialProjectCacheFragment given its tab index and the is_pustdue extra, and hands both to the
 * FragmentFullView. It then fetches the CacheManager from DownloadService, sets its type and
 * initializes it. initFragmentManager supplies the FragmentManager that is passed to
 * setupFragments, so it must run before initData.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.cache;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cache.CacheManager;

import listener.ImageRightClickListener;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.spcial_project_tasks.cache.fragment.SpicialProjectCacheFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.widget.base.FragmentFullView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专项任务缓存页面
 */
public class SpicialProjectCacheActivity extends BaseActivity implements FragmentFullView.OnPageSelectedListener {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Tab indexes passed to the fragments; they equal the fragment's statusPending and statusDone,
     * so page 0 lists entries being cached and page 1 lists finished ones.
     */
    private final int tabPending = 0;
    private final int tabDone = 1;
    @Bind(R.id.mFragmenFullView)
    FragmentFullView mFragmenFullView;
    /**
     * Both pages read this field through their activity context when they build their adapters, so
     * it must be assigned before their views are created.
     */
    public CacheManager downloadTask;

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
    public void onPageSelected(int pos) {
        switch (pos) {
            case 0:

                break;
            case 1:
                break;
        }
    }

    @Override
    public void initData() {
        boolean isPustdue = getIntent().getBooleanExtra("is_pustdue", false);
        List<String> title;
        title = new ArrayList<>();
        fragments = new ArrayList<>();
        title.add("正在缓存");
        SpicialProjectCacheFragment waitFormat = new SpicialProjectCacheFragment(tabPending, isPustdue);
        fragments.add(waitFormat);
        title.add("已缓存");
        SpicialProjectCacheFragment waitReceive = new SpicialProjectCacheFragment(tabDone, isPustdue);
        fragments.add(waitReceive);
        mFragmenFullView.setupFragments(fragmentManager, fragments, title,
                "正在缓存", this);

        mFragmenFullView.setImageViewRightListener(new ImageRightClickListener() {

            @Override
            public void onRightClick() {
            }
        });

        downloadTask = DownloadService.getCacheManager(context);
        // The type string depends only on the is_pustdue extra, and init is called after it is
        // set.
        if (!isPustdue) {
            downloadTask.setType("2");
        } else {
            downloadTask.setType("5");
        }
        downloadTask.init();

    }

    @SuppressWarnings("unused")
    @Override
    public void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }
}
