/*
 * Wires ComplaintOrderIngFragment's one ButterKnife field. bind finds the required view with id
 * pullToRefreshListView in source, fails if that view is absent, casts it and stores it on the
 * target. unbind sets the field back to null.
 */
package com.lorlatec.wuye.app.work_order.complaint_order_audit.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class ComplaintOrderIngFragment$$ViewBinder<T extends ComplaintOrderIngFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.pullToRefreshListView = finder.castView((View) finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'"), R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  @Override
  public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
