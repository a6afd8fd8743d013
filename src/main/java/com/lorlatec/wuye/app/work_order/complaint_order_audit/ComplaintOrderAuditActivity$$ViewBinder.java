/*
 * Fills the activity's mFragmenFullView field from the view with that id in the given source, and
 * clears it on unbind. bind fails with an error naming the field if the view is absent.
 */
package com.lorlatec.wuye.app.work_order.complaint_order_audit;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.FragmentFullView;

public class ComplaintOrderAuditActivity$$ViewBinder<T extends ComplaintOrderAuditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mFragmenFullView, "field 'mFragmenFullView'");
    target.mFragmenFullView = finder.castView(view, R.id.mFragmenFullView, "field 'mFragmenFullView'");
  }

  @Override
  public void unbind(T target) {
    target.mFragmenFullView = null;
  }
}
