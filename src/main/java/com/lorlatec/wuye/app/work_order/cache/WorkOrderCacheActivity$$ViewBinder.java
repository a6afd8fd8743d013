/*
 * Fills the activity's mFragmenFullView field from the view with that id in the given source, and
 * empties it again on unbind. bind fails with an error naming the field if no such view exists.
 */
package com.lorlatec.wuye.app.work_order.cache;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.FragmentFullView;

public class WorkOrderCacheActivity$$ViewBinder<T extends WorkOrderCacheActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mFragmenFullView, "field 'mFragmenFullView'");
    target.mFragmenFullView = finder.castView(view, R.id.mFragmenFullView, "field 'mFragmenFullView'");
  }

  @Override
  public void unbind(T target) {
    target.mFragmenFullView = null;
  }
}
