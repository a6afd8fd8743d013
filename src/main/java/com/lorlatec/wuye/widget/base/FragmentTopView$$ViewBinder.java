/*
 * Connects FragmentTopView's nine annotated fields to views found in the source and clears them
 * again: bind looks up each id, fails if it is missing and casts it to the field's type, and
 * unbind nulls the same fields.
 */
package com.lorlatec.wuye.widget.base;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class FragmentTopView$$ViewBinder<T extends com.lorlatec.wuye.widget.base.FragmentTopView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when this id is missing from source.
    view = finder.findRequiredView(source, R.id.linearLayout_title, "field 'linearLayoutTitle'");
    target.linearLayoutTitle = finder.castView(view, R.id.linearLayout_title, "field 'linearLayoutTitle'");
    // The rl_title_left id is stored in relativeLayoutReturn; the id and the field name differ, so
    // both must change together.
    view = finder.findRequiredView(source, R.id.rl_title_left, "field 'relativeLayoutReturn'");
    target.relativeLayoutReturn = finder.castView(view, R.id.rl_title_left, "field 'relativeLayoutReturn'");
    view = finder.findRequiredView(source, R.id.relativeLayout_right, "field 'relativeLayoutRight'");
    target.relativeLayoutRight = finder.castView(view, R.id.relativeLayout_right, "field 'relativeLayoutRight'");
    view = finder.findRequiredView(source, R.id.imageView_right, "field 'imageViewRight'");
    target.imageViewRight = finder.castView(view, R.id.imageView_right, "field 'imageViewRight'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.top_rl, "field 'topRl'");
    target.topRl = finder.castView(view, R.id.top_rl, "field 'topRl'");
    // Bound on every call even though the view only shows after setTwoImageView(true), so this id
    // must exist in the layout regardless.
    view = finder.findRequiredView(source, R.id.imageView_cache_download, "field 'imageViewCacheDownload'");
    target.imageViewCacheDownload = finder.castView(view, R.id.imageView_cache_download, "field 'imageViewCacheDownload'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field bind set, leaving the target without view references.
    target.linearLayoutTitle = null;
    target.relativeLayoutReturn = null;
    target.relativeLayoutRight = null;
    target.imageViewRight = null;
    target.tvEdit = null;
    target.textViewTitle = null;
    target.tvRight = null;
    target.topRl = null;
    target.imageViewCacheDownload = null;
  }
}
