/*
 * Binds the activity's FragmentFullView field by resource id through ButterKnife's Finder, failing
 * when the layout lacks that view, and nulls it on unbind, so the activity must not use it
 * afterwards.
 */
package com.lorlatec.wuye.app.data_statistics.project_statistics;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.FragmentFullView;

public class ProjectStatisticsActivity$$ViewBinder<T extends ProjectStatisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mFragmenFullView, "field 'mFragmenFullView'");
    target.mFragmenFullView = finder.castView(view, R.id.mFragmenFullView, "field 'mFragmenFullView'");
  }

  @Override public void unbind(T target) {
    target.mFragmenFullView = null;
  }
}
