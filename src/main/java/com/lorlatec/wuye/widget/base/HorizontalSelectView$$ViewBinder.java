/*
 * Binds HorizontalSelectView's title text view and horizontal list to their ids in the source,
 * failing on a missing id; unbind clears both fields.
 */
package com.lorlatec.wuye.widget.base;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class HorizontalSelectView$$ViewBinder<T extends com.lorlatec.wuye.widget.base.HorizontalSelectView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    // castView casts to HorizontialListView, the field's type, so the view with this id must be of
    // that class.
    view = finder.findRequiredView(source, R.id.horizontialListView_content, "field 'horizontialListViewContent'");
    target.horizontialListViewContent = finder.castView(view, R.id.horizontialListView_content, "field 'horizontialListViewContent'");
  }

  @Override
  public void unbind(T target) {
    target.textViewTitle = null;
    target.horizontialListViewContent = null;
  }
}
