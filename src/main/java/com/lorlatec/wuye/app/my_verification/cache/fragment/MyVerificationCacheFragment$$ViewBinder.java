/*
 * Binds the view with id swipe_target from the inflated layout into the target fragment's
 * recyclerview field, failing if it is absent, and clears that field again when unbinding.
 */
package com.lorlatec.wuye.app.my_verification.cache.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class MyVerificationCacheFragment$$ViewBinder<T extends MyVerificationCacheFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'recyclerview'");
        target.recyclerview = finder.castView(view, R.id.swipe_target, "field 'recyclerview'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the reference lets the old RecyclerView be released once the fragment lets go
        // of its view.
        target.recyclerview = null;
    }
}
