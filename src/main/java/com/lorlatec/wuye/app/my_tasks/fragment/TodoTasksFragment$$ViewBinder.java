/*
 * Wires the fragment's task list and cache-choice panel to their views by resource id, failing if
 * either is absent. It sends clicks on the select-all and check-cache buttons to the fragment's
 * onClick through debouncing listeners. Unbind nulls only the two view fields and leaves the
 * listeners attached.
 */
package com.lorlatec.wuye.app.my_tasks.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class TodoTasksFragment$$ViewBinder<T extends TodoTasksFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_lv, "field 'ptrLv'");
    target.ptrLv = finder.castView(view, R.id.ptr_lv, "field 'ptrLv'");
    view = finder.findRequiredView(source, R.id.layout_cache_choice, "field 'layoutCacheChoice'");
    target.layoutCacheChoice = finder.castView(view, R.id.layout_cache_choice, "field 'layoutCacheChoice'");
    // Both buttons share the single onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_all_select, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_check_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Called on view teardown so the fragment holds no views after they are destroyed.
    target.ptrLv = null;
    target.layoutCacheChoice = null;
  }
}
