/*
 * Binds the view with id mFragmenFullView from the source onto the activity's mFragmenFullView
 * field through ButterKnife's finder, which requires that view to exist in the layout.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.cache;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class SpicialProjectCacheActivity$$ViewBinder<T extends com.lorlatec.wuye.app.spcial_project_tasks.cache.SpicialProjectCacheActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mFragmenFullView = finder.castView((View) finder.findRequiredView(source, R.id.mFragmenFullView, "field 'mFragmenFullView'"), R.id.mFragmenFullView, "field 'mFragmenFullView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field leaves the activity holding no reference to the unbound view.
        target.mFragmenFullView = null;
    }
}
