/*
 * Binds the tag label, the EditText content, the tag container and the weight spacer of an
 * ItemEditerTextView by id from source, and unbind nulls all four fields. findRequiredView throws
 * when an id is missing, so the editable layout must provide all four views.
 */
package com.lorlatec.wuye.widget.base;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class ItemEditerTextView$$ViewBinder<T extends ItemEditerTextView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.textViewTag = finder.castView((View) finder.findRequiredView(source, R.id.textView_tag, "field 'textViewTag'"), R.id.textView_tag, "field 'textViewTag'");
    // castView casts to the EditText field type, so the layout must hold an EditText under
    // textView_content.
    target.textViewContent = finder.castView((View) finder.findRequiredView(source, R.id.textView_content, "field 'textViewContent'"), R.id.textView_content, "field 'textViewContent'");
    target.linearLayout_tag = finder.castView((View) finder.findRequiredView(source, R.id.linearLayout_tag, "field 'linearLayout_tag'"), R.id.linearLayout_tag, "field 'linearLayout_tag'");
    // vWeight is declared as a plain View, so no cast is needed.
    target.vWeight = (View) finder.findRequiredView(source, R.id.v_weight, "field 'vWeight'");
  }

  @Override public void unbind(T target) {
    target.textViewTag = null;
    target.textViewContent = null;
    target.linearLayout_tag = null;
    target.vWeight = null;
  }
}
