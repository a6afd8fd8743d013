/*
 * Wires the views of the UserRankFragment layout into the fragment's fields, and later releases
 * them. bind looks up each required view by id in the given source and casts it to the field's
 * declared type. unbind sets the same seven fields back to null, so the fragment keeps no view
 * references after its view is gone.
 */
package com.lorlatec.wuye.app.ranking_list.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class UserRankFragment$$ViewBinder<T extends UserRankFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description if the id is not in the layout, so
    // every id bound here must exist there. castView then converts the view to the field's type.
    target.ptrListview = finder.castView((View) finder.findRequiredView(source, R.id.ptr_listview, "field 'ptrListview'"), R.id.ptr_listview, "field 'ptrListview'");
    target.setSearch = finder.castView((View) finder.findRequiredView(source, R.id.set_search, "field 'setSearch'"), R.id.set_search, "field 'setSearch'");
    target.ranking = finder.castView((View) finder.findRequiredView(source, R.id.ranking, "field 'ranking'"), R.id.ranking, "field 'ranking'");
    target.name = finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.department = finder.castView((View) finder.findRequiredView(source, R.id.department, "field 'department'"), R.id.department, "field 'department'");
    target.rectify = finder.castView((View) finder.findRequiredView(source, R.id.rectify, "field 'rectify'"), R.id.rectify, "field 'rectify'");
    target.getXLayout = finder.castView((View) finder.findRequiredView(source, R.id.getXLayout, "field 'getXLayout'"), R.id.getXLayout, "field 'getXLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigned. Nothing else on the target is touched.
    target.ptrListview = null;
    target.setSearch = null;
    target.ranking = null;
    target.name = null;
    target.department = null;
    target.rectify = null;
    target.getXLayout = null;
  }
}
