/*
 * Connects the views of PatrolHomeActivity's layout to its fields and sends their clicks to its
 * onClick. bind looks up each view by id in source through the finder, casts it into the matching
 * target field where there is one, and gives each clickable view a DebouncingOnClickListener that
 * calls target.onClick. unbind clears the six fields again, so bind must have run before the
 * activity uses them.
 */
package com.lorlatec.wuye.app.patrol.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;

public class PatrolHomeActivity$$ViewBinder<T extends PatrolHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description string if the layout has no view with the
        // id, rather than handing back null; the same view object is then both cast into the field
        // and given a listener.
        view = finder.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
        target.imageButtonTitleBarLeft = finder.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'");
        // The debouncing listener drops a click that arrives while another click is still being
        // handled, so a double tap does not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handling are found and cast in one expression, without going through
        // the shared view variable.
        target.textViewTitle = finder.castView((View) finder.findRequiredView(source, R.id.textView_titleBarTitle, "field 'textViewTitle'"), R.id.textView_titleBarTitle, "field 'textViewTitle'");
        view = finder.findRequiredView(source, R.id.textView_titleBarRight, "field 'tvRight' and method 'onClick'");
        target.tvRight = finder.castView(view, R.id.textView_titleBarRight, "field 'tvRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.iv_calendar, "field 'ivCalendar' and method 'onClick'");
        target.ivCalendar = finder.castView(view, R.id.iv_calendar, "field 'ivCalendar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.vpTask = finder.castView((View) finder.findRequiredView(source, R.id.vp_task, "field 'vpTask'"), R.id.vp_task, "field 'vpTask'");
        // Scan, photo and the two arrows get only a listener and no field, which is why unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.button_scan_code, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.button_take_photo, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_arrow_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_arrow_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled here; the listeners set in bind stay attached to their views.
        target.imageButtonTitleBarLeft = null;
        target.textViewTitle = null;
        target.tvRight = null;
        target.tvDate = null;
        target.ivCalendar = null;
        target.vpTask = null;
    }
}
