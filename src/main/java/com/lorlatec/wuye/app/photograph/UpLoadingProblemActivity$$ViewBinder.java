/*
 * Connects the report activity's fields to the views of its layout and routes taps on eight of
 * them to the activity's single onClick. bind must run once the layout exists and before any field
 * is read. It looks up each view by id, casts it to the field's type and stores it on the target,
 * so a missing id or a wrong widget type fails inside bind rather than later. unbind sets the same
 * 22 fields back to null, so any use of them after unbind meets null.
 */
package com.lorlatec.wuye.app.photograph;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.ShowAllGridView;
import com.lorlatec.wuye.widget.base.HorizontalSelectView;
import com.lorlatec.wuye.widget.base.ItemEditerTextView;
import com.lorlatec.wuye.widget.base.ItemSelectView;
import com.lorlatec.wuye.widget.base.ItemTextSelectView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeNoTagView;
import com.lorlatec.wuye.widget.base.ItemTwoSelectView;

/**
 * Binds the report form's rows and buttons; the rows and buttons that react to a tap go to onClick.
 */
public class UpLoadingProblemActivity$$ViewBinder<T extends UpLoadingProblemActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is what the finder searches, the activity itself or a root view; every lookup here is
     * required, so the first absent id stops bind with an exception.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable serves every lookup; the listeners below capture the final target,
        // not view, so reassigning view does not change where a tap goes.
        View view;
        // The quoted description becomes part of the exception message when the id is missing;
        // "and method 'onClick'" marks the lookups that also get a click listener.
        view = (View) finder.findRequiredView(source, R.id.itw_describle, "field 'itwDescrible'");
        // castView casts to the declared type of the target field; a widget of another type throws
        // with the same description.
        target.itwDescrible = finder.castView(view, R.id.itw_describle, "field 'itwDescrible'");
        view = (View) finder.findRequiredView(source, R.id.hsv_area, "field 'hsvArea'");
        target.hsvArea = finder.castView(view, R.id.hsv_area, "field 'hsvArea'");
        view = (View) finder.findRequiredView(source, R.id.itv_problem_category, "field 'itvProblemCategory' and method 'onClick'");
        target.itvProblemCategory = finder.castView(view, R.id.itv_problem_category, "field 'itvProblemCategory'");
        // A DebouncingOnClickListener drops further clicks on every debounced view until the main
        // thread has run a posted re-enable, so a fast double tap reaches onClick once. All eight
        // listeners call the same method, so the activity must tell them apart by p0's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same pattern as the category row: field assignment plus a listener forwarding to
        // onClick.
        view = (View) finder.findRequiredView(source, R.id.itv_owner_room_number, "field 'itvOwnerRoomNumber' and method 'onClick'");
        target.itvOwnerRoomNumber = finder.castView(view, R.id.itv_owner_room_number, "field 'itvOwnerRoomNumber'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.itv_owner_name, "field 'itvOwnerName'");
        target.itvOwnerName = finder.castView(view, R.id.itv_owner_name, "field 'itvOwnerName'");
        view = (View) finder.findRequiredView(source, R.id.itv_contact_information, "field 'itvContactInformation'");
        target.itvContactInformation = finder.castView(view, R.id.itv_contact_information, "field 'itvContactInformation'");
        // Report time is the third of the eight rows that forward taps.
        view = (View) finder.findRequiredView(source, R.id.itv_report_time, "field 'itvReportTime' and method 'onClick'");
        target.itvReportTime = finder.castView(view, R.id.itv_report_time, "field 'itvReportTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.itv_standard, "field 'itvStandard'");
        target.itvStandard = finder.castView(view, R.id.itv_standard, "field 'itvStandard'");
        view = (View) finder.findRequiredView(source, R.id.itv_subscribe_visit_time, "field 'itvSubscribeVisitTime'");
        target.itvSubscribeVisitTime = finder.castView(view, R.id.itv_subscribe_visit_time, "field 'itvSubscribeVisitTime'");
        view = (View) finder.findRequiredView(source, R.id.itv_assist_people, "field 'itvAssistPeople'");
        target.itvAssistPeople = finder.castView(view, R.id.itv_assist_people, "field 'itvAssistPeople'");
        view = (View) finder.findRequiredView(source, R.id.itv_complete_time, "field 'itvCompleteTime'");
        target.itvCompleteTime = finder.castView(view, R.id.itv_complete_time, "field 'itvCompleteTime'");
        view = (View) finder.findRequiredView(source, R.id.isv_required, "field 'isvRequired'");
        target.isvRequired = finder.castView(view, R.id.isv_required, "field 'isvRequired'");
        // The field rlClickPhoto holds the view whose id is iv_click_to_take_photo; its type comes
        // from the field's declaration, not from the id.
        view = (View) finder.findRequiredView(source, R.id.iv_click_to_take_photo, "field 'rlClickPhoto' and method 'onClick'");
        target.rlClickPhoto = finder.castView(view, R.id.iv_click_to_take_photo, "field 'rlClickPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The three buttons share one onClick, and the debounce is shared too, so two different
        // buttons tapped within the same frame count as a single click.
        view = (View) finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_save_commit, "field 'btnSaveCommit' and method 'onClick'");
        target.btnSaveCommit = finder.castView(view, R.id.btn_save_commit, "field 'btnSaveCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
        target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.myGridView_scene, "field 'myGridViewScene'");
        target.myGridViewScene = finder.castView(view, R.id.myGridView_scene, "field 'myGridViewScene'");
        // Field and id names are offset: viewInterval2 holds R.id.view_interval and viewInterval3
        // holds R.id.view_interval2, so keep these pairs together when renaming either side.
        view = (View) finder.findRequiredView(source, R.id.view_interval, "field 'viewInterval2'");
        target.viewInterval2 = finder.castView(view, R.id.view_interval, "field 'viewInterval2'");
        view = (View) finder.findRequiredView(source, R.id.view_interval2, "field 'viewInterval3'");
        target.viewInterval3 = finder.castView(view, R.id.view_interval2, "field 'viewInterval3'");
        view = (View) finder.findRequiredView(source, R.id.itv_complaint_people, "field 'itvComplaintPeople'");
        target.itvComplaintPeople = finder.castView(view, R.id.itv_complaint_people, "field 'itvComplaintPeople'");
        // itvDuty is the last view given a listener; the two lookups after it only assign fields.
        view = (View) finder.findRequiredView(source, R.id.itv_duty, "field 'itvDuty' and method 'onClick'");
        target.itvDuty = finder.castView(view, R.id.itv_duty, "field 'itvDuty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Once this line runs, all 22 fields are non-null.
        view = (View) finder.findRequiredView(source, R.id.itsv_order_style, "field 'itsvOrderStyle'");
        target.itsvOrderStyle = finder.castView(view, R.id.itsv_order_style, "field 'itsvOrderStyle'");
    }

    /**
     * Only the fields are cleared; the listeners set in bind stay on their views, so a view that
     * outlives unbind still forwards taps to target.onClick.
     */
    @Override
    public void unbind(T target) {
        target.itwDescrible = null;
        target.hsvArea = null;
        target.itvProblemCategory = null;
        target.itvOwnerRoomNumber = null;
        target.itvOwnerName = null;
        target.itvContactInformation = null;
        target.itvReportTime = null;
        target.itvStandard = null;
        target.itvSubscribeVisitTime = null;
        target.itvAssistPeople = null;
        target.itvCompleteTime = null;
        target.isvRequired = null;
        target.rlClickPhoto = null;
        target.btnSave = null;
        target.btnSaveCommit = null;
        target.btnCommit = null;
        target.myGridViewScene = null;
        target.viewInterval2 = null;
        target.viewInterval3 = null;
        target.itvComplaintPeople = null;
        target.itvDuty = null;
        target.itsvOrderStyle = null;
    }
}
