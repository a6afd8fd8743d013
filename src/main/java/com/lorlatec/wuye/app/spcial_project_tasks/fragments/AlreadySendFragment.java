/*
 * Hosts the "already sent" task tabs as child fragments: NeedModificationFragment and
 * AlreadyQualifiedFragment, plus CompletedFragment when PermissionEntity reports isAwaitSendOrder.
 * The fragment inflates and binds its layout, then fills exactly one of its two tab containers and
 * hides the other.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.widget.base.FragmentInsideMultiView;
import com.lorlatec.wuye.widget.base.FragmentInsideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下发
 */
@SuppressLint("ValidFragment")
public class AlreadySendFragment extends BaseFragment {
    @Bind(R.id.fragment_inside_two_view)
    FragmentInsideMultiView fragmentInsideTwoView;
    @Bind(R.id.fragment_inside_view)
    FragmentInsideView fragmentInsideView;

    private void initTabs(View rootView) {
        // The list is rebuilt on each view creation, and its order must match the tab title order.
        fragments = new ArrayList<>();


        NeedModificationFragment needModificationFragment = new NeedModificationFragment();
        fragments.add(needModificationFragment);

        AlreadyQualifiedFragment alreadyQualifiedFragment = new AlreadyQualifiedFragment();
        fragments.add(alreadyQualifiedFragment);


        // With the permission, the three-tab container gets the extra tab and the two-tab
        // container is hidden; without it, the reverse happens. In both cases the first title is
        // selected first.
        if (PermissionEntity.getInstance().isAwaitSendOrder()) {
            CompletedFragment completedFragment = new CompletedFragment();
            fragments.add(completedFragment);
            String[] tabTitles = {"需整改", "已合格", "已完成"};
            fragmentInsideView.setData(getChildFragmentManager(),
                    fragments, tabTitles, tabTitles[0]);
            fragmentInsideTwoView.setVisibility(View.GONE);
        } else {
            String[] tabTwoTitles = {"需整改", "已合格"};
            fragmentInsideTwoView.setData(getChildFragmentManager(),
                    fragments, tabTwoTitles, tabTwoTitles[0]);
            fragmentInsideView.setVisibility(View.GONE);
        }

        needModificationFragment.setListener(new NeedModificationFragment.ModificationListener() {
        });
    }

    /**
     * Holds the child fragments in tab order, and is filled by initTabs.
     */
    private List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_already_send, container, false);
        ButterKnife.bind(this, rootView);
        initTabs(rootView);
        return rootView;
    }
}
