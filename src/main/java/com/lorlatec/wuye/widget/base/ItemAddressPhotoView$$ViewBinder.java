/*
 * Binds the three child views of an ItemAddressPhotoView to its fields through ButterKnife, and
 * clears them again. bind looks up each id inside source, throwing when a required view is absent,
 * and casts the view to the field's type. unbind sets the same three fields back to null so the
 * target no longer holds those views.
 */
package com.lorlatec.wuye.widget.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.ShowAllGridView;

public class ItemAddressPhotoView$$ViewBinder<T extends ItemAddressPhotoView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.textViewTitle = finder.castView((View) finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'"), R.id.textView_title, "field 'textViewTitle'");
    target.textViewAddress = finder.castView((View) finder.findRequiredView(source, R.id.textView_address, "field 'textViewAddress'"), R.id.textView_address, "field 'textViewAddress'");
    target.gvPhoto = finder.castView((View) finder.findRequiredView(source, R.id.gv_photo, "field 'gvPhoto'"), R.id.gv_photo, "field 'gvPhoto'");
  }

  @Override public void unbind(T target) {
    target.textViewTitle = null;
    target.textViewAddress = null;
    target.gvPhoto = null;
  }
}
