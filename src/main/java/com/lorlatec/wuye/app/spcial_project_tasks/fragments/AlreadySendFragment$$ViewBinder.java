/*
 * Looks up the fragment's two tab containers by id and assigns them to its fields. On unbind it
 * sets both fields back to null. Both views are required, because the fragment decides at runtime
 * which one to show and hides the other, so the layout must contain both ids.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.FragmentInsideMultiView;
import com.lorlatec.wuye.widget.base.FragmentInsideView;

public class AlreadySendFragment$$ViewBinder<T extends AlreadySendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the field name when the id is absent in the layout.
    view = finder.findRequiredView(source, R.id.fragment_inside_two_view, "field 'fragmentInsideTwoView'");
    target.fragmentInsideTwoView = (FragmentInsideMultiView) finder.castView(view, R.id.fragment_inside_two_view, "field 'fragmentInsideTwoView'");
    view = finder.findRequiredView(source, R.id.fragment_inside_view, "field 'fragmentInsideView'");
    target.fragmentInsideView = (FragmentInsideView) finder.castView(view, R.id.fragment_inside_view, "field 'fragmentInsideView'");
  }

  @Override
  public void unbind(T target) {
    target.fragmentInsideTwoView = null;
    target.fragmentInsideView = null;
  }
}
