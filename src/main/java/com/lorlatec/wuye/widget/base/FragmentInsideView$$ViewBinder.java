/*
 * Connects FragmentInsideView's annotated fields to the views of its layout and later releases
 * them: bind looks each id up in the source and assigns it, and unbind sets the same seven fields
 * back to null.
 */
package com.lorlatec.wuye.widget.base;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class FragmentInsideView$$ViewBinder<T extends com.lorlatec.wuye.widget.base.FragmentInsideView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, so the layout must contain every
    // one of these ids; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.inside_mViewPager, "field 'mViewPager'");
    // castView casts to the field's declared type, ViewPager here; the plain View fields skip this
    // step.
    target.mViewPager = finder.castView(view, R.id.inside_mViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.view_already_qualified, "field 'viewAlreadyQualified'");
    target.viewAlreadyQualified = view;
    view = finder.findRequiredView(source, R.id.view_need_change, "field 'viewNeedChange'");
    target.viewNeedChange = view;
    view = finder.findRequiredView(source, R.id.button_need_change, "field 'buttonNeedChange'");
    target.buttonNeedChange = finder.castView(view, R.id.button_need_change, "field 'buttonNeedChange'");
    view = finder.findRequiredView(source, R.id.button_already_qualified, "field 'buttonAlreadyQualified'");
    target.buttonAlreadyQualified = finder.castView(view, R.id.button_already_qualified, "field 'buttonAlreadyQualified'");
    view = finder.findRequiredView(source, R.id.button_completed, "field 'buttonCompleted'");
    target.buttonCompleted = finder.castView(view, R.id.button_completed, "field 'buttonCompleted'");
    view = finder.findRequiredView(source, R.id.view_completed, "field 'viewCompleted'");
    target.viewCompleted = view;
  }

  @Override
  public void unbind(T target) {
    // Drops every reference bind assigned, so the target no longer holds the views.
    target.mViewPager = null;
    target.viewAlreadyQualified = null;
    target.viewNeedChange = null;
    target.buttonNeedChange = null;
    target.buttonAlreadyQualified = null;
    target.buttonCompleted = null;
    target.viewCompleted = null;
  }
}
