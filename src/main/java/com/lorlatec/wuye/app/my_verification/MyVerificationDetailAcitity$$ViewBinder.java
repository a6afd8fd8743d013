/*
 * Binds each view field of the verification detail screen to the view with the matching resource
 * id in the given source, and routes clicks on the two bottom buttons to the target's onClick.
 * bind looks up each id through the Finder, which throws with the quoted field description if the
 * view is missing, then casts it to the field's type. unbind nulls the same twelve fields so the
 * target no longer holds views, so it belongs after bind.
 */
package com.lorlatec.wuye.app.my_verification;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.ShowAllGridView;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;
import com.lorlatec.wuye.widget.base.ItemTextWriteView;

public class MyVerificationDetailAcitity$$ViewBinder<T extends MyVerificationDetailAcitity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, so each click listener below attaches to the view
    // found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.itv_major, "field 'itvMajor'");
    target.itvMajor = (ItemAllTextView) finder.castView(view, R.id.itv_major, "field 'itvMajor'");
    view = finder.findRequiredView(source, R.id.itv_kind, "field 'itvKind'");
    target.itvKind = (ItemAllTextView) finder.castView(view, R.id.itv_kind, "field 'itvKind'");
    view = finder.findRequiredView(source, R.id.itv_standard, "field 'itvStandard'");
    target.itvStandard = (ItemAllTextView) finder.castView(view, R.id.itv_standard, "field 'itvStandard'");
    view = finder.findRequiredView(source, R.id.ipv_pic, "field 'ipvPic'");
    target.ipvPic = (ItemPhotoView) finder.castView(view, R.id.ipv_pic, "field 'ipvPic'");
    view = finder.findRequiredView(source, R.id.itv_check, "field 'itvCheck'");
    target.itvCheck = (ItemTextWriteView) finder.castView(view, R.id.itv_check, "field 'itvCheck'");
    // The description names both the field and the onClick method because this view also receives
    // a click listener; it only appears in the error if the view is absent.
    view = finder.findRequiredView(source, R.id.btn_checkok, "field 'btnCheckok' and method 'onClick'");
    target.btnCheckok = (RelativeLayout) finder.castView(view, R.id.btn_checkok, "field 'btnCheckok'");
    // The debouncing listener drops a further click that arrives before the previous one has been
    // handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same as the confirm button: one shared onClick handles both views and tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.btn_discovery, "field 'btnDiscovery' and method 'onClick'");
    target.btnDiscovery = (RelativeLayout) finder.castView(view, R.id.btn_discovery, "field 'btnDiscovery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.itv_check_out, "field 'itvCheckOut'");
    target.itvCheckOut = (ItemAllTextView) finder.castView(view, R.id.itv_check_out, "field 'itvCheckOut'");
    view = finder.findRequiredView(source, R.id.linearLayout_bottom, "field 'linearLayoutBottom'");
    target.linearLayoutBottom = (LinearLayout) finder.castView(view, R.id.linearLayout_bottom, "field 'linearLayoutBottom'");
    // The layout id ll_content feeds the field llLigtContent; the names differ, so match by id
    // when renaming either one.
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llLigtContent'");
    target.llLigtContent = (LinearLayout) finder.castView(view, R.id.ll_content, "field 'llLigtContent'");
    view = finder.findRequiredView(source, R.id.tv_light_content, "field 'tvLightContent'");
    target.tvLightContent = (TextView) finder.castView(view, R.id.tv_light_content, "field 'tvLightContent'");
    view = finder.findRequiredView(source, R.id.gv_light, "field 'gvLight'");
    target.gvLight = (ShowAllGridView) finder.castView(view, R.id.gv_light, "field 'gvLight'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.itvMajor = null;
    target.itvKind = null;
    target.itvStandard = null;
    target.ipvPic = null;
    target.itvCheck = null;
    target.btnCheckok = null;
    target.btnDiscovery = null;
    target.itvCheckOut = null;
    target.linearLayoutBottom = null;
    target.llLigtContent = null;
    target.tvLightContent = null;
    target.gvLight = null;
  }
}
