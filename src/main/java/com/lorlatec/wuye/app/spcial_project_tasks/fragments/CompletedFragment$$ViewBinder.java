/*
 * Binds CompletedFragment's pull-to-refresh list into its field for ButterKnife and nulls that
 * field again on unbind; no click listeners are attached.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class CompletedFragment$$ViewBinder<T extends CompletedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
