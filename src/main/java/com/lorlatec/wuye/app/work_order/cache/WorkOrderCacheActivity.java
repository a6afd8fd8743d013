/*
 * Hosts the work-order cache screen as two tabs, each a WorkOrderCacheFragment: index 0 lists
 * entries still being cached and index 1 lists finished ones. initData builds both fragments and
 * hands them, with their titles, to the tab view. It then fetches the shared CacheManager from
 * DownloadService, sets its type from the "is_pustdue" extra and initialises it. The fragments
 * read downloadTask from this activity, so it must be set before they load their lists.
 */
package com.lorlatec.wuye.app.work_order.cache;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cache.CacheManager;

import listener.ImageRightClickListener;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.work_order.cache.fragment.WorkOrderCacheFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.widget.base.FragmentFullView;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderCacheActivity extends BaseActivity implements FragmentFullView.OnPageSelectedListener {

    @Bind(R.id.mFragmenFullView)
    FragmentFullView mFragmenFullView;
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    /**
     * Passed to a fragment as its cacheType, so 0 and 1 here must match the fragment's
     * typeDownloading and typeCached.
     */
    private final int pregressTabIndex = 0;//记录首次Tab索引值
    private final int completeTabIndex = 1;//记录二次Tab索引值
    /**
     * Public so that each hosted fragment can share this one manager instead of fetching its own.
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
    public void initView() {
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void initData() {
        // Defaults to false when the extra is absent, which selects type "3" below.
        boolean is_pustdue = getIntent().getBooleanExtra("is_pustdue",false);
        List<String> list = new ArrayList<>();
        fragments = new ArrayList<>();
        list.add("正在缓存");
        WorkOrderCacheFragment fragmentPregress = new WorkOrderCacheFragment(pregressTabIndex,is_pustdue);
        fragments.add(fragmentPregress);

        list.add("已缓存");
        WorkOrderCacheFragment fragmentComplete = new WorkOrderCacheFragment(completeTabIndex,is_pustdue);
        fragments.add(fragmentComplete);

        // list.get(0) is the first title added, so the in-progress tab is the one shown first.
        mFragmenFullView.setupFragments(fragmentManager, fragments, list, list.get(0), this);
        mFragmenFullView.setImageViewRightListener(new ImageRightClickListener() {
            @Override
            public void onRightClick() {

            }
        });

        downloadTask = DownloadService.getCacheManager(context);
        if(!is_pustdue) {
            downloadTask.setType("3");
        }else {
            downloadTask.setType("6");
        }
        // init runs only after the type has been chosen from the extra.
        downloadTask.init();
    }

    @Override
    public void onPageSelected(int position) {
    }
}
