/*
 * Binds the title, detail text and schedule list of DispatchNotifyDetailActivity for ButterKnife.
 * Each view is found by id in source and cast to its field's type, and a missing id makes
 * findRequiredView fail during binding. unbind nulls the three fields again.
 */
package com.lorlatec.wuye.app.work_order.dispatchnotity;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

/** ButterKnife binder for DispatchNotifyDetailActivity. */
public class DispatchNotifyDetailActivity$$ViewBinder<T extends DispatchNotifyDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title,
                "field 'tvTitle'");
        target.tvDetail = finder.castView(finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'"), R.id.tv_detail,
                "field 'tvDetail'");
        target.lvSchedule = finder.castView(finder.findRequiredView(source, R.id.lv_schedule, "field 'lvSchedule'"), R.id.lv_schedule,
                "field 'lvSchedule'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvDetail = null;
        target.lvSchedule = null;
    }
}
