/*
 * Connects ApplyForDisableActivity's two view fields to the views with matching ids. bind looks up
 * each required view in the given source and casts it to the field's type. unbind sets both fields
 * back to null, so the activity stops referring to them. The field-name strings are passed so that
 * the lookup can name the field when a view is missing or of the wrong type.
 */
package com.lorlatec.wuye.app.work_order.await_allocation;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribePhotoView;

public class ApplyForDisableActivity$$ViewBinder<T extends ApplyForDisableActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.itwdCompleteDescribe = (ItemTextWriteDescribePhotoView) finder.castView((View) finder.findRequiredView(source,
                R.id.itwd_complete_describe, "field 'itwdCompleteDescribe'"), R.id.itwd_complete_describe, "field 'itwdCompleteDescribe'");
        target.buttonConfirm = (Button) finder.castView((View) finder.findRequiredView(source, R.id.button_confirm, "field 'buttonConfirm'"),
                R.id.button_confirm, "field 'buttonConfirm'");
    }

    @Override
    public void unbind(T target) {
        target.itwdCompleteDescribe = null;
        target.buttonConfirm = null;
    }
}
