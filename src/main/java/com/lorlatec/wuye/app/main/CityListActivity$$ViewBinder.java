/*
 * Connects the four views of CityListActivity's layout to its annotated fields and clears them
 * again. bind looks up each id on the source, casts it to the field's type and assigns it to the
 * target; unbind sets the same four fields back to null so the activity no longer holds its views.
 */
package com.lorlatec.wuye.app.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class CityListActivity$$ViewBinder<T extends CityListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is absent from the
        // inflated layout, so these ids must stay in activity_city_list.
        view = finder.findRequiredView(source, R.id.listView_controlled_company, "field 'listViewControlledCompany'");
        target.listViewControlledCompany = finder.castView(view, R.id.listView_controlled_company, "field 'listViewControlledCompany'");
        view = finder.findRequiredView(source, R.id.listView_parent_company, "field 'listViewParentCompany'");
        target.listViewParentCompany = finder.castView(view, R.id.listView_parent_company, "field 'listViewParentCompany'");
        view = finder.findRequiredView(source, R.id.listView_estate, "field 'listViewEstate'");
        target.listViewEstate = finder.castView(view, R.id.listView_estate, "field 'listViewEstate'");
        view = finder.findRequiredView(source, R.id.linearLayout_parent_company, "field 'linearLayoutParentCompany'");
        target.linearLayoutParentCompany = finder.castView(view, R.id.linearLayout_parent_company, "field 'linearLayoutParentCompany'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, any code that touches these fields gets null.
        target.listViewControlledCompany = null;
        target.listViewParentCompany = null;
        target.listViewEstate = null;
        target.linearLayoutParentCompany = null;
    }
}
