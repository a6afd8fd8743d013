package com.lorlatec.wuye.app.work_order.send_orders_centre;

import android.support.v4.app.Fragment;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.work_order.send_orders_centre.fragments.SendOrdersAlreadySendFragment;
import com.lorlatec.wuye.app.work_order.send_orders_centre.fragments.SendOrdersAwaitAllocationFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.FragmentFullView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatch centre (派单中心): the orders waiting to be sent on, and the orders already sent, by
 * state (processing, completed, closed).
 */
public class SendOrdersCentreActivity extends BaseActivity implements FragmentFullView.OnPageSelectedListener,
        SendOrdersAlreadySendFragment.OrderTabListener {

    @Bind(R.id.mFragmenFullView)
    FragmentFullView mFragmenFullView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_order;
    }

    /** The tabs bring their own top bar (back, tabs). */
    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void initData() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SendOrdersAwaitAllocationFragment());
        SendOrdersAlreadySendFragment sent = new SendOrdersAlreadySendFragment();
        sent.setTabListener(this);
        fragments.add(sent);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.await_allocation));
        titles.add(getString(R.string.already_send));
        mFragmenFullView.setupFragments(getSupportFragmentManager(), fragments, titles, titles.get(0), this);
    }

    @Override
    public void onPageSelected(int position) {
    }

    /** The sent tab's inner tabs need nothing from the host. */
    @Override
    public void onTabSelected(int position) {
    }
}
