/*
 * Wires PersonageHeadActivity's imageViewHead field to the view with id imageView_Head. bind finds
 * the view through the Finder, which fails with the quoted field description if the view is
 * missing, and casts it into the field. unbind clears the reference.
 */
package com.lorlatec.wuye.app.personage_centre;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class PersonageHeadActivity$$ViewBinder<T extends com.lorlatec.wuye.app.personage_centre.PersonageHeadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView_Head, "field 'imageViewHead'");
    target.imageViewHead = finder.castView(view, R.id.imageView_Head, "field 'imageViewHead'");
  }

  @Override public void unbind(T target) {
    target.imageViewHead = null;
  }
}
