/*
 * Binds HasdoTasksFragment's views. bind finds R.id.ptr_lv in the source and stores it, cast, in
 * ptrLv. unbind sets ptrLv back to null so the fragment no longer holds the view.
 */
package com.lorlatec.wuye.app.my_tasks.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class HasdoTasksFragment$$ViewBinder<T extends HasdoTasksFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the field description is used in that
        // error.
        view = finder.findRequiredView(source, R.id.ptr_lv, "field 'ptrLv'");
        target.ptrLv = finder.castView(view, R.id.ptr_lv, "field 'ptrLv'");
    }

    @Override
    public void unbind(T target) {
        target.ptrLv = null;
    }
}
