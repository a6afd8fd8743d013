/*
 * Binds the five annotated widget fields of ReferenceStandardActivity to views in its layout, and
 * clears them again on unbind. bind looks up each view by id in the source through the ButterKnife
 * Finder and casts it to the field's widget type. unbind nulls the same fields, so the activity
 * stops holding its views.
 */
package com.lorlatec.wuye.app.scan_code;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;

public class ReferenceStandardActivity$$ViewBinder<T extends com.lorlatec.wuye.app.scan_code.ReferenceStandardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when an id is absent from the
    // source, so all five ids must exist in the bound layout; castView then assigns the view with
    // the field's declared type.
    View view;
    view = (View) finder.findRequiredView(source, R.id.itv_profession, "field 'itvProfession'");
    target.itvProfession = finder.castView(view, R.id.itv_profession, "field 'itvProfession'");
    view = (View) finder.findRequiredView(source, R.id.itv_category, "field 'itvCategory'");
    target.itvCategory = finder.castView(view, R.id.itv_category, "field 'itvCategory'");
    view = (View) finder.findRequiredView(source, R.id.ipv_pic_standard, "field 'ipvPicStandard'");
    target.ipvPicStandard = finder.castView(view, R.id.ipv_pic_standard, "field 'ipvPicStandard'");
    view = (View) finder.findRequiredView(source, R.id.itv_word_standard, "field 'itvWordStandard'");
    target.itvWordStandard = finder.castView(view, R.id.itv_word_standard, "field 'itvWordStandard'");
    view = (View) finder.findRequiredView(source, R.id.itv_chech_standard, "field 'itvChechStandard'");
    target.itvChechStandard = finder.castView(view, R.id.itv_chech_standard, "field 'itvChechStandard'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind set, in the same order.
    target.itvProfession = null;
    target.itvCategory = null;
    target.ipvPicStandard = null;
    target.itvWordStandard = null;
    target.itvChechStandard = null;
  }
}
