/*
 * Hosts three work-order list fragments in a FragmentFullView whose tab labels come from a
 * string-array resource. initData runs last in BaseActivity's onCreate, builds both lists and
 * hands them over together.
 */
package com.lorlatec.wuye.app.work_order.project_order;

import android.support.v4.app.Fragment;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.work_order.project_order.frgments.WorkOrderFinishedFragment;
import com.lorlatec.wuye.app.work_order.project_order.frgments.WorkOrderSpecialProcessingOutSideFragment;
import com.lorlatec.wuye.app.work_order.project_order.frgments.WorkOrderSpecialPushFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.FragmentFullView;

import java.util.ArrayList;
import java.util.List;

/**
 * Project work orders (项目工单): tabs for the pushed orders to review, the orders in progress or
 * expired, and the finished or closed ones.
 */
public class ProjectOrderActivity extends BaseActivity implements FragmentFullView.OnPageSelectedListener {

    @Bind(R.id.mFragmenFullView)
    FragmentFullView mFragmenFullView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_order;
    }

    /** The tabs bring their own top bar (back, tabs). */
    @Override
    public boolean showTitleBar() {
        // Returning false makes BaseActivity set the layout directly, not inside activity_base.
        return false;
    }

    @Override
    public void initData() {
        // The fragment order must match the order of project_order_tabs, since both lists are
        // paired by position.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WorkOrderSpecialPushFragment());
        fragments.add(new WorkOrderSpecialProcessingOutSideFragment());
        fragments.add(new WorkOrderFinishedFragment());
        String[] titles = getResources().getStringArray(R.array.project_order_tabs);
        List<String> list = new ArrayList<>();
        for (String title : titles) {
            list.add(title);
        }
        // The first title is the tab selected at start. An empty string array would make get(0)
        // throw.
        mFragmenFullView.setupFragments(getSupportFragmentManager(), fragments, list, list.get(0), this);
    }

    @Override
    public void onPageSelected(int position) {
    }
}
