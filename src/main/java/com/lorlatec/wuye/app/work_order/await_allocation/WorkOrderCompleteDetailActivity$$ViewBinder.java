/*
 * Binds each view field of WorkOrderCompleteDetailActivity to its layout view by id, and routes
 * taps on the confirm button to the activity's onClick. bind must run after the activity's layout
 * is in place, because every lookup is required and fails when an id is absent. unbind clears the
 * same fields afterwards so the activity no longer holds the views.
 */
package com.lorlatec.wuye.app.work_order.await_allocation;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.WrapListView;
import com.lorlatec.wuye.widget.base.ItemAddressPhotoView;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemEditerTextView;
import com.lorlatec.wuye.widget.base.OneLineTextView;

/**
 * Bound to the concrete activity type so that bind can assign the activity's package-visible view
 * fields directly.
 */
public class  WorkOrderCompleteDetailActivity$$ViewBinder<T extends com.lorlatec.wuye.app.work_order.await_allocation.WorkOrderCompleteDetailActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // The same local is reused for every lookup, so each cast must follow its own lookup
        // immediately.
        View view;
        view = finder.findRequiredView(source, R.id.ipa_address_photo, "field 'iapAddressPhoto'");
        target.iapAddressPhoto = finder.castView(view, R.id.ipa_address_photo, "field 'iapAddressPhoto'");
        view = finder.findRequiredView(source, R.id.iTextView_sender, "field 'iTextViewSender'");
        target.iTextViewSender = finder.castView(view, R.id.iTextView_sender, "field 'iTextViewSender'");
        view = finder.findRequiredView(source, R.id.iTextView_send_time, "field 'iTextViewSendTime'");
        target.iTextViewSendTime = finder.castView(view, R.id.iTextView_send_time, "field 'iTextViewSendTime'");
        view = finder.findRequiredView(source, R.id.iTextView_task_type, "field 'iTextViewTaskType'");
        target.iTextViewTaskType = finder.castView(view, R.id.iTextView_task_type, "field 'iTextViewTaskType'");
        view = finder.findRequiredView(source, R.id.iTextView_question_classify, "field 'iTextViewQuestionClassify'");
        target.iTextViewQuestionClassify = finder.castView(view, R.id.iTextView_question_classify, "field 'iTextViewQuestionClassify'");
        view = finder.findRequiredView(source, R.id.iTextView_belong_to_area, "field 'iTextViewBelongToArea'");
        target.iTextViewBelongToArea = finder.castView(view, R.id.iTextView_belong_to_area, "field 'iTextViewBelongToArea'");
        view = finder.findRequiredView(source, R.id.iTextView_requite_uploading, "field 'iTextView_requite_uploading'");
        target.iTextView_requite_uploading = finder.castView(view, R.id.iTextView_requite_uploading, "field 'iTextView_requite_uploading'");
        view = finder.findRequiredView(source, R.id.iTextView_end_time, "field 'iTextViewEndTime'");
        target.iTextViewEndTime = finder.castView(view, R.id.iTextView_end_time, "field 'iTextViewEndTime'");
        view = finder.findRequiredView(source, R.id.iTextView_owner_name, "field 'iTextViewOwnerName'");
        target.iTextViewOwnerName = finder.castView(view, R.id.iTextView_owner_name, "field 'iTextViewOwnerName'");
        view = finder.findRequiredView(source, R.id.iTextView_owner_phone, "field 'iTextViewOwnerPhone'");
        target.iTextViewOwnerPhone = finder.castView(view, R.id.iTextView_owner_phone, "field 'iTextViewOwnerPhone'");
        view = finder.findRequiredView(source, R.id.iTextView_subscribe_time, "field 'iTextViewSubscribeTime'");
        target.iTextViewSubscribeTime = finder.castView(view, R.id.iTextView_subscribe_time, "field 'iTextViewSubscribeTime'");
        view = finder.findRequiredView(source, R.id.iTextView_complaint_people, "field 'iTextViewComplaintPeople'");
        target.iTextViewComplaintPeople = finder.castView(view, R.id.iTextView_complaint_people, "field 'iTextViewComplaintPeople'");
        view = finder.findRequiredView(source, R.id.iTextView_assist_people, "field 'iTextViewAssistPeople'");
        target.iTextViewAssistPeople = finder.castView(view, R.id.iTextView_assist_people, "field 'iTextViewAssistPeople'");
        view = finder.findRequiredView(source, R.id.swlv_schedue, "field 'swlvSchedue'");
        target.swlvSchedue = finder.castView(view, R.id.swlv_schedue, "field 'swlvSchedue'");
        // The description names both the field and the click method, because this one view
        // supplies both.
        view = finder.findRequiredView(source, R.id.button_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = finder.castView(view, R.id.button_confirm, "field 'btnConfirm'");
        // The debouncing listener drops a tap that arrives while an earlier one is still being
        // handled, so quick double taps start only one ApplyForDisableActivity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The view passed on is the confirm button itself, so its id selects the
                // button_confirm branch of the activity's switch.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.itv_reference_price, "field 'itvReferencePrice'");
        target.itvReferencePrice = finder.castView(view, R.id.itv_reference_price, "field 'itvReferencePrice'");
        view = finder.findRequiredView(source, R.id.itv_actual_price, "field 'itvActualPrice'");
        target.itvActualPrice = finder.castView(view, R.id.itv_actual_price, "field 'itvActualPrice'");
    }

    @Override
    public void unbind(T target) {
        target.iapAddressPhoto = null;
        target.iTextViewSender = null;
        target.iTextViewSendTime = null;
        target.iTextViewTaskType = null;
        target.iTextViewQuestionClassify = null;
        target.iTextViewBelongToArea = null;
        target.iTextView_requite_uploading = null;
        target.iTextViewEndTime = null;
        target.iTextViewOwnerName = null;
        target.iTextViewOwnerPhone = null;
        target.iTextViewSubscribeTime = null;
        target.iTextViewComplaintPeople = null;
        target.iTextViewAssistPeople = null;
        target.swlvSchedue = null;
        target.btnConfirm = null;
        target.itvReferencePrice = null;
        target.itvActualPrice = null;
    }

}
