/*
 * Employee statistics screen with two tabs, a chart and a details list, hosted by a
 * FragmentFullView whose tab bar takes the place of the title bar. initData reads the employee id
 * and judge type from the intent and hands them to both tab fragments, together with type 1. On
 * the details tab, the bar's right icon toggles a filter panel, and the filtering flag records
 * whether that panel is open. Pressing back or leaving the tab closes the panel.
 */
package com.lorlatec.wuye.app.data_statistics.employee_statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import listener.ImageRightClickListener;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.data_statistics.employee_statistics.fragment.EmployeeFormDetailFragment;
import com.lorlatec.wuye.app.data_statistics.project_statistics.fragment.ChartFragment;
import com.lorlatec.wuye.app.data_statistics.project_statistics.fragment.FormDetailFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.FragmentFullView;

import java.util.ArrayList;
import java.util.List;

public class EmployeeStatisticsActivity extends BaseActivity implements FragmentFullView.OnPageSelectedListener {
    @Bind(R.id.mFragmenFullView)
    FragmentFullView mFragmenFullView;

    //刷选状态
    private boolean filtering;
    private ChartFragment chartFragment;
    /**
     * Protected so that a subclass's createFragments can supply its own detail fragment.
     * onPageSelected and onBackPressed both call it, so it must be set before either runs.
     */
    protected FormDetailFragment detailFragment;
    private int employeeId;
    protected int judgeType;

    @Override
    public void initListeners() {
    }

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
        Intent intent = getIntent();
        // Both extras default to 0 when absent. They are read before createFragments, which copies
        // them into the fragments' bundle.
        employeeId = intent.getIntExtra("id", 0);
        judgeType = intent.getIntExtra("judge", 0);
        mFragmenFullView.setupFragments(getSupportFragmentManager(), createFragments(), new
                        String[]{"图表", "详情"},
                "图表", this);

    }

    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // One bundle instance is shared as the arguments of both fragments, so each sees the same
        // id, judge and type 1.
        Bundle bundle = new Bundle();
        bundle.putInt("judge", judgeType);
        bundle.putInt("id", employeeId);
        bundle.putInt("type", 1);

        chartFragment = new ChartFragment();
        chartFragment.setArguments(bundle);
        fragments.add(chartFragment);

        detailFragment = new EmployeeFormDetailFragment();
        detailFragment.setArguments(bundle);
        fragments.add(detailFragment);
        return fragments;
    }

    @Override
    public void onPageSelected(int position) {
        switchPage(position);
        // Position 1 is the details fragment, the second one added in createFragments.
        if (position == 1) {
            mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);
            mFragmenFullView.setImageViewRightListener(new ImageRightClickListener() {
                @Override
                public void onRightClick() {
                    //1 开启筛选状态
                    if (!filtering) {
                        filtering = true;
                        detailFragment.setFilterPanelVisible(true);
                        // The right item now shows text instead of the icon; the next tap swaps
                        // the icon back before hiding the panel.
                        mFragmenFullView.setTextViewRight("确定");
                    } else {
                        //2 关闭筛选状态，同时进行数据的筛选
                        filtering = false;
                        mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);
                        detailFragment.setFilterPanelVisible(false);
                        detailFragment.applyFilter();
                    }
                }
            });
        } else {
            // Leaving the details tab drops any open filter without applying it and hides the
            // right icon.
            filtering = false;
            detailFragment.setFilterPanelVisible(false);
            mFragmenFullView.setImageViewRightIsvisible(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back while the panel is open closes it without calling applyFilter, so the pending
        // choices are not used; only a second back leaves the screen.
        if (filtering) {
            filtering = false;
            mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);
            detailFragment.setFilterPanelVisible(false);
        } else {
            super.onBackPressed();
        }
    }
}
