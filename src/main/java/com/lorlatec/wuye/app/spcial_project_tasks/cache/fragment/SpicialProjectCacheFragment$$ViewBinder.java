/*
 * Binds the view with id swipe_target, cast to RecyclerView, to the fragment's recyclerview field
 * through ButterKnife; the view is required, and unbind sets the field back to null so the
 * fragment no longer refers to it.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.cache.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class SpicialProjectCacheFragment$$ViewBinder<T extends com.lorlatec.wuye.app.spcial_project_tasks.cache.fragment.SpicialProjectCacheFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.swipe_target, "field 'recyclerview'"), R.id.swipe_target, "field 'recyclerview'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerview = null;
    }
}
