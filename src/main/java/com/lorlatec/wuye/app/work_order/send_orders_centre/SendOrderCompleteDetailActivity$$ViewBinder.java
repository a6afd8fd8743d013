/*
 * Connects the detail screen's layout views to the fields of SendOrderCompleteDetailActivity
 * through ButterKnife. bind looks up each required view in the source by resource id, casts it to
 * the field's type and stores it on the target. It then sends clicks on the confirm button to the
 * target's onClick. unbind sets the same fields back to null. The activity reads these fields from
 * its setup methods onward, so bind has to have run before them.
 */
package com.lorlatec.wuye.app.work_order.send_orders_centre;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;

/**
 * Declaring T as the activity type or a subtype lets one binder fill the package-private fields of
 * any such instance.
 */
public class SendOrderCompleteDetailActivity$$ViewBinder<T extends com.lorlatec.wuye.app.work_order.send_orders_centre.SendOrderCompleteDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Kept in a local because the confirm button is needed twice: once to cast into the field and
    // once to receive the click listener.
    View view;
    // findRequiredView throws with the quoted description if the id is absent from the source, and
    // castView throws if the found view is not the field's type, so a layout change surfaces here
    // at bind time.
    target.iapAddressPhoto = (com.lorlatec.wuye.widget.base.ItemAddressPhotoView) finder.castView(finder.findRequiredView(source, R.id.ipa_address_photo, "field 'iapAddressPhoto'"), R.id.ipa_address_photo, "field 'iapAddressPhoto'");
    target.iTextViewSender = (com.lorlatec.wuye.widget.base.OneLineTextView) finder.castView(finder.findRequiredView(source, R.id.iTextView_sender, "field 'iTextViewSender'"), R.id.iTextView_sender, "field 'iTextViewSender'");
    target.iTextViewSendTime = (com.lorlatec.wuye.widget.base.OneLineTextView) finder.castView(finder.findRequiredView(source, R.id.iTextView_send_time, "field 'iTextViewSendTime'"), R.id.iTextView_send_time, "field 'iTextViewSendTime'");
    target.iTextViewTaskType = (com.lorlatec.wuye.widget.base.OneLineTextView) finder.castView(finder.findRequiredView(source, R.id.iTextView_task_type, "field 'iTextViewTaskType'"), R.id.iTextView_task_type, "field 'iTextViewTaskType'");
    target.iTextViewQuestionClassify = (com.lorlatec.wuye.widget.base.OneLineTextView) finder.castView(finder.findRequiredView(source, R.id.iTextView_question_classify, "field 'iTextViewQuestionClassify'"), R.id.iTextView_question_classify, "field 'iTextViewQuestionClassify'");
    target.iTextViewBelongToArea = (com.lorlatec.wuye.widget.base.OneLineTextView) finder.castView(finder.findRequiredView(source, R.id.iTextView_belong_to_area, "field 'iTextViewBelongToArea'"), R.id.iTextView_belong_to_area, "field 'iTextViewBelongToArea'");
    target.iTextView_requite_uploading = (com.lorlatec.wuye.widget.base.OneLineTextView) finder.castView(finder.findRequiredView(source, R.id.iTextView_requite_uploading, "field 'iTextView_requite_uploading'"), R.id.iTextView_requite_uploading, "field 'iTextView_requite_uploading'");
    target.iTextViewEndTime = (com.lorlatec.wuye.widget.base.OneLineTextView) finder.castView(finder.findRequiredView(source, R.id.iTextView_end_time, "field 'iTextViewEndTime'"), R.id.iTextView_end_time, "field 'iTextViewEndTime'");
    target.iTextViewOwnerName = (com.lorlatec.wuye.widget.base.OneLineTextView) finder.castView(finder.findRequiredView(source, R.id.iTextView_owner_name, "field 'iTextViewOwnerName'"), R.id.iTextView_owner_name, "field 'iTextViewOwnerName'");
    target.iTextViewOwnerPhone = (com.lorlatec.wuye.widget.base.OneLineTextView) finder.castView(finder.findRequiredView(source, R.id.iTextView_owner_phone, "field 'iTextViewOwnerPhone'"), R.id.iTextView_owner_phone, "field 'iTextViewOwnerPhone'");
    target.iTextViewSubscribeTime = (com.lorlatec.wuye.widget.base.OneLineTextView) finder.castView(finder.findRequiredView(source, R.id.iTextView_subscribe_time, "field 'iTextViewSubscribeTime'"), R.id.iTextView_subscribe_time, "field 'iTextViewSubscribeTime'");
    target.iTextViewComplainPeople = (com.lorlatec.wuye.widget.base.OneLineTextView) finder.castView(finder.findRequiredView(source, R.id.iTextView_complain_people, "field 'iTextViewComplainPeople'"), R.id.iTextView_complain_people, "field 'iTextViewComplainPeople'");
    target.iTextViewAssistant = (com.lorlatec.wuye.widget.base.OneLineTextView) finder.castView(finder.findRequiredView(source, R.id.iTextView_assistant, "field 'iTextViewAssistant'"), R.id.iTextView_assistant, "field 'iTextViewAssistant'");
    // The schedule list view that loadTaskDetail later fills with the work order's plan entries.
    target.swlvSchedue = (com.lorlatec.wuye.widget.ScrollViewWithListView) finder.castView(finder.findRequiredView(source, R.id.swlv_schedue, "field 'swlvSchedue'"), R.id.swlv_schedue, "field 'swlvSchedue'");
    // The description names both the field and the click method, so a missing button reports both
    // of its users.
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = (Button) finder.castView(view, R.id.button_confirm, "field 'btnConfirm'");
    // DebouncingOnClickListener lets one tap through and drops further taps until the next frame,
    // so a double tap opens the disable screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The tapped view is passed on so the activity's onClick can switch on its id.
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here. The click listener attached to the button in
    // bind stays on the view.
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
    target.iTextViewComplainPeople = null;
    target.iTextViewAssistant = null;
    target.swlvSchedue = null;
    target.btnConfirm = null;
  }
}
