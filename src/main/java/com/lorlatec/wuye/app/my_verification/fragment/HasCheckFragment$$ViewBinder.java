/*
 * Copies the view with id ptr_lv into HasCheckFragment.ptrLv when ButterKnife binds the fragment,
 * failing if the layout lacks that view. Unbind sets the field back to null so the fragment stops
 * holding the view.
 */
package com.lorlatec.wuye.app.my_verification.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class HasCheckFragment$$ViewBinder<T extends com.lorlatec.wuye.app.my_verification.fragment.HasCheckFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_lv, "field 'ptrLv'");
    target.ptrLv = finder.castView(view, R.id.ptr_lv, "field 'ptrLv'");
  }

  @Override
  public void unbind(T target) {
    target.ptrLv = null;
  }
}
