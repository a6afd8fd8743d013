/*
 * Binds the two views of the highlight screen onto its fields and routes the commit button's
 * clicks to the screen's onClick; unbind sets both fields back to null.
 */
package com.lorlatec.wuye.app.my_verification;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeNoTagView;

public class LightspotAcitity$$ViewBinder<T extends LightspotAcitity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, so the layout must contain both
    // itw_describle and btn_commit.
    view = finder.findRequiredView(source, R.id.itw_describle, "field 'itwDescrible'");
    target.itwDescrible = finder.castView(view, R.id.itw_describle, "field 'itwDescrible'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    // The debouncing listener drops a click that arrives right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.itwDescrible = null;
    target.btnCommit = null;
  }
}
