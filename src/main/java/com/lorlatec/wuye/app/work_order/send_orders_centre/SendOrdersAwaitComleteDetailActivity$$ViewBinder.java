/*
 * Binds the task-detail screen's views for ButterKnife. bind looks up each required view in source
 * by resource id, casts it to the field's widget type and stores it on the target. For the
 * work-plan, assist-people, reported and save views it also installs a click listener that
 * forwards to target.onClick. unbind later nulls the same fields so the activity stops holding
 * them. bind must run before any code reads these fields.
 */
package com.lorlatec.wuye.app.work_order.send_orders_centre;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.ItemAddressPhotoView;
import com.lorlatec.wuye.widget.base.ItemOneLineShowRightSideView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribePhotoView;
import com.lorlatec.wuye.widget.base.OneLineTextView;

public class SendOrdersAwaitComleteDetailActivity$$ViewBinder<T extends com.lorlatec.wuye.app.work_order.send_orders_centre.SendOrdersAwaitComleteDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup carries a description string naming the field or method, which
   * ButterKnife puts in its error when the id is missing from the layout or the view has the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.iapAddressPhoto = (ItemAddressPhotoView) finder.castView((View) finder.findRequiredView(source, R.id.ipa_address_photo, "field 'iapAddressPhoto'"), R.id.ipa_address_photo, "field 'iapAddressPhoto'");
    target.iTextViewSender = (OneLineTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_sender, "field 'iTextViewSender'"), R.id.iTextView_sender, "field 'iTextViewSender'");
    target.iTextViewSendTime = (OneLineTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_send_time, "field 'iTextViewSendTime'"), R.id.iTextView_send_time, "field 'iTextViewSendTime'");
    target.iTextViewTaskType = (OneLineTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_task_type, "field 'iTextViewTaskType'"), R.id.iTextView_task_type, "field 'iTextViewTaskType'");
    target.iTextViewQuestionClassify = (OneLineTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_question_classify, "field 'iTextViewQuestionClassify'"), R.id.iTextView_question_classify, "field 'iTextViewQuestionClassify'");
    target.iTextViewBelongToArea = (OneLineTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_belong_to_area, "field 'iTextViewBelongToArea'"), R.id.iTextView_belong_to_area, "field 'iTextViewBelongToArea'");
    target.iTextViewRequiteUploading = (OneLineTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_requite_uploading, "field 'iTextViewRequiteUploading'"), R.id.iTextView_requite_uploading, "field 'iTextViewRequiteUploading'");
    target.oltvEndTime = (OneLineTextView) finder.castView((View) finder.findRequiredView(source, R.id.oltv_endtime, "field 'oltvEndTime'"), R.id.oltv_endtime, "field 'oltvEndTime'");
    target.iTextViewOwnerName = (OneLineTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_owner_name, "field 'iTextViewOwnerName'"), R.id.iTextView_owner_name, "field 'iTextViewOwnerName'");
    target.iTextViewOwnerPhone = (OneLineTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_owner_phone, "field 'iTextViewOwnerPhone'"), R.id.iTextView_owner_phone, "field 'iTextViewOwnerPhone'");
    target.iTextViewSubscribeTime = (OneLineTextView) finder.castView((View) finder.findRequiredView(source, R.id.iTextView_subscribe_time, "field 'iTextViewSubscribeTime'"), R.id.iTextView_subscribe_time, "field 'iTextViewSubscribeTime'");
    // One local is reused for each view that needs both a field and a click listener, so the
    // listener is attached to the same view instance that was stored.
    View view;
    // The description names both the field and onClick because a missing view breaks both
    // bindings.
    view = (View) finder.findRequiredView(source, R.id.iTextView_work_plan, "field 'iTextViewWorkPlan' and method 'onClick'");
    target.iTextViewWorkPlan = (ItemOneLineShowRightSideView) finder.castView(view, R.id.iTextView_work_plan, "field 'iTextViewWorkPlan'");
    // DebouncingOnClickListener drops clicks that arrive right after another one, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iTextView_assist_people, "field 'iTextViewAssistPeople' and method 'onClick'");
    target.iTextViewAssistPeople = (ItemOneLineShowRightSideView) finder.castView(view, R.id.iTextView_assist_people, "field 'iTextViewAssistPeople'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.textView_reported, "field 'textViewReported' and method 'onClick'");
    target.textViewReported = (TextView) finder.castView(view, R.id.textView_reported, "field 'textViewReported'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.itwdCompleteDescribe = (ItemTextWriteDescribePhotoView) finder.castView((View) finder.findRequiredView(source, R.id.itwd_complete_describe, "field 'itwdCompleteDescribe'"), R.id.itwd_complete_describe, "field 'itwdCompleteDescribe'");
    // The save button is bound only for its click handler and gets no field, which is why unbind
    // does not touch it.
    view = (View) finder.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field set in bind; the listeners stay on the views, and they reach the activity
   * through target.
   */
  @Override public void unbind(T target) {
    target.iapAddressPhoto = null;
    target.iTextViewSender = null;
    target.iTextViewSendTime = null;
    target.iTextViewTaskType = null;
    target.iTextViewQuestionClassify = null;
    target.iTextViewBelongToArea = null;
    target.iTextViewRequiteUploading = null;
    target.oltvEndTime = null;
    target.iTextViewOwnerName = null;
    target.iTextViewOwnerPhone = null;
    target.iTextViewSubscribeTime = null;
    target.iTextViewWorkPlan = null;
    target.iTextViewAssistPeople = null;
    target.textViewReported = null;
    target.itwdCompleteDescribe = null;
  }
}
