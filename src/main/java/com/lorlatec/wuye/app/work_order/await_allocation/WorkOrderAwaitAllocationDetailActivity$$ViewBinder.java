/*
 * Connects each view field of WorkOrderAwaitAllocationDetailActivity to the view with the matching
 * resource id, and sends clicks from four views to that activity's single onClick method. bind
 * looks up every id as a required view, casts it to the field's declared widget type and stores it
 * on the target. Views that are also click targets are kept in a local, so the same instance gets
 * both the field and the listener. unbind sets the same fields back to null. bind has to run
 * before the activity reads any of these fields, which otherwise stay null.
 */
package com.lorlatec.wuye.app.work_order.await_allocation;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.ItemAddressPhotoView;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemEditerTextView;
import com.lorlatec.wuye.widget.base.ItemOneLineShowRightSideView;
import com.lorlatec.wuye.widget.base.ItemSelectView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribePhotoView;
import com.lorlatec.wuye.widget.base.OneLineTextView;

@SuppressWarnings("unchecked")
public class WorkOrderAwaitAllocationDetailActivity$$ViewBinder<T extends WorkOrderAwaitAllocationDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView is given a description naming the field and, where there is one, the click
     * method. ButterKnife puts that text in the exception it throws when the layout lacks the id,
     * so a missing view fails here instead of leaving a null field behind.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // castView checks the found view against the field's type. Each cast here must match the
        // declaration in the activity, or binding fails. For example, iTextViewSubscribeTime is a
        // OneLineTextView and itvActualPrice an ItemEditerTextView.
        target.iapAddressPhoto = (ItemAddressPhotoView)finder.castView((View)finder.findRequiredView(source, R.id.ipa_address_photo, "field 'iapAddressPhoto'"), R.id.ipa_address_photo, "field 'iapAddressPhoto'");
        target.iTextViewSender = (ItemAllTextView)finder.castView((View)finder.findRequiredView(source, R.id.iTextView_sender, "field 'iTextViewSender'"), R.id.iTextView_sender, "field 'iTextViewSender'");
        target.iTextViewSendTime = (ItemAllTextView)finder.castView((View)finder.findRequiredView(source, R.id.iTextView_send_time, "field 'iTextViewSendTime'"), R.id.iTextView_send_time, "field 'iTextViewSendTime'");
        target.iTextViewTaskType = (ItemAllTextView)finder.castView((View)finder.findRequiredView(source, R.id.iTextView_task_type, "field 'iTextViewTaskType'"), R.id.iTextView_task_type, "field 'iTextViewTaskType'");
        target.iTextViewQuestionClassify = (ItemAllTextView)finder.castView((View)finder.findRequiredView(source, R.id.iTextView_question_classify, "field 'iTextViewQuestionClassify'"), R.id.iTextView_question_classify, "field 'iTextViewQuestionClassify'");
        target.iTextViewBelongToArea = (ItemAllTextView)finder.castView((View)finder.findRequiredView(source, R.id.iTextView_belong_to_area, "field 'iTextViewBelongToArea'"), R.id.iTextView_belong_to_area, "field 'iTextViewBelongToArea'");
        target.iTextView_requite_uploading = (ItemAllTextView)finder.castView((View)finder.findRequiredView(source, R.id.iTextView_requite_uploading, "field 'iTextView_requite_uploading'"), R.id.iTextView_requite_uploading, "field 'iTextView_requite_uploading'");
        target.iTextViewOwnerName = (ItemAllTextView)finder.castView((View)finder.findRequiredView(source, R.id.iTextView_owner_name, "field 'iTextViewOwnerName'"), R.id.iTextView_owner_name, "field 'iTextViewOwnerName'");
        target.iTextViewOwnerPhone = (ItemAllTextView)finder.castView((View)finder.findRequiredView(source, R.id.iTextView_owner_phone, "field 'iTextViewOwnerPhone'"), R.id.iTextView_owner_phone, "field 'iTextViewOwnerPhone'");
        target.iTextViewSubscribeTime = (OneLineTextView)finder.castView((View)finder.findRequiredView(source, R.id.iTextView_subscribe_time, "field 'iTextViewSubscribeTime'"), R.id.iTextView_subscribe_time, "field 'iTextViewSubscribeTime'");
        target.iTextViewComplaintPeople = (OneLineTextView)finder.castView((View)finder.findRequiredView(source, R.id.iTextView_complaint_people, "field 'iTextViewComplaintPeople'"), R.id.iTextView_complaint_people, "field 'iTextViewComplaintPeople'");
        // The assist-people row is both a field and a click target. The view is looked up once,
        // cast into the field and then given the listener. The work-plan row and the reported text
        // follow the same pattern.
        View view = (View)finder.findRequiredView(source, R.id.iTextView_assist_people, "field 'iTextViewAssistPeople' and method 'onClick'");
        target.iTextViewAssistPeople = (ItemOneLineShowRightSideView)finder.castView(view, R.id.iTextView_assist_people, "field 'iTextViewAssistPeople'");
        // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
        // task it posts to the view has run. A fast double tap therefore reaches onClick once and
        // does not open two dialogs or screens.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                // Every listener here calls the same target.onClick, which branches on v.getId().
                // A new click target needs its id both here and in that switch.
                target.onClick(v);
            }
        });

        View view1 = (View)finder.findRequiredView(source, R.id.iTextView_work_plan, "field 'iTextViewWorkPlan' and method 'onClick'");
        target.iTextViewWorkPlan = (ItemOneLineShowRightSideView)finder.castView(view1, R.id.iTextView_work_plan, "field 'iTextViewWorkPlan'");
        view1.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        target.iTextViewRequiteSatisfaction = (ItemSelectView)finder.castView((View)finder.findRequiredView(source, R.id.iTextView_requite_satisfaction, "field 'iTextViewRequiteSatisfaction'"), R.id.iTextView_requite_satisfaction, "field 'iTextViewRequiteSatisfaction'");
        target.iTextViewEndTime = (ItemAllTextView)finder.castView((View)finder.findRequiredView(source, R.id.iTextView_end_time, "field 'iTextViewEndTime'"), R.id.iTextView_end_time, "field 'iTextViewEndTime'");
        target.itwdCompleteDescribe = (ItemTextWriteDescribePhotoView)finder.castView((View)finder.findRequiredView(source, R.id.itwd_complete_describe, "field 'itwdCompleteDescribe'"), R.id.itwd_complete_describe, "field 'itwdCompleteDescribe'");
        // textView_reported gets its field and listener the same way. The activity hides this view
        // in several cases, but the listener stays attached.
        View view2 = (View)finder.findRequiredView(source, R.id.textView_reported, "field 'textViewReported' and method 'onClick'");
        target.textViewReported = (TextView)finder.castView(view2, R.id.textView_reported, "field 'textViewReported'");
        view2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        target.itvReferencePrice = (ItemAllTextView)finder.castView((View)finder.findRequiredView(source, R.id.itv_reference_price, "field 'itvReferencePrice'"), R.id.itv_reference_price, "field 'itvReferencePrice'");
        target.itvActualPrice = (ItemEditerTextView)finder.castView((View)finder.findRequiredView(source, R.id.itv_actual_price, "field 'itvActualPrice'"), R.id.itv_actual_price, "field 'itvActualPrice'");
        // btn_save has a click listener but no field, so unbind has nothing to clear for it.
        View view3 = (View)finder.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        view3.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

    }

    /**
     * unbind nulls every field that bind assigned, so the target no longer refers to those views.
     * It does not remove the click listeners set in bind.
     */
    @Override
    public void unbind(T target)
    {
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
        target.iTextViewComplaintPeople = null;
        target.iTextViewAssistPeople = null;
        target.iTextViewWorkPlan = null;
        target.iTextViewRequiteSatisfaction = null;
        target.iTextViewEndTime = null;
        target.itwdCompleteDescribe = null;
        target.textViewReported = null;
        target.itvReferencePrice = null;
        target.itvActualPrice = null;
    }
}
