/*
 * Hosts three check tabs for one task (to check, checked, overdue) and a cache-mode toggle on the
 * tab bar's right icon. Each tab fragment gets the task id from the launching intent; only the
 * to-check tab also gets the cached list entity. Tapping the icon flips cacheMode, swaps the icon
 * and sends a broadcast. The icon is shown only while the first tab is selected.
 */
package com.lorlatec.wuye.app.my_verification;

import android.content.Intent;
import android.support.v4.app.Fragment;

import listener.ImageRightClickListener;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_verification.entity.MyCompanyListVerificationEntity;
import com.lorlatec.wuye.app.my_verification.fragment.HasCheckFragment;
import com.lorlatec.wuye.app.my_verification.fragment.OverdueCheckFragment;
import com.lorlatec.wuye.app.my_verification.fragment.TodoCheckFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.FragmentFullView;

import java.util.ArrayList;
import java.util.List;

public class MyVerificationAcitity extends BaseActivity implements FragmentFullView.OnPageSelectedListener {

    @Bind(R.id.mFragmenFullView)
    FragmentFullView mFragmenFullView;
    //true为缓存模式
    private boolean cacheMode = false;
    private int currentTab = -1;
    private String checkId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_verification;
    }

    /** The tabs bring their own top bar (back, tabs, cache icon). */
    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void initView() {
        // The title array must follow the order of buildFragments: to check, checked, overdue.
        mFragmenFullView.setupFragments(getSupportFragmentManager(), buildFragments(), new String[]{
                getString(R.string.to_check), getString(R.string.has_check), getString(R.string.overdue_tasks)
        }, getString(R.string.to_check), this);
        mFragmenFullView.setImageViewRightIsvisible(true);
        mFragmenFullView.setImageViewRight(R.drawable.icon_cache_download);
        mFragmenFullView.setImageViewRightListener(new ImageRightClickListener() {
            @Override
            public void onRightClick() {
                if (cacheMode) {//处于缓存模式，点击退出
                    exitCacheMode();
                } else {//不处于缓存模式，点击入口到缓存模式
                    enterCacheMode();
                }
                // Sent after the toggle and without extras, so receivers learn only that the mode
                // flipped, not in which direction.
                sendCacheToolsBroadcast();
            }
        });
    }

    private List<Fragment> buildFragments() {
        // checkId is filled here, during initView, and is null before that.
        checkId = getIntent().getStringExtra("id");
        // May be null when the launcher did not pass cache_entity; it goes only to the to-check
        // tab.
        MyCompanyListVerificationEntity companyListVerificationEntity = (MyCompanyListVerificationEntity) getIntent().getSerializableExtra("cache_entity");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(TodoCheckFragment.newInstance(checkId, companyListVerificationEntity));
        fragments.add(HasCheckFragment.newInstance(checkId));
        fragments.add(OverdueCheckFragment.newInstance(checkId));
        return fragments;
    }

    /**
     * 进入缓存模式
     */
    public void enterCacheMode() {
        // The close icon marks cache mode, and exitCacheMode restores the download icon.
        mFragmenFullView.setImageViewRight( R.drawable.icon_close);
        cacheMode = true;
    }

    /**
     * 退出缓存模式
     */
    public void exitCacheMode() {
        cacheMode = false;
        mFragmenFullView.setImageViewRight( R.drawable.icon_cache_download);
    }

    @Override
    public void onPageSelected(int position) {
        switchPage(position);
        //只有待核查界面才会显示下载图标
        if (position == 0) {
            mFragmenFullView.setImageViewRightIsvisible(true);
        } else {
            mFragmenFullView.setImageViewRightIsvisible(false);
        }
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    public void initData() {

    }

    /**
     * 发送显示缓存工具广播
     */
    private void sendCacheToolsBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.cache.tools");
        sendBroadcast(intent);
    }
}
