/*
 * Binds AmendPasswordActivity's three password input rows to their ids. It attaches a debouncing
 * listener on button_exit that calls the activity's onClick. The button is kept in no field, so
 * unbind clears only the three inputs. A missing id makes findRequiredView fail with the quoted
 * description.
 */
package com.lorlatec.wuye.app.personage_centre.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class AmendPasswordActivity$$ViewBinder<T extends com.lorlatec.wuye.app.personage_centre.setting.AmendPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemTextWriteView_now_password, "field 'itemTextWriteViewNowPassword'");
    target.itemTextWriteViewNowPassword = finder.castView(view, R.id.itemTextWriteView_now_password, "field 'itemTextWriteViewNowPassword'");
    view = finder.findRequiredView(source, R.id.itemTextWriteView_new_password, "field 'itemTextWriteViewNewPassword'");
    target.itemTextWriteViewNewPassword = finder.castView(view, R.id.itemTextWriteView_new_password, "field 'itemTextWriteViewNewPassword'");
    view = finder.findRequiredView(source, R.id.itemTextWriteView_affirm_password, "field 'itemTextWriteViewAffirmPassword'");
    target.itemTextWriteViewAffirmPassword = finder.castView(view, R.id.itemTextWriteView_affirm_password, "field 'itemTextWriteViewAffirmPassword'");
    // This view is looked up only to receive the click listener, which is why the description
    // names the method and no field.
    view = finder.findRequiredView(source, R.id.button_exit, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.itemTextWriteViewNowPassword = null;
    target.itemTextWriteViewNewPassword = null;
    target.itemTextWriteViewAffirmPassword = null;
  }
}
