/*
 * Wires GrabOrderDetailActivity's three annotated fields to views found by id in bind, and clears
 * them in unbind.
 */
package com.lorlatec.wuye.app.work_order.grab_order;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

/** ButterKnife binder for GrabOrderDetailActivity. */
public class GrabOrderDetailActivity$$ViewBinder<T extends GrabOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description if the layout lacks the id, so
        // each id here must exist in the activity's layout.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title,
                "field 'tvTitle'");
        target.tvDetail = finder.castView(finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'"), R.id.tv_detail,
                "field 'tvDetail'");
        target.buttonGrab = finder.castView(finder.findRequiredView(source, R.id.button_grab, "field 'buttonGrab'"), R.id.button_grab,
                "field 'buttonGrab'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the views be released.
        target.tvTitle = null;
        target.tvDetail = null;
        target.buttonGrab = null;
    }
}
