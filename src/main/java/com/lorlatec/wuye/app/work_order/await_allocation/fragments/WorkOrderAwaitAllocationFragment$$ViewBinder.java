/*
 * Connects the fragment's four view fields to views in the inflated layout, and releases them
 * again. bind looks up each view by its resource id through the finder and casts it to the field's
 * widget type. unbind nulls the same four fields.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class WorkOrderAwaitAllocationFragment$$ViewBinder<T extends com.lorlatec.wuye.app.work_order.await_allocation.fragments.WorkOrderAwaitAllocationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field in the error ButterKnife raises when this required id
    // is absent from source.
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.btn_all_select, "field 'btnAllSelect'");
    target.btnAllSelect = (Button) finder.castView(view, R.id.btn_all_select, "field 'btnAllSelect'");
    view = finder.findRequiredView(source, R.id.btn_check_cache, "field 'btnCheckCache'");
    target.btnCheckCache = (Button) finder.castView(view, R.id.btn_check_cache, "field 'btnCheckCache'");
    view = finder.findRequiredView(source, R.id.layout_cache_choice, "field 'layoutCacheChoice'");
    target.layoutCacheChoice = (LinearLayout) finder.castView(view, R.id.layout_cache_choice, "field 'layoutCacheChoice'");
  }

  @Override
  public void unbind(final T target) {
    // unbind must clear every field that bind sets, so no view reference outlives the fragment's
    // view.
    target.pullToRefreshListView = null;
    target.btnAllSelect = null;
    target.btnCheckCache = null;
    target.layoutCacheChoice = null;
  }
}
