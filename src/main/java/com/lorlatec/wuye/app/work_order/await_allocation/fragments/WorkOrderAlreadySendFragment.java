/*
 * Hosts two WorkOrderAlreadyCompleteFragment children, with status "2" and "3", inside a
 * FragmentInsideMultiView, and tells BacklogActivity which status is selected. The children and
 * the view are set up in onCreateView but handed to the view only on lazy load, so onCreateView
 * must run first.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.work_order.await_allocation.BacklogActivity;
import com.lorlatec.wuye.baselibs.bases.BaseLazyFragment;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.widget.base.FragmentInsideMultiView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WorkOrderAlreadySendFragment extends BaseLazyFragment {
    private List<Fragment> fragments;

    private FragmentInsideMultiView multiView;

    private void initViews(View view) {
        fragments = new ArrayList<>();
        // List order matters: index 0 holds status "2" and index 1 holds "3". getCurrentStatus and
        // the tab labels in onLazyLoad use the same order.
        WorkOrderAlreadyCompleteFragment fragment2 = new WorkOrderAlreadyCompleteFragment("2");
        fragments.add(fragment2);
        WorkOrderAlreadyCompleteFragment fragment3 = new WorkOrderAlreadyCompleteFragment("3");
        fragments.add(fragment3);
        multiView = (FragmentInsideMultiView) ViewHolder.get(view, R.id.fragment_inside_view);
    }

    /**
     * The labels follow the fragments list order, and the last argument names the tab shown first.
     */
    @Override
    public void onLazyLoad() {
        //注意这里使用 getChildFragmentManager() 来获取 FragmentManager
        multiView.setData(getChildFragmentManager(), fragments, new String[]{"已完成", "已关闭"}, "已完成");
    }

    /**
     * Turns the selected tab index into a status string. Index 0 gives "2" and 1 gives "3"; any
     * other index falls back to "2", the same as the first tab.
     */
    public String getCurrentStatus() {
        String status;
        switch (multiView.getIndexPosition()) {
            case 0:
                status = "2";
                break;
            case 1:
                status = "3";
                break;
            default:
                status = "2";
                break;
        }
        return status;
    }

    /**
     * context must refer to a BacklogActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onTabSelected() {
        ((BacklogActivity) context).setCurrentTab(getCurrentStatus());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_already_send, container, false);
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }
}
