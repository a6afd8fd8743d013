/*
 * Binds AboutUsActivity's two arrow rows and its version text to their layout ids. Both rows get
 * ButterKnife's debouncing click listener, which passes clicks on to the activity's onClick.
 * findRequiredView fails with the quoted description when an id is missing from the layout. unbind
 * nulls the three fields but leaves the click listeners on the views.
 */
package com.lorlatec.wuye.app.personage_centre.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class AboutUsActivity$$ViewBinder<T extends com.lorlatec.wuye.app.personage_centre.setting.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemTextView_public_num, "field 'itemTextViewPublicNum' and method 'onClick'");
    target.itemTextViewPublicNum = finder.castView(view, R.id.itemTextView_public_num, "field 'itemTextViewPublicNum'");
    // Both rows share the one onClick, and the activity tells them apart by view id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itemTextView_official_website, "field 'itemTextView_officialWebsite' and method 'onClick'");
    target.itemTextView_officialWebsite = finder.castView(view, R.id.itemTextView_official_website, "field 'itemTextView_officialWebsite'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_Version, "field 'textViewVersion'");
    target.textViewVersion = finder.castView(view, R.id.textView_Version, "field 'textViewVersion'");
  }

  @Override public void unbind(T target) {
    target.itemTextViewPublicNum = null;
    target.itemTextView_officialWebsite = null;
    target.textViewVersion = null;
  }
}
