/*
 * Binds ProjectOrderActivity's single tab container field by id and clears it on unbind.
 */
package com.lorlatec.wuye.app.work_order.project_order;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

/** ButterKnife binder for the project-order tabs. */
public class ProjectOrderActivity$$ViewBinder<T extends ProjectOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A layout without mFragmenFullView makes findRequiredView fail here, not later in
        // initData.
        target.mFragmenFullView = finder.castView(finder.findRequiredView(source, R.id.mFragmenFullView,
                "field 'mFragmenFullView'"), R.id.mFragmenFullView, "field 'mFragmenFullView'");
    }

    @Override
    public void unbind(T target) {
        target.mFragmenFullView = null;
    }
}
