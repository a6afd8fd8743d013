/*
 * Builds a two-tab statistics screen. initData reads id, judge and is_main from the launching
 * Intent, as TaskListFragment.onItemClick supplies them, and packs them into one Bundle shared by
 * a chart fragment and a detail fragment. Both fragments then go to FragmentFullView with their
 * tab titles. On the detail tab a right-hand icon toggles the detail fragment's filter panel
 * through isFiltering, and the second tap applies the filter. Leaving that tab or pressing back
 * closes the panel without applying it.
 */
package com.lorlatec.wuye.app.data_statistics.project_statistics;

import network.ApiRequest;
import network.RequestCallback;

import listener.ImageRightClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.data_statistics.project_statistics.fragment.ChartFragment;
import com.lorlatec.wuye.app.data_statistics.project_statistics.fragment.FormDetailFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.FragmentFullView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:项目统计页面
 */
public class ProjectStatisticsActivity extends BaseActivity implements RequestCallback, FragmentFullView.OnPageSelectedListener {

    @Bind(R.id.mFragmenFullView)
    FragmentFullView mFragmenFullView;
    private ChartFragment chartFragment;
    protected FormDetailFragment formDetailFragment;

    /** The tab bar of mFragmenFullView is the screen's top bar. */
    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_verification;
    }

    @Override
    public void initData() {
        Intent dataIntent = getIntent();
        // The fields are set before createFragments, which reads them; missing extras become 0 or
        // false.
        targetId = dataIntent.getIntExtra("id", 0);
        judge = dataIntent.getIntExtra("judge", 0);
        isMain = dataIntent.getBooleanExtra("is_main", false);
        mFragmenFullView.setupFragments(getSupportFragmentManager(), createFragments(), new String[]{"图表", "详情"}, "图表", this);
    }

    /**
     * Both fragments get the same Bundle, so they see identical judge, id and is_main values;
     * chart comes first (tab 0) and detail second (tab 1).
     */
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("judge", judge);
        bundle.putInt("id", targetId);
        bundle.putBoolean("is_main", isMain);
        //图表详情
        chartFragment = new ChartFragment();
        chartFragment.setArguments(bundle);
        fragments.add(chartFragment);
        formDetailFragment = new FormDetailFragment();
        formDetailFragment.setArguments(bundle);
        fragments.add(formDetailFragment);
        return fragments;
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
    }

    public void onFinishLoad() {
    }

    @Override
    public void onFailure(ApiRequest request, String response) {
    }

    private int targetId;
    protected int judge;
    protected boolean isMain;

    /**
     * True while the detail filter panel is open; read by the right-icon listener and by
     * onBackPressed.
     */
    private boolean isFiltering;

    @Override
    public void onPageSelected(int position) {
        switchPage(position);
        // Position 1 is the detail fragment, the second one added in createFragments; the listener
        // is set again each time that tab is selected.
        if (position == 1) {
            mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);
            mFragmenFullView.setImageViewRightListener(new ImageRightClickListener() {
                @Override
                public void onRightClick() {
                    // The first tap opens the panel and turns the right control into a "确定" text;
                    // the second tap restores the icon, hides the panel and applies the filter.
                    if (!isFiltering) {
                        isFiltering = true;
                        formDetailFragment.setFilterPanelVisible(true);
                        mFragmenFullView.setTextViewRight("确定");
                    } else {
                        isFiltering = false;
                        mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);
                        formDetailFragment.setFilterPanelVisible(false);
                        formDetailFragment.applyFilter();
                    }
                }
            });
        } else {
            // Any other tab closes the panel without applying it and hides the right control.
            isFiltering = false;
            formDetailFragment.setFilterPanelVisible(false);
            mFragmenFullView.setImageViewRightIsvisible(false);
        }
    }

    @Override
    public void onBackPressed() {
        // While filtering, back only closes the panel without applying the filter and does not
        // leave the screen.
        if (isFiltering) {
            isFiltering = false;
            mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);
            formDetailFragment.setFilterPanelVisible(false);
        } else {
            super.onBackPressed();
        }
    }
}
