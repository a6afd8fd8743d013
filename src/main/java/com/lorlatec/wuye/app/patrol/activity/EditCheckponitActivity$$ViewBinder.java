/*
 * Wires EditCheckponitActivity's seven @Bind fields to layout views and sends clicks on three
 * views to its onClick: the scan button, the title-bar right text and rl_title_left. Each lookup
 * goes through the Finder against source, and unbind clears the seven fields again.
 */
package com.lorlatec.wuye.app.patrol.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;

// Generated code from Butter Knife. Do not modify!
public class EditCheckponitActivity$$ViewBinder<T extends com.lorlatec.wuye.app.patrol.activity.EditCheckponitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_scan_it_hint, "field 'tvScanItHint'");
    target.tvScanItHint = finder.castView(view, R.id.tv_scan_it_hint, "field 'tvScanItHint'");
    view = finder.findRequiredView(source, R.id.iv_qr_code, "field 'ivQrCode'");
    target.ivQrCode = finder.castView(view, R.id.iv_qr_code, "field 'ivQrCode'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    // This view is both stored in btScanIt and given a click listener, matching its field plus
    // @OnClick entry on the activity.
    view = finder.findRequiredView(source, R.id.bt_scan_it, "field 'btScanIt' and method 'onClick'");
    target.btScanIt = finder.castView(view, R.id.bt_scan_it, "field 'btScanIt'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread message, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_name_tag, "field 'textViewTag'");
    target.textViewTag = finder.castView(view, R.id.textView_name_tag, "field 'textViewTag'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.iv_arrows, "field 'ivArrows'");
    target.ivArrows = finder.castView(view, R.id.iv_arrows, "field 'ivArrows'");
    // The title-bar right text and rl_title_left have no field and are looked up only to attach
    // listeners, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.textView_titleBarRight, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_title_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvScanItHint = null;
    target.ivQrCode = null;
    target.tvNumber = null;
    target.btScanIt = null;
    target.textViewTag = null;
    target.etContent = null;
    target.ivArrows = null;
  }
}
