/*
 * Binds SendOrdersCentreActivity's tab container field, mFragmenFullView, from the shared
 * activity_project_order layout, and clears it in unbind.
 */
package com.lorlatec.wuye.app.work_order.send_orders_centre;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

/** ButterKnife binder for the dispatch-centre tabs. */
public class SendOrdersCentreActivity$$ViewBinder<T extends SendOrdersCentreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The id is looked up in the activity's content, so the layout must contain it or binding
        // fails.
        target.mFragmenFullView = finder.castView(finder.findRequiredView(source, R.id.mFragmenFullView,
                "field 'mFragmenFullView'"), R.id.mFragmenFullView, "field 'mFragmenFullView'");
    }

    @Override
    public void unbind(T target) {
        target.mFragmenFullView = null;
    }
}
