/*
 * Connects EmployeeStatisticsActivity's mFragmenFullView field to the view with the same id when
 * the activity is bound. Binding fails with the field description if that view is absent, and
 * unbind clears the field again.
 */
package com.lorlatec.wuye.app.data_statistics.employee_statistics;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.FragmentFullView;

public class EmployeeStatisticsActivity$$ViewBinder<T extends EmployeeStatisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mFragmenFullView, "field 'mFragmenFullView'");
    target.mFragmenFullView = finder.castView(view, R.id.mFragmenFullView, "field 'mFragmenFullView'");
  }

  @Override public void unbind(T target) {
    target.mFragmenFullView = null;
  }
}
