/*
 * Looks up the view with id ptr_ListView in the source, fails if it is absent, casts it and stores
 * it in the activity's ptrListView field, then clears that field on unbind so the activity stops
 * holding the view.
 */
package com.lorlatec.wuye.app.my_publication;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class PublicationDetailActivity$$ViewBinder<T extends PublicationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_ListView, "field 'ptrListView'");
    target.ptrListView = finder.castView(view, R.id.ptr_ListView, "field 'ptrListView'");
  }

  @Override
  public void unbind(T target) {
    target.ptrListView = null;
  }
}
