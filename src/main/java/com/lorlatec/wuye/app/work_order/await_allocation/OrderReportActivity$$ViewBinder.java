/*
 * Binds the six views the order report screen uses into the activity's fields, and sends clicks on
 * the postpone time row, the handler row and the confirm button to the activity's single onClick.
 * bind has to run before the activity touches any of these fields, and unbind nulls the same six
 * fields again.
 */
package com.lorlatec.wuye.app.work_order.await_allocation;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemOneLineShowRightSideView;
import com.lorlatec.wuye.widget.base.ItemSelectStyleView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribePhotoView;

/**
 * Each string passed to the finder names the target field, so an error report can say which
 * binding failed.
 */
public class OrderReportActivity$$ViewBinder<T extends OrderReportActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception when the id is absent from the inflated layout,
        // so all six ids must exist in the activity's layout.
        target.isslSelectStyle = (ItemSelectStyleView) finder.castView((View) finder.findRequiredView(source, R.id.issl_select_style, "field 'isslSelectStyle'"), R.id.issl_select_style, "field 'isslSelectStyle'");
        target.itwdCompleteDescribe = (ItemTextWriteDescribePhotoView) finder.castView((View) finder.findRequiredView(source, R.id.itwd_complete_describe, "field 'itwdCompleteDescribe'"), R.id.itwd_complete_describe, "field 'itwdCompleteDescribe'");
        target.iatvSurplusLimitNum = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.iatv_surplus_limit_num, "field 'iatvSurplusLimitNum'"), R.id.iatv_surplus_limit_num, "field 'iatvSurplusLimitNum'");
        // The view is kept in a local variable so the same instance gets both the field assignment
        // and the click listener.
        view = (View) finder.findRequiredView(source, R.id.iTextView_postpone_time, "field 'iTextViewPostponeTime' and method 'onClick'");
        target.iTextViewPostponeTime = (ItemOneLineShowRightSideView) finder.castView(view, R.id.iTextView_postpone_time, "field 'iTextViewPostponeTime'");
        // The debouncing listener drops a second click that arrives right after the first, which
        // keeps the handler request or the submit from firing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iTextView_work_plan, "field 'iTextViewWorkPlan' and method 'onClick'");
        target.iTextViewWorkPlan = (ItemOneLineShowRightSideView) finder.castView(view, R.id.iTextView_work_plan, "field 'iTextViewWorkPlan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.button_confirm, "field 'buttonConfirm' and method 'onClick'");
        target.buttonConfirm = (Button) finder.castView(view, R.id.button_confirm, "field 'buttonConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls exactly the fields set in bind, so the activity holds no views after unbind.
     */
    @Override
    public void unbind(T target) {
        target.isslSelectStyle = null;
        target.itwdCompleteDescribe = null;
        target.iatvSurplusLimitNum = null;
        target.iTextViewPostponeTime = null;
        target.iTextViewWorkPlan = null;
        target.buttonConfirm = null;
    }
}
