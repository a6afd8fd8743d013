/*
 * Binds ScanCodeActivity's viewfinder, camera preview surface, scan-line container and hint-text
 * fields to views in its layout. It also routes clicks on the title-bar right text and on the
 * report-finish button to the activity's onClick. unbind nulls the four fields but leaves both
 * click listeners attached to their views.
 */
package com.lorlatec.wuye.app.scan_code;

import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.scan_code.ViewfinderView;

public class ScanCodeActivity$$ViewBinder<T extends com.lorlatec.wuye.app.scan_code.ScanCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.viewfinder_view, "field 'viewfinderView'");
    target.viewfinderView = finder.castView(view, R.id.viewfinder_view, "field 'viewfinderView'");
    view = (View) finder.findRequiredView(source, R.id.preview_view, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.preview_view, "field 'surfaceView'");
    view = (View) finder.findRequiredView(source, R.id.rl_draw_line, "field 'rlDrawLine'");
    target.rlDrawLine = finder.castView(view, R.id.rl_draw_line, "field 'rlDrawLine'");
    view = (View) finder.findRequiredView(source, R.id.textView_auto_scan_warn_middle, "field 'textViewAutoScanWarnMiddle'");
    target.textViewAutoScanWarnMiddle = finder.castView(view, R.id.textView_auto_scan_warn_middle, "field 'textViewAutoScanWarnMiddle'");
    // Because the lookup is required, both click targets must exist in the layout.
    // DebouncingOnClickListener suppresses rapid repeat clicks before doClick forwards the clicked
    // view to the activity's onClick.
    view = (View) finder.findRequiredView(source, R.id.textView_titleBarRight, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_report_finish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four bound fields are cleared; the views themselves are not touched.
    target.viewfinderView = null;
    target.surfaceView = null;
    target.rlDrawLine = null;
    target.textViewAutoScanWarnMiddle = null;
  }
}
