/*
 * Attaches the fragment's annotated view fields to views found by id in the given source, and
 * detaches them again. bind looks up each required view, casts it to the field's type and stores
 * it on the target. It then sends the reload view's clicks to the target's handler. unbind clears
 * the same seven fields, so the fragment no longer holds views once its view is torn down.
 */
package com.lorlatec.wuye.app.patrol.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;

public class PatrolListFragment$$ViewBinder<T extends PatrolListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.rvList = finder.castView((View) finder.findRequiredView(source, R.id.rv_list, "field 'rvList'"), R.id.rv_list, "field 'rvList'");
        target.loading = finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'loading'"), R.id.loading, "field 'loading'");
        // The field is filled from the view with id textView, so the layout id and the field name
        // differ.
        target.tvNoDataHint = finder.castView((View) finder.findRequiredView(source, R.id.textView, "field 'tvNoDataHint'"), R.id.textView, "field 'tvNoDataHint'");
        target.myPrtRefresh = finder.castView((View) finder.findRequiredView(source, R.id.my_prt_refresh, "field 'myPrtRefresh'"), R.id.my_prt_refresh, "field 'myPrtRefresh'");
        target.RelativeLayoutItem = finder.castView((View) finder.findRequiredView(source, R.id.RelativeLayout_Item, "field 'RelativeLayoutItem'"), R.id.RelativeLayout_Item, "field 'RelativeLayoutItem'");
        target.ll_net_work_parent = finder.castView((View) finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'll_net_work_parent'"), R.id.ll_net_work_parent, "field 'll_net_work_parent'");
        View view;
        view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'onViewClicked'");
        target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
        // Clicks go through ButterKnife's debouncing listener, so a burst of rapid taps reaches
        // onViewClicked once rather than once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Once these are null, the fragment's null checks on RelativeLayoutItem and tvNoDataHint
        // keep late network replies from touching released views.
        target.rvList = null;
        target.loading = null;
        target.tvNoDataHint = null;
        target.myPrtRefresh = null;
        target.RelativeLayoutItem = null;
        target.ll_net_work_parent = null;
        target.tvReload = null;
    }
}
