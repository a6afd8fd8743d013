/*
 * Connects MyTaskRectifyDetailActivity's annotated fields to views from its layout and clears them
 * again. bind looks up each view by resource ID as a required view, casts it to the field's type
 * and assigns it to the target. The submit, save-and-commit and save buttons also get a click
 * listener that forwards to the activity's single onClick, which tells the buttons apart by view
 * ID. unbind nulls the same eight fields so the activity no longer holds the views after teardown.
 */
package com.lorlatec.wuye.app.my_tasks;

import android.view.View;

import butterknife.ButterKnife;

public class MyTaskRectifyDetailActivity$$ViewBinder<T extends com.lorlatec.wuye.app.my_tasks.MyTaskRectifyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the ID is not found in source, and the description string names
    // the field in that failure; castView repeats the ID and the name so a failed cast is reported
    // the same way.
    target.itwTaskdesReason = finder.castView((com.lorlatec.wuye.widget.base.ItemTextWriteDescribeView) finder.findRequiredView(source, com.lorlatec.wuye.R.id.itw_taskdes_reason, "field 'itwTaskdesReason'"), com.lorlatec.wuye.R.id.itw_taskdes_reason, "field 'itwTaskdesReason'");
    target.ipvTaskPv = finder.castView((com.lorlatec.wuye.widget.base.ItemPhotoView) finder.findRequiredView(source, com.lorlatec.wuye.R.id.ipv_task_pv, "field 'ipvTaskPv'"), com.lorlatec.wuye.R.id.ipv_task_pv, "field 'ipvTaskPv'");
    target.isvRequiteUploading = finder.castView((com.lorlatec.wuye.widget.base.ItemSelectView) finder.findRequiredView(source, com.lorlatec.wuye.R.id.isv_requite_uploading, "field 'isvRequiteUploading'"), com.lorlatec.wuye.R.id.isv_requite_uploading, "field 'isvRequiteUploading'");
    target.itvDuty = finder.castView((com.lorlatec.wuye.widget.base.ItemAllTextView) finder.findRequiredView(source, com.lorlatec.wuye.R.id.itv_duty, "field 'itvDuty'"), com.lorlatec.wuye.R.id.itv_duty, "field 'itvDuty'");
    target.itvCompleteTime = finder.castView((com.lorlatec.wuye.widget.base.ItemAllTextView) finder.findRequiredView(source, com.lorlatec.wuye.R.id.itv_complete_time, "field 'itvCompleteTime'"), com.lorlatec.wuye.R.id.itv_complete_time, "field 'itvCompleteTime'");
    View view;
    // One local view is reused for the three buttons, because each button both fills a field and
    // receives the click listener.
    view = finder.findRequiredView(source, com.lorlatec.wuye.R.id.btn_submit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, com.lorlatec.wuye.R.id.btn_submit, "field 'btnCommit'");
    // DebouncingOnClickListener drops a click that follows another before its debounce resets, so
    // a quick double tap reaches onClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, com.lorlatec.wuye.R.id.btn_save_commit, "field 'btnSaveCommit' and method 'onClick'");
    target.btnSaveCommit = finder.castView(view, com.lorlatec.wuye.R.id.btn_save_commit, "field 'btnSaveCommit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, com.lorlatec.wuye.R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, com.lorlatec.wuye.R.id.btn_save, "field 'btnSave'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay attached to the button views
    // themselves.
    target.itwTaskdesReason = null;
    target.ipvTaskPv = null;
    target.isvRequiteUploading = null;
    target.itvDuty = null;
    target.itvCompleteTime = null;
    target.btnCommit = null;
    target.btnSaveCommit = null;
    target.btnSave = null;
  }
}
