/*
 * Fills the fragment's recyclerview field from the view with id swipe_target in the source,
 * failing with an error naming the field if it is missing, and clears the field on unbind.
 */
package com.lorlatec.wuye.app.work_order.cache.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class WorkOrderCacheFragment$$ViewBinder<T extends WorkOrderCacheFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.swipe_target, "field 'recyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerview = null;
  }
}
