/*
 * Wires the profile activity's fields to layout views by id and sends clicks on three views to
 * target.onClick. Each lookup uses findRequiredView, so every id must exist in the inflated
 * layout, and the quoted string names the field or method in the error raised when it does not.
 * unbind clears the same fields so the activity no longer holds the views.
 */
package com.lorlatec.wuye.app.personage_centre;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;

public class PersonageCentreActivity$$ViewBinder<T extends PersonageCentreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found view to the field's declared type, for example CircularImage for
    // imageHead.
    target.imageHead = finder.castView((View) finder.findRequiredView(source, R.id.circularImage_head, "field 'imageHead'"), R.id.circularImage_head, "field 'imageHead'");
    target.itemTextDrawViewName = finder.castView((View) finder.findRequiredView(source, R.id.itemTextDrawView_name, "field 'itemTextDrawViewName'"), R.id.itemTextDrawView_name, "field 'itemTextDrawViewName'");
    target.itemTextDrawViewPhone = finder.castView((View) finder.findRequiredView(source, R.id.itemTextDrawView_phone, "field 'itemTextDrawViewPhone'"), R.id.itemTextDrawView_phone, "field 'itemTextDrawViewPhone'");
    target.itemTextDrawViewPosition = finder.castView((View) finder.findRequiredView(source, R.id.itemTextDrawView_position, "field 'itemTextDrawViewPosition'"), R.id.itemTextDrawView_position, "field 'itemTextDrawViewPosition'");
    target.itemTextDrawViewEstate = finder.castView((View) finder.findRequiredView(source, R.id.itemTextDrawView_estate, "field 'itemTextDrawViewEstate'"), R.id.itemTextDrawView_estate, "field 'itemTextDrawViewEstate'");
    View view;
    // One lookup serves both the field and the click listener, which is why the view is kept in a
    // local variable.
    view = finder.findRequiredView(source, R.id.itemTextWithArrows_setting, "field 'itemTextWithArrowsSetting' and method 'onClick'");
    target.itemTextWithArrowsSetting = finder.castView(view, R.id.itemTextWithArrows_setting, "field 'itemTextWithArrowsSetting'");
    // The debouncing listener drops rapid repeat taps before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPersonSkill = finder.castView((View) finder.findRequiredView(source, R.id.tv_person_skill, "field 'tvPersonSkill'"), R.id.tv_person_skill, "field 'tvPersonSkill'");
    target.labelListView = finder.castView((View) finder.findRequiredView(source, R.id.label_list_view, "field 'labelListView'"), R.id.label_list_view, "field 'labelListView'");
    // The description here is empty, so an error for a missing tv_tip names no field.
    target.tvTip = finder.castView((View) finder.findRequiredView(source, R.id.tv_tip, ""), R.id.tv_tip, "");
    view = finder.findRequiredView(source, R.id.itdw_shift_change, "field 'itdwShiftChange' and method 'onClick'");
    target.itdwShiftChange = finder.castView(view, R.id.itdw_shift_change, "field 'itdwShiftChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlPersonSkill = finder.castView((View) finder.findRequiredView(source, R.id.rl_person_skill, "field 'rlPersonSkill'"), R.id.rl_person_skill, "field 'rlPersonSkill'");
    // layout_head only gets a listener and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.layout_head, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls all eleven view fields set in bind; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.imageHead = null;
    target.itemTextDrawViewName = null;
    target.itemTextDrawViewPhone = null;
    target.itemTextDrawViewPosition = null;
    target.itemTextDrawViewEstate = null;
    target.itemTextWithArrowsSetting = null;
    target.tvPersonSkill = null;
    target.labelListView = null;
    target.tvTip = null;
    target.itdwShiftChange = null;
    target.rlPersonSkill = null;
  }
}
