package com.lorlatec.wuye.app.my_verification.fragment;

import android.view.View;

import com.lorlatec.wuye.R;

public class TodoCheckFragment$$ViewBinder<T extends TodoCheckFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field or method that needed it.
    view = finder.findRequiredView(source, R.id.ptr_lv, "field 'ptrLv'");
    target.ptrLv = finder.castView(view, R.id.ptr_lv, "field 'ptrLv'");
    view = finder.findRequiredView(source, R.id.layout_cache_choice, "field 'layoutCacheChoice'");
    target.layoutCacheChoice = finder.castView(view, R.id.layout_cache_choice, "field 'layoutCacheChoice'");
    // Both buttons share target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_all_select, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_check_cache, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind are not removed here; only the field references are dropped.
    target.ptrLv = null;
    target.layoutCacheChoice = null;
  }
}
