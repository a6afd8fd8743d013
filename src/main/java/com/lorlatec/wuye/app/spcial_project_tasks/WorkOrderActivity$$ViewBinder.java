/*
 * Wires WorkOrderActivity's views for ButterKnife. bind looks up the full-screen fragment view and
 * the bottom bar, stores them in the activity's fields, and sends clicks from the scan and photo
 * buttons to the activity's onClick. unbind clears the two fields again.
 */
package com.lorlatec.wuye.app.spcial_project_tasks;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.FragmentFullView;

public class WorkOrderActivity$$ViewBinder<T extends WorkOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the inflated
    // layout.
    view = (View) finder.findRequiredView(source, R.id.mFragmenFullView, "field 'mFragmenFullView'");
    target.mFragmenFullView = (FragmentFullView) finder.castView(view, R.id.mFragmenFullView, "field 'mFragmenFullView'");
    view = (View) finder.findRequiredView(source, R.id.linearLayout_bottom, "field 'linearLayoutBottom'");
    target.linearLayoutBottom = (LinearLayout) finder.castView(view, R.id.linearLayout_bottom, "field 'linearLayoutBottom'");
    view = (View) finder.findRequiredView(source, R.id.button_scan_code, "method 'onClick'");
    // DebouncingOnClickListener ignores a rapid repeat click, so one tap opens only one scan or
    // photo screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.button_take_photo, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The button listeners are not detached here, only the field references are dropped.
    target.mFragmenFullView = null;
    target.linearLayoutBottom = null;
  }
}
