/*
 * Connects MyPublicationActivity to its layout through ButterKnife. bind looks up six required
 * views by id in source, casts each to its field's type and stores it in the activity, then routes
 * taps on the scan-code and take-photo buttons to target.onClick. findRequiredView throws when an
 * id is absent from the layout, and castView throws when the view has another type. The quoted
 * strings name the field or method in that error message. unbind clears the six fields but leaves
 * the click listeners on the buttons.
 */
package com.lorlatec.wuye.app.my_publication;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.FragmentFullView;

public class MyPublicationActivity$$ViewBinder<T extends MyPublicationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.mFragmenFullView, "field 'mFragmenFullView'");
        target.mFragmenFullView = (FragmentFullView) finder.castView(view, R.id.mFragmenFullView, "field 'mFragmenFullView'");
        view = (View) finder.findRequiredView(source, R.id.tv_all_select, "field 'tvAllSelect'");
        target.tvAllSelect = (TextView) finder.castView(view, R.id.tv_all_select, "field 'tvAllSelect'");
        view = (View) finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
        target.tvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
        view = (View) finder.findRequiredView(source, R.id.ll_delate_bottom, "field 'llDelateBottom'");
        target.llDelateBottom = (LinearLayout) finder.castView(view, R.id.ll_delate_bottom, "field 'llDelateBottom'");
        view = (View) finder.findRequiredView(source, R.id.linearLayout_bottom, "field 'linearLayoutBottom'");
        target.linearLayoutBottom = (LinearLayout) finder.castView(view, R.id.linearLayout_bottom, "field 'linearLayoutBottom'");
        view = (View) finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish'");
        target.tvPublish = (TextView) finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
        view = (View) finder.findRequiredView(source, R.id.button_scan_code, "method 'onClick'");
        // DebouncingOnClickListener drops further taps until the current one has been handled on
        // the main thread, so a quick double tap starts one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.button_take_photo, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * After this the activity's view fields are null and must not be touched; the button listeners
     * set in bind stay attached.
     */
    @Override
    public void unbind(T target) {
        target.mFragmenFullView = null;
        target.tvAllSelect = null;
        target.tvDelete = null;
        target.llDelateBottom = null;
        target.linearLayoutBottom = null;
        target.tvPublish = null;
    }
}
