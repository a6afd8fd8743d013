/*
 * Assigns the tab container from the layout to the verification screen's mFragmenFullView on bind
 * and clears it on unbind. The layout must contain that id.
 */
package com.lorlatec.wuye.app.my_verification;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.FragmentFullView;

public class MyVerificationAcitity$$ViewBinder<T extends MyVerificationAcitity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mFragmenFullView, "field 'mFragmenFullView'");
    target.mFragmenFullView = finder.castView(view, R.id.mFragmenFullView, "field 'mFragmenFullView'");
  }

  @Override public void unbind(T target) {
    target.mFragmenFullView = null;
  }
}
