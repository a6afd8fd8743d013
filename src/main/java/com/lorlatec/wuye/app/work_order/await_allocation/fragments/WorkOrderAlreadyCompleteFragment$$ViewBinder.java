/*
 * Connects WorkOrderAlreadyCompleteFragment's pullToRefreshListView field to the view with the
 * matching id when ButterKnife binds, and clears the field again on unbind.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class WorkOrderAlreadyCompleteFragment$$ViewBinder<T extends WorkOrderAlreadyCompleteFragment> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the layout has no view with this id, so after bind returns,
        // the field is non-null.
        target.pullToRefreshListView = (PullToRefreshListView) finder.castView(
                (View) finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'"),
                R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the reference lets the view hierarchy be released while the fragment object
        // lives on; using the field after unbind gives null.
        target.pullToRefreshListView = null;
    }
}
