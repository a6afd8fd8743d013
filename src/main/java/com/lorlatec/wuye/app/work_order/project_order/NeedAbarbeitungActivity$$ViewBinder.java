/*
 * Binds the activity's description field, time row and confirm button to their layout views,
 * routes the button's clicks to the activity's onClick, and clears those references again on
 * unbind.
 */
package com.lorlatec.wuye.app.work_order.project_order;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.ItemOneLineShowRightSideView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeNoPhotoView;

public class NeedAbarbeitungActivity$$ViewBinder<T extends com.lorlatec.wuye.app.work_order.project_order.NeedAbarbeitungActivity>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    target.itwdCompleteDescribe = ((ItemTextWriteDescribeNoPhotoView)finder.castView((View)finder.findRequiredView(source, R.id.itwd_complete_describe, "field 'itwdCompleteDescribe'"), R.id.itwd_complete_describe, "field 'itwdCompleteDescribe'"));
    target.iolsSelectAbarbeitungTime = ((ItemOneLineShowRightSideView)finder.castView((View)finder.findRequiredView(source, R.id.iols_select_abarbeitung_time, "field 'iolsSelectAbarbeitungTime'"), R.id.iols_select_abarbeitung_time, "field 'iolsSelectAbarbeitungTime'"));
    // The button view is looked up once, so the same instance both fills the field and receives
    // the click listener.
    View view = (View)finder.findRequiredView(source, R.id.button_confirm, "field 'buttonConfirm' and method 'onClick'");
    target.buttonConfirm = ((Button)finder.castView(view, R.id.button_confirm, "field 'buttonConfirm'"));
    // The debouncing wrapper ignores a second click that arrives before the first has been
    // handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
  }
  
  public void unbind(T target)
  {
    // Nulling the fields lets the views be released after unbind.
    target.itwdCompleteDescribe = null;
    target.iolsSelectAbarbeitungTime = null;
    target.buttonConfirm = null;
  }
}
