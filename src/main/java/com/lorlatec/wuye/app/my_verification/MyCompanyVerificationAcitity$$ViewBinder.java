/*
 * Looks up the pull-to-refresh list in the company verification layout and assigns it to the
 * screen's ptrLv field; unbind sets that field back to null.
 */
package com.lorlatec.wuye.app.my_verification;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class MyCompanyVerificationAcitity$$ViewBinder<T extends MyCompanyVerificationAcitity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_lv, "field 'ptrLv'");
    target.ptrLv = finder.castView(view, R.id.ptr_lv, "field 'ptrLv'");
  }

  @Override public void unbind(T target) {
    target.ptrLv = null;
  }
}
