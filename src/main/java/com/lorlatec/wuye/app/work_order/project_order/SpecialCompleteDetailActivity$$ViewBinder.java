/*
 * Connects the activity's view fields to the views in its inflated layout, and connects the
 * void-request button's click to the activity's onClick. bind looks up each id in source, casts
 * the view to the field's declared type and stores it in target. unbind sets the same seventeen
 * fields back to null. Calling ButterKnife.bind on the activity runs bind, so each field can be
 * used only after that call.
 */
package com.lorlatec.wuye.app.work_order.project_order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;

public class SpecialCompleteDetailActivity$$ViewBinder<T extends SpecialCompleteDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: findRequiredView throws IllegalStateException when the id is
     * absent from source, and the quoted description names the field in that message. Lookups run
     * in order, so a layout that lacks one id stops binding at that point, with the earlier fields
     * already assigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ipa_address_photo, "field 'iapAddressPhoto'");
        // castView casts to the field's type. A view of a class that does not match fails with
        // IllegalStateException, whose message carries the same description.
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
        // The description string follows the field name as declared, underscores included, not the
        // resource id.
        view = finder.findRequiredView(source, R.id.iTextView_requite_uploading, "field 'iTextView_requite_uploading'");
        target.iTextView_requite_uploading = finder.castView(view, R.id.iTextView_requite_uploading, "field 'iTextView_requite_uploading'");
        view = finder.findRequiredView(source, R.id.iTextView_owner_name, "field 'iTextViewOwnerName'");
        target.iTextViewOwnerName = finder.castView(view, R.id.iTextView_owner_name, "field 'iTextViewOwnerName'");
        view = finder.findRequiredView(source, R.id.iTextView_owner_phone, "field 'iTextViewOwnerPhone'");
        target.iTextViewOwnerPhone = finder.castView(view, R.id.iTextView_owner_phone, "field 'iTextViewOwnerPhone'");
        view = finder.findRequiredView(source, R.id.iTextView_subscribe_time, "field 'iTextViewSubscribeTime'");
        target.iTextViewSubscribeTime = finder.castView(view, R.id.iTextView_subscribe_time, "field 'iTextViewSubscribeTime'");
        view = finder.findRequiredView(source, R.id.itv_complain_people, "field 'itvComplainPeople'");
        target.itvComplainPeople = finder.castView(view, R.id.itv_complain_people, "field 'itvComplainPeople'");
        view = finder.findRequiredView(source, R.id.swlv_schedue, "field 'swlvSchedue'");
        target.swlvSchedue = finder.castView(view, R.id.swlv_schedue, "field 'swlvSchedue'");
        view = finder.findRequiredView(source, R.id.itv_appointment_time, "field 'itvAppointmentTime'");
        target.itvAppointmentTime = finder.castView(view, R.id.itv_appointment_time, "field 'itvAppointmentTime'");
        view = finder.findRequiredView(source, R.id.itv_duty_person, "field 'itvDutyPerson'");
        target.itvDutyPerson = finder.castView(view, R.id.itv_duty_person, "field 'itvDutyPerson'");
        view = finder.findRequiredView(source, R.id.itv_assist_people, "field 'itvAssistPeople'");
        target.itvAssistPeople = finder.castView(view, R.id.itv_assist_people, "field 'itvAssistPeople'");
        // The description names both the field and the click method because this one view serves
        // both bindings.
        view = finder.findRequiredView(source, R.id.btn_save_commit, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = finder.castView(view, R.id.btn_save_commit, "field 'btnConfirm'");
        // DebouncingOnClickListener ignores further clicks until its re-enable step, posted after
        // the first click, has run. A fast double tap therefore opens the void-request screen
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                // Forwards the clicked view so that onClick can switch on its id.
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_btn, "field 'rlBtn'");
        target.rlBtn = finder.castView(view, R.id.rl_btn, "field 'rlBtn'");
    }

    /**
     * Clears only the field references. The click listener stays on the button and still captures
     * target.
     */
    @Override public void unbind(T target) {
        target.iapAddressPhoto = null;
        target.iTextViewSender = null;
        target.iTextViewSendTime = null;
        target.iTextViewTaskType = null;
        target.iTextViewQuestionClassify = null;
        target.iTextViewBelongToArea = null;
        target.iTextView_requite_uploading = null;
        target.iTextViewOwnerName = null;
        target.iTextViewOwnerPhone = null;
        target.iTextViewSubscribeTime = null;
        target.itvComplainPeople = null;
        target.swlvSchedue = null;
        target.itvAppointmentTime = null;
        target.itvDutyPerson = null;
        target.itvAssistPeople = null;
        target.btnConfirm = null;
        target.rlBtn = null;
    }
}
