/*
 * Binds the activity's pull-to-refresh list field to its layout view, and clears that field again
 * on unbind.
 */
package com.lorlatec.wuye.app.work_order.grab_order;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class GrabOrderActivity$$ViewBinder<T extends GrabOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // ButterKnife's findRequiredView fails at bind time if the layout has no view with this id.
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'"), R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
