/*
 * Binds the activity's mFragmenFullView field for ButterKnife. bind finds the required view
 * R.id.mFragmenFullView in source, casts it to FragmentFullView and assigns it to the activity;
 * unbind sets the field back to null.
 */
package com.lorlatec.wuye.app.work_order.await_allocation;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.FragmentFullView;

public class BacklogActivity$$ViewBinder<T extends BacklogActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T activity, Object source)
  {
    activity.mFragmenFullView = ((FragmentFullView)finder.castView((View)finder.findRequiredView(source, R.id.mFragmenFullView, "field 'mFragmenFullView'"), R.id.mFragmenFullView, "field 'mFragmenFullView'"));
  }

  @Override
  public void unbind(T activity)
  {
    activity.mFragmenFullView = null;
  }
}
