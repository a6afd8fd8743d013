/*
 * Hosts two WorkOrderFinishAndCloseFragment tabs inside a FragmentInsideMultiView. The one built
 * with the no-argument constructor (flag false) is titled 已完工, and the one built with true is
 * titled 已关闭. That flag is what each tab sends as is_callback, 1 and 2 respectively.
 */
package com.lorlatec.wuye.app.work_order.project_order.frgments;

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
import com.lorlatec.wuye.widget.base.FragmentInsideMultiView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单-已完工/已关闭
 */
@SuppressLint("ValidFragment")
public class WorkOrderFinishedFragment extends BaseFragment {

    private FragmentInsideMultiView tabView;

    private List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_already_send, container, false);
        ButterKnife.bind(this, view);
        initTabs(view);
        return view;
    }

    private void initTabs(View view) {
        fragments = new ArrayList<>();
        // Fragments are added in the same order as the titles below, the default list first and
        // the true-flag list second.
        WorkOrderFinishAndCloseFragment secondFKOrderFragment = new WorkOrderFinishAndCloseFragment();
        fragments.add(secondFKOrderFragment);
        WorkOrderFinishAndCloseFragment finishedAndCallbackDoneFragment = new WorkOrderFinishAndCloseFragment(true);
        fragments.add(finishedAndCallbackDoneFragment);

        tabView = (FragmentInsideMultiView) ViewHolder.get(view, R.id.fragment_inside_view);
        // The child fragment manager is used because these tabs live inside this fragment's own
        // view.
        tabView.setData(getChildFragmentManager(),
                fragments,
                new String[] { "已完工", "已关闭" },
                "已完工");
    }
}
