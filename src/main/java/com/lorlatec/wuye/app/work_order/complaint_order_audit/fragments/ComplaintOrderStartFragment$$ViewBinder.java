/*
 * Binds the fragment's single pull-to-refresh list for ButterKnife. bind finds
 * R.id.pullToRefreshListView in source, failing if the layout lacks it, and casts it to
 * PullToRefreshListView. unbind clears the field so the fragment no longer holds the view.
 */
package com.lorlatec.wuye.app.work_order.complaint_order_audit.fragments;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

/** ButterKnife binder for ComplaintOrderStartFragment. */
public class ComplaintOrderStartFragment$$ViewBinder<T extends ComplaintOrderStartFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.pullToRefreshListView = finder.castView(finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'"), R.id.pullToRefreshListView,
                "field 'pullToRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshListView = null;
    }
}
