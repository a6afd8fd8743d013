/*
 * Wires the two views that RelateStandardScreenActivity marks with @Bind. bind finds each required
 * view by id in the source, casts it to its widget type and assigns the activity field. unbind
 * sets both fields back to null.
 */
package com.lorlatec.wuye.app.multipurpose;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.HorizontialListView;

public class RelateStandardScreenActivity$$ViewBinder<T extends RelateStandardScreenActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout lacks the id, so
        // the layout must provide both views.
        view = (View) finder.findRequiredView(source, R.id.expandableListView, "field 'expandableListView'");
        target.expandableListView= (ExpandableListView) finder.castView(view, R.id.expandableListView, "field 'expandableListView'");
        view = (View) finder.findRequiredView(source, R.id.horizontialListView_title, "field 'horizontialListViewTitle'");
        target.horizontialListViewTitle = (HorizontialListView) finder.castView(view, R.id.horizontialListView_title, "field 'horizontialListViewTitle'");
    }

    @Override
    public void unbind(T target) {
        target.expandableListView = null;
        target.horizontialListViewTitle = null;
    }

}
