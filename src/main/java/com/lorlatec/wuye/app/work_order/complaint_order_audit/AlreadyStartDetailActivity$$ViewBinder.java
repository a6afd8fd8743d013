/*
 * Binds and releases the five views of AlreadyStartDetailActivity for ButterKnife. bind looks up
 * each view by id in source and casts it to the field's type, and unbind nulls the same fields.
 * findRequiredView fails when an id is absent, so every id here must exist in the activity's
 * layout.
 */
package com.lorlatec.wuye.app.work_order.complaint_order_audit;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

/** ButterKnife binder for AlreadyStartDetailActivity. */
public class AlreadyStartDetailActivity$$ViewBinder<T extends AlreadyStartDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title,
                "field 'tvTitle'");
        target.tvDetail = finder.castView(finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'"), R.id.tv_detail,
                "field 'tvDetail'");
        target.llButtons = finder.castView(finder.findRequiredView(source, R.id.ll_buttons, "field 'llButtons'"), R.id.ll_buttons,
                "field 'llButtons'");
        target.btnPass = finder.castView(finder.findRequiredView(source, R.id.btn_pass, "field 'btnPass'"), R.id.btn_pass,
                "field 'btnPass'");
        target.btnRefuse = finder.castView(finder.findRequiredView(source, R.id.btn_refuse, "field 'btnRefuse'"), R.id.btn_refuse,
                "field 'btnRefuse'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, any use of these views from the activity throws a NullPointerException.
        target.tvTitle = null;
        target.tvDetail = null;
        target.llButtons = null;
        target.btnPass = null;
        target.btnRefuse = null;
    }
}
