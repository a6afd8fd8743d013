/*
 * Binds NotCheckedFragment's pullToRefreshListView field to the view with that id in the inflated
 * layout, and nulls the field on unbind. ButterKnife.bind in onCreateView runs bind, so the field
 * can only be used after that call.
 */
package com.lorlatec.wuye.app.my_publication.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class NotCheckedFragment$$ViewBinder<T extends com.lorlatec.wuye.app.my_publication.fragment.NotCheckedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.pullToRefreshListView = finder.castView((View) finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'"), R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
