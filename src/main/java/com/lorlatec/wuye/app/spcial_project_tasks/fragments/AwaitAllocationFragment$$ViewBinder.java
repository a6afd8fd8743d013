/*
 * Wires AwaitAllocationFragment's views for ButterKnife. bind finds the list and the cache-choice
 * layout in the source and stores them in the target's fields. It also gives the select-all and
 * check-cache buttons debounced click listeners that forward to the target's onClick. unbind nulls
 * only the two fields; the listeners stay on the views.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;

public class AwaitAllocationFragment$$ViewBinder<T extends AwaitAllocationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.layout_cache_choice, "field 'layoutCacheChoice'");
    target.layoutCacheChoice = finder.castView(view, R.id.layout_cache_choice, "field 'layoutCacheChoice'");
    // The view is looked up only to attach a listener and is not kept in a field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_all_select, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_check_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.layoutCacheChoice = null;
  }
}
