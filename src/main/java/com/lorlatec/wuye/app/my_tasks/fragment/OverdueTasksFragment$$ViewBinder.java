/*
 * Connects the fragment to its inflated layout: bind looks up the pull-to-refresh list and the
 * cache-choice container by id, casts them and stores them in the fragment's fields, then attaches
 * debounced click listeners to the select-all and check-cache buttons, both forwarding to the
 * fragment's onClick. Every lookup is required, so a layout missing any of these ids fails during
 * bind. unbind nulls only the two fields and leaves the listeners on their views.
 */
package com.lorlatec.wuye.app.my_tasks.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class OverdueTasksFragment$$ViewBinder<T extends OverdueTasksFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_lv, "field 'ptrLv'");
    target.ptrLv = (PullToRefreshListView) finder.castView(view, R.id.ptr_lv, "field 'ptrLv'");
    view = finder.findRequiredView(source, R.id.layout_cache_choice, "field 'layoutCacheChoice'");
    target.layoutCacheChoice = (LinearLayout) finder.castView(view, R.id.layout_cache_choice, "field 'layoutCacheChoice'");
    // Neither button has a field; only its click is wired, under the same handler, which tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_all_select, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_check_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ptrLv = null;
    target.layoutCacheChoice = null;
  }
}
