/*
 * Wires PastDueFragment's list and cache-choice bar from the inflated layout, and sends clicks on
 * the select-all and check-cache buttons to the fragment's onClick. unbind clears only the two
 * view fields.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class PastDueFragment$$ViewBinder<T extends PastDueFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted text names the field
    // in that error.
    view = (View) finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    view = (View) finder.findRequiredView(source, R.id.layout_cache_choice, "field 'layoutCacheChoice'");
    target.layoutCacheChoice = (LinearLayout) finder.castView(view, R.id.layout_cache_choice, "field 'layoutCacheChoice'");
    view = (View) finder.findRequiredView(source, R.id.btn_all_select, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_check_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay on their views; only the field references are dropped.
    target.pullToRefreshListView = null;
    target.layoutCacheChoice = null;
  }
}
