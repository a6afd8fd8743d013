/*
 * Binds four fields of EmployeeChartDetailFragment, the three task-type tab labels and the chart
 * container, to views with the same ids found in the given source. Binding fails with the field
 * description when any of them is absent. unbind nulls all four fields, so the fragment holds no
 * views once its view is destroyed; the fragment reaches these methods through ButterKnife.bind
 * and ButterKnife.unbind.
 */
package com.lorlatec.wuye.app.data_statistics.employee_statistics.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class EmployeeChartDetailFragment$$ViewBinder<T extends EmployeeChartDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_all_task, "field 'tvAllTask'");
    target.tvAllTask = finder.castView(view, R.id.tv_all_task, "field 'tvAllTask'");
    view = finder.findRequiredView(source, R.id.tv_daily_task, "field 'tvDailyTask'");
    target.tvDailyTask = finder.castView(view, R.id.tv_daily_task, "field 'tvDailyTask'");
    view = finder.findRequiredView(source, R.id.tv_specil_task, "field 'tvSpecilTask'");
    target.tvSpecilTask = finder.castView(view, R.id.tv_specil_task, "field 'tvSpecilTask'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
  }

  @Override public void unbind(T target) {
    target.tvAllTask = null;
    target.tvDailyTask = null;
    target.tvSpecilTask = null;
    target.fragmentContainer = null;
  }
}
