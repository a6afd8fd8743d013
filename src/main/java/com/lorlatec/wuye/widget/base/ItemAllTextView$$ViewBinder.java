/*
 * Binds four views of an ItemAllTextView by id from source: the tag label, the content label, the
 * tag container and the weight spacer. unbind nulls all four fields again. findRequiredView throws
 * when an id is missing, so the layout must contain all four views.
 */
package com.lorlatec.wuye.widget.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class ItemAllTextView$$ViewBinder<T extends ItemAllTextView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.textViewTag = finder.castView((View) finder.findRequiredView(source, R.id.textView_tag, "field 'textViewTag'"), R.id.textView_tag, "field 'textViewTag'");
    target.textViewContent = finder.castView((View) finder.findRequiredView(source, R.id.textView_content, "field 'textViewContent'"), R.id.textView_content, "field 'textViewContent'");
    target.linearLayout_tag = finder.castView((View) finder.findRequiredView(source, R.id.linearLayout_tag, "field 'linearLayout_tag'"), R.id.linearLayout_tag, "field 'linearLayout_tag'");
    // vWeight is declared as a plain View, so the found view is assigned directly, without a
    // castView step.
    target.vWeight = (View) finder.findRequiredView(source, R.id.v_weight, "field 'vWeight'");
  }

  @Override public void unbind(T target) {
    target.textViewTag = null;
    target.textViewContent = null;
    target.linearLayout_tag = null;
    target.vWeight = null;
  }
}
