/*
 * Finds the pull-to-refresh list view in the inflated layout and stores it in the fragment's
 * field, then clears that field again on unbind.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class NeedModificationFragment$$ViewBinder<T extends com.lorlatec.wuye.app.spcial_project_tasks.fragments.NeedModificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the layout lacks this id, so the field is never left unset
    // after bind.
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
