/*
 * Binds the fragment's pull-to-refresh list from the inflated layout by its id, and sets the field
 * back to null on unbind so the fragment keeps no reference to a destroyed view.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class AlreadyQualifiedFragment$$ViewBinder<T extends AlreadyQualifiedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the field description when the id is missing from the layout,
    // so the field is never silently left null.
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  @Override
  public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
