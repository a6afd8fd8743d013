/*
 * Binds five views of the EmployeeSuggestionActivity layout to its fields and routes clicks on two
 * of them. The commit button and the category text view each get a DebouncingOnClickListener that
 * forwards to target.onClick. The shared view variable holds each looked-up view long enough to
 * both assign it and attach that listener. unbind nulls the five fields and leaves the listeners
 * on the views.
 */
package com.lorlatec.wuye.app.scan_code;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;

public class EmployeeSuggestionActivity$$ViewBinder<T extends EmployeeSuggestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_commit_confirm, "field 'btnCommitConfirm' and method 'onClick'");
    target.btnCommitConfirm = finder.castView(view, R.id.btn_commit_confirm, "field 'btnCommitConfirm'");
    // DebouncingOnClickListener guards against repeated rapid clicks, so a quick double tap on
    // commit reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are looked up and cast in a single step.
    target.gvUpload = finder.castView((View) finder.findRequiredView(source, R.id.gv_upload, "field 'gvUpload'"), R.id.gv_upload, "field 'gvUpload'");
    target.tvUploadMark = finder.castView((View) finder.findRequiredView(source, R.id.tv_upload_mark, "field 'tvUploadMark'"), R.id.tv_upload_mark, "field 'tvUploadMark'");
    view = (View) finder.findRequiredView(source, R.id.tv_choice_category, "field 'tvChoiceCategory' and method 'onClick'");
    target.tvChoiceCategory = finder.castView(view, R.id.tv_choice_category, "field 'tvChoiceCategory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.itwDes = finder.castView((View) finder.findRequiredView(source, R.id.itw_des, "field 'itwDes'"), R.id.itw_des, "field 'itwDes'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same five fields that bind assigned.
    target.btnCommitConfirm = null;
    target.gvUpload = null;
    target.tvUploadMark = null;
    target.tvChoiceCategory = null;
    target.itwDes = null;
  }
}
