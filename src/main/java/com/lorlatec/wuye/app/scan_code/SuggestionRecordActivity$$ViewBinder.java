/*
 * Binds SuggestionRecordActivity's pull-to-refresh list field to the required view with id ptr_lv,
 * failing if the layout lacks it, and nulls the field again on unbind.
 */
package com.lorlatec.wuye.app.scan_code;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class SuggestionRecordActivity$$ViewBinder<T extends com.lorlatec.wuye.app.scan_code.SuggestionRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ptr_lv, "field 'ptrLv'");
    target.ptrLv = finder.castView(view, R.id.ptr_lv, "field 'ptrLv'");
  }

  @Override
  public void unbind(T target) {
    target.ptrLv = null;
  }
}
