/*
 * Looks up six views by id in the activity's layout and stores them in the activity's fields.
 * Clicks on the standard item and on the commit button are routed to the activity's onClick.
 * unbind clears the same six fields again.
 */
package com.lorlatec.wuye.app.my_tasks;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.ShowAllGridView;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemSelectView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeView;

public class PublishTaskActivity$$ViewBinder<T extends PublishTaskActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps, findRequiredView then castView. findRequiredView fails with
   * the quoted description when the id is absent, so the layout must contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myGridView_scene, "field 'myGridViewScene'");
    target.myGridViewScene = finder.castView(view, R.id.myGridView_scene, "field 'myGridViewScene'");
    view = finder.findRequiredView(source, R.id.itw_describle, "field 'itwDescrible'");
    target.itwDescrible = finder.castView(view, R.id.itw_describle, "field 'itwDescrible'");
    view = finder.findRequiredView(source, R.id.isv_required, "field 'isvRequired'");
    target.isvRequired = finder.castView(view, R.id.isv_required, "field 'isvRequired'");
    view = finder.findRequiredView(source, R.id.itv_standard, "field 'itvStandard' and method 'onClick'");
    target.itvStandard = finder.castView(view, R.id.itv_standard, "field 'itvStandard'");
    // The ButterKnife debouncing listener ignores a second click that arrives before the first has
    // been handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.itv_duty, "field 'itvDuty'");
    target.itvDuty = finder.castView(view, R.id.itv_duty, "field 'itvDuty'");
    // The commit button is wired the same way as the standard item, and both share the single
    // onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.myGridViewScene = null;
    target.itwDescrible = null;
    target.isvRequired = null;
    target.itvStandard = null;
    target.itvDuty = null;
    target.btnCommit = null;
  }
}
