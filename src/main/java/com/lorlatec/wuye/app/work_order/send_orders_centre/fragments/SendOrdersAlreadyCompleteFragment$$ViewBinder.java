/*
 * Binds the pull-to-refresh list of SendOrdersAlreadyCompleteFragment through ButterKnife. bind
 * looks up the required view by id, which fails if the layout lacks it, then casts it and stores
 * it in the target's field. unbind sets that field back to null.
 */
package com.lorlatec.wuye.app.work_order.send_orders_centre.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class SendOrdersAlreadyCompleteFragment$$ViewBinder<T extends SendOrdersAlreadyCompleteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
