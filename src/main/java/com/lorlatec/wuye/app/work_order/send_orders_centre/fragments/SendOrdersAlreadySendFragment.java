/*
 * Hosts the sent-order tabs. It builds three SendOrdersAlreadyCompleteFragment pages with types 2,
 * 3 and 4 and hands them, with their labels, to FragmentInsideView through the child fragment
 * manager. Each tab click is forwarded to the listener set by setTabListener. Type 4 makes its
 * page omit every filter parameter.
 */
package com.lorlatec.wuye.app.work_order.send_orders_centre.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.widget.base.FragmentInsideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发布
 */
@SuppressLint("ValidFragment")
public class SendOrdersAlreadySendFragment extends BaseFragment implements FragmentInsideView.ClickChangeListener {

    /**
     * Must be set through setTabListener before any tab click; onTabSelected calls it without a
     * null check.
     */
    private SendOrdersAlreadySendFragment.OrderTabListener tabListener;

    /**
     * 各标签页对应的状态值
     */
    private final String statusProcessing = "2";
    private final String statusCompleted = "3";
    private final String statusClosed = "4";

    private FragmentInsideView tabView;
    private List<Fragment> fragments;


    /**
     * Must run after inflation, since it looks up the tab view in it. Fragments and labels are
     * given in matching order: 2 for processing, 3 for completed, 4 for closed.
     */
    private void initTabs(View view) {
        fragments = new ArrayList<>();

        SendOrdersAlreadyCompleteFragment awaitingFragment = new SendOrdersAlreadyCompleteFragment(statusProcessing);
        fragments.add(awaitingFragment);

        SendOrdersAlreadyCompleteFragment acceptingFragment = new SendOrdersAlreadyCompleteFragment(statusCompleted);
        fragments.add(acceptingFragment);

        SendOrdersAlreadyCompleteFragment alreadyCompleteFragment = new SendOrdersAlreadyCompleteFragment(statusClosed);
        fragments.add(alreadyCompleteFragment);

        tabView = ViewHolder.get(view, R.id.fragment_inside_view);
        // Uses the child fragment manager because the pages are nested in this fragment. The last
        // argument repeats the first label.
        tabView.setData(getChildFragmentManager(), fragments, new String[]{"处理中", "已完工", "已关闭"}, "处理中");
        tabView.setClickChangeListener(this);
    }

    @Override
    public void onTabSelected(int position) {
        //通知父类
        tabListener.onTabSelected(position);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_orders_already_send, container, false);
        ButterKnife.bind(this, view);

        initTabs(view);
        return view;
    }


    public void setTabListener(OrderTabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Lets the host react to tab changes; it receives the position as FragmentInsideView reports
     * it.
     */
    public interface OrderTabListener {
        void onTabSelected(int position);
    }

}
