/*
 * Binds FeedbackAcitivity's feedback EditText and its word counter to their ids. Clicks on
 * button_submit go, debounced, to the activity's onClick. The submit button is kept in no field,
 * so unbind nulls only the two bound views. Missing ids fail in findRequiredView with the quoted
 * description.
 */
package com.lorlatec.wuye.app.personage_centre.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class FeedbackAcitivity$$ViewBinder<T extends com.lorlatec.wuye.app.personage_centre.setting.FeedbackAcitivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText_reviewContent, "field 'editTextReviewContent'");
    target.editTextReviewContent = finder.castView(view, R.id.editText_reviewContent, "field 'editTextReviewContent'");
    view = finder.findRequiredView(source, R.id.textView_number_of_words, "field 'textViewNumberOfWords'");
    target.textViewNumberOfWords = finder.castView(view, R.id.textView_number_of_words, "field 'textViewNumberOfWords'");
    view = finder.findRequiredView(source, R.id.button_submit, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.editTextReviewContent = null;
    target.textViewNumberOfWords = null;
  }
}
