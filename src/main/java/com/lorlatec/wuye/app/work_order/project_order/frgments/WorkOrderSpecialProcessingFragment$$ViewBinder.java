/*
 * Binds the pull-to-refresh list in the fragment's layout to its pullToRefreshListView field
 * through ButterKnife, and clears that field again on unbind. findRequiredView fails if the
 * inflated view has no view with that id.
 */
package com.lorlatec.wuye.app.work_order.project_order.frgments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class WorkOrderSpecialProcessingFragment$$ViewBinder<T extends com.lorlatec.wuye.app.work_order.project_order.frgments.WorkOrderSpecialProcessingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
        target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        // Setting the field to null drops the fragment's reference to the view once it is unbound.
        target.pullToRefreshListView = null;
    }
}
