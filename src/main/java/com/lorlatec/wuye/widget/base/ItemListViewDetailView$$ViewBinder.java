/*
 * Binds the title TextView and the WrapListView of an ItemListViewDetailView by id from source,
 * throwing when either is missing, and unbind nulls both fields.
 */
package com.lorlatec.wuye.widget.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.WrapListView;

public class ItemListViewDetailView$$ViewBinder<T extends ItemListViewDetailView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The field textViewTag is bound to the textView_title id and listView to wrapListView_photo,
    // so field names and ids differ here.
    target.textViewTag = finder.castView((View) finder.findRequiredView(source, R.id.textView_title, "field 'textViewTag'"), R.id.textView_title, "field 'textViewTag'");
    target.listView = finder.castView((View) finder.findRequiredView(source, R.id.wrapListView_photo, "field 'listView'"), R.id.wrapListView_photo, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.textViewTag = null;
    target.listView = null;
  }
}
