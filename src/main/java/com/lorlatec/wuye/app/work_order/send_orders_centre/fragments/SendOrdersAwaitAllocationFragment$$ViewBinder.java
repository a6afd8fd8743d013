/*
 * Binds the fragment's pull-to-refresh list to its layout view and clears it in unbind.
 */
package com.lorlatec.wuye.app.work_order.send_orders_centre.fragments;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

/** ButterKnife binder for SendOrdersAwaitAllocationFragment. */
public class SendOrdersAwaitAllocationFragment$$ViewBinder<T extends SendOrdersAwaitAllocationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // source is the fragment's inflated view, which onCreateView passes to ButterKnife.bind,
        // so the id must be in that layout.
        target.pullToRefreshListView = finder.castView(finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'"), R.id.pullToRefreshListView,
                "field 'pullToRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshListView = null;
    }
}
