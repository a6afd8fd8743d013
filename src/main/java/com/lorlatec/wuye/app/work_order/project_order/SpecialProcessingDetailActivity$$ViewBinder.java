/*
 * Copies fifteen views from a layout into the matching fields of a
 * SpecialProcessingDetailActivity, and clears them again. bind looks up each id in source through
 * the Finder, casts the view to the field's declared type and assigns it straight to the field.
 * unbind sets the same fields back to null. Because it writes the fields directly, it must sit in
 * the activity's package and the fields must not be private.
 */
package com.lorlatec.wuye.app.work_order.project_order;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.ScrollViewWithListView;
import com.lorlatec.wuye.widget.base.ItemAddressPhotoView;
import com.lorlatec.wuye.widget.base.ItemAllTextView;

/**
 * The type bound lets this binder serve the activity or any subclass, with each field written
 * through the typed target.
 */
public class SpecialProcessingDetailActivity$$ViewBinder<T extends SpecialProcessingDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if the id is missing from source, and castView fails if the view
        // is not of the field's type; the quoted field name goes into either error message. The
        // field is iapAddressPhoto but its id is R.id.ipa_address_photo, so the two names differ
        // here.
        target.iapAddressPhoto = (ItemAddressPhotoView) finder.castView((View) finder.findRequiredView(source, R.id.ipa_address_photo, "field 'iapAddressPhoto'"), R.id.ipa_address_photo, "field 'iapAddressPhoto'");
        target.iTextViewSender = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_sender, "field 'iTextViewSender'"), R.id.iTextView_sender, "field 'iTextViewSender'");
        target.iTextViewSendTime = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_send_time, "field 'iTextViewSendTime'"), R.id.iTextView_send_time, "field 'iTextViewSendTime'");
        target.iTextViewTaskType = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_task_type, "field 'iTextViewTaskType'"), R.id.iTextView_task_type, "field 'iTextViewTaskType'");
        target.iTextViewQuestionClassify = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_question_classify, "field 'iTextViewQuestionClassify'"), R.id.iTextView_question_classify, "field 'iTextViewQuestionClassify'");
        target.iTextViewBelongToArea = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_belong_to_area, "field 'iTextViewBelongToArea'"), R.id.iTextView_belong_to_area, "field 'iTextViewBelongToArea'");
        target.iTextView_requite_uploading = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_requite_uploading, "field 'iTextView_requite_uploading'"), R.id.iTextView_requite_uploading, "field 'iTextView_requite_uploading'");
        target.iTextViewOwnerName = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_owner_name, "field 'iTextViewOwnerName'"), R.id.iTextView_owner_name, "field 'iTextViewOwnerName'");
        target.iTextViewOwnerPhone = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_owner_phone, "field 'iTextViewOwnerPhone'"), R.id.iTextView_owner_phone, "field 'iTextViewOwnerPhone'");
        target.iTextViewSubscribeTime = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_subscribe_time, "field 'iTextViewSubscribeTime'"), R.id.iTextView_subscribe_time, "field 'iTextViewSubscribeTime'");
        target.itvComplainPeople = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.itv_complain_people, "field 'itvComplainPeople'"), R.id.itv_complain_people, "field 'itvComplainPeople'");
        // Apart from the first one, this is the only binding that is not an ItemAllTextView; it
        // holds the follow-up record list.
        target.swlvSchedue = (ScrollViewWithListView) finder.castView((View) finder.findRequiredView(source, R.id.swlv_schedue, "field 'swlvSchedue'"), R.id.swlv_schedue, "field 'swlvSchedue'");
        target.itvAppointmentTime = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.itv_appointment_time, "field 'itvAppointmentTime'"), R.id.itv_appointment_time, "field 'itvAppointmentTime'");
        target.itvDutyPerson = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.itv_duty_person, "field 'itvDutyPerson'"), R.id.itv_duty_person, "field 'itvDutyPerson'");
        target.itvAssistPeople = (ItemAllTextView) finder.castView((View) finder.findRequiredView(source, R.id.itv_assist_people, "field 'itvAssistPeople'"), R.id.itv_assist_people, "field 'itvAssistPeople'");
    }

    /**
     * Must mirror bind field for field, so any field added to bind needs a matching null here.
     */
    @Override
    public void unbind(T target) {
        // After this runs, any use of these fields (for example a late network callback calling
        // showDetail) throws NullPointerException.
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
    }
}
