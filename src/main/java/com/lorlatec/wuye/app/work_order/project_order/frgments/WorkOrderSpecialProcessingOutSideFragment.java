/*
 * Hosts two WorkOrderSpecialProcessingFragment tabs inside a FragmentInsideMultiView: one built
 * with false, titled 处理中, and one built with true, titled 已过期. That flag is what each tab sends as
 * is_expires (1 and 2) and passes to its detail screen as is_return_visit.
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
 * 工单-处理中/已过期
 */
@SuppressLint("ValidFragment")
public class WorkOrderSpecialProcessingOutSideFragment extends BaseFragment {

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
        // Fragments are added in the same order as the titles below, the false-flag list first.
        WorkOrderSpecialProcessingFragment pickingFragment = new WorkOrderSpecialProcessingFragment(false);
        fragments.add(pickingFragment);
        WorkOrderSpecialProcessingFragment expiredFragment = new WorkOrderSpecialProcessingFragment(true);
        fragments.add(expiredFragment);

        tabView = (FragmentInsideMultiView) ViewHolder.get(view, R.id.fragment_inside_view);
        // The child fragment manager is used because these tabs live inside this fragment's own
        // view.
        tabView.setData(getChildFragmentManager(),
                fragments,
                new String[] {"处理中", "已过期" },
                "处理中");
    }

}
