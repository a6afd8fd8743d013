/*
 * Hosts the complaint order audit screen as up to three tabs: started, awaiting approval and
 * approved orders, one fragment each. Each tab is added only when PermissionEntity grants the
 * matching permission. The tab view reports page changes back through onPageSelected. Every call
 * to finish sends "com.return.refresh" with isDbRefresh set to true. onResume and onPause toggle
 * userInfo's foreground flag.
 */
package com.lorlatec.wuye.app.work_order.complaint_order_audit;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.fragments.ComplaintOrderIngFragment;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.fragments.ComplaintOrderOverFragment;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.fragments.ComplaintOrderStartFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.FragmentFullView;

import java.util.ArrayList;
import java.util.List;

public class ComplaintOrderAuditActivity extends BaseActivity implements FragmentFullView.OnPageSelectedListener {

    @Bind(R.id.mFragmenFullView)
    FragmentFullView mFragmenFullView;
    private FragmentManager fragmentManager;
    /**
     * Kept in the same order as the titles in initData, since the two lists go together to
     * setupFragments.
     */
    private List<Fragment> fragments;

    private int startedCount = -1;
    private int awaitCount = -1;
    private int examinedCount = -1;
    private int overdueCount = -1;

    private PopupWindow popupWindow;


    private int startedPage = -1;
    private int awaitPage = -1;
    private int examinedPage = -1;
    private int overduePage = -1;

    /**
     * Any receiver registered for "com.return.refresh" gets this with isDbRefresh set to true.
     */
    private void sendReturnRefreshBroadcast(){
        Intent intent = new Intent("com.return.refresh");
        intent.putExtra("isDbRefresh",true);
        sendBroadcast(intent);
    }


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
    public void initView() {
        // Fills mFragmenFullView, which initData passes the tabs to.
        ButterKnife.bind(this);

        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void finish() {
        // Sent before super.finish, so every path that closes the screen through finish sends the
        // refresh.
        sendReturnRefreshBroadcast();
        super.finish();
    }

    @Override
    public void onPageSelected(int position) {
        onTabChanged(position);
    }

    /** Each tab loads its own list when first shown; the host has nothing to change. */
    private void onTabChanged(int position) {
    }


    @Override
    public void initData() {
        List<String> list = new ArrayList<>();
        fragments = new ArrayList<>();
        // Tab order follows these checks. Example: with only the second and third permissions, the
        // titles are [待审批, 已审批] and index 0 is the awaiting tab.
        if (PermissionEntity.getInstance().isWorkOrderSponsor()) {
            list.add("已发起");
            ComplaintOrderStartFragment fragmentStarted = new ComplaintOrderStartFragment();
            fragments.add(fragmentStarted);
        }
        if (PermissionEntity.getInstance().isWorkOrderAwaitExamine()) {
            list.add("待审批");
            ComplaintOrderIngFragment fragmentAwaitCheck = new ComplaintOrderIngFragment();
            fragments.add(fragmentAwaitCheck);
        }
        if (PermissionEntity.getInstance().isWorkOrderExamine()) {
            list.add("已审批");
            ComplaintOrderOverFragment fragmentChecked = new ComplaintOrderOverFragment();
            fragments.add(fragmentChecked);
        }
        // At least one of the three permissions must hold, because the starting tab is taken from
        // the title at index 0.
        mFragmenFullView.setupFragments(fragmentManager, fragments, list, list.get(0), this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按退回键取消popupwindow
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Even when the popup is dismissed, the key still goes on to super, so back also runs
            // its default handling.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // userInfo is marked active only between onResume and onPause.
        userInfo.setForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userInfo.setForeground(true);
    }
}
