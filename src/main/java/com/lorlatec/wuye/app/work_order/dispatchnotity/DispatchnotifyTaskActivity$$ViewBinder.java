/*
 * Generated ButterKnife binder that looks up the pull-to-refresh list view in the activity's
 * layout and assigns it to ptrListview, clearing it again on unbind.
 */
package com.lorlatec.wuye.app.work_order.dispatchnotity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class DispatchnotifyTaskActivity$$ViewBinder<T extends com.lorlatec.wuye.app.work_order.dispatchnotity.DispatchnotifyTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails when the layout has no ptr_listview view, so a layout change surfaces
    // at bind time rather than later.
    target.ptrListview = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.ptr_listview, "field 'ptrListview'"), R.id.ptr_listview, "field 'ptrListview'");
  }

  @Override
  public void unbind(T target) {
    target.ptrListview = null;
  }
}
