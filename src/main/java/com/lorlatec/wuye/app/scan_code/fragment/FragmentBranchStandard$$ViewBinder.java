/*
 * ButterKnife binder for FragmentBranchStandard. bind finds the pull-to-refresh list and the
 * search box by id, casts them and assigns the fragment's fields, and findRequiredView raises an
 * error naming the field when an id is absent. unbind, reached through ButterKnife.unbind in
 * onDestroyView, sets both fields back to null.
 */
package com.lorlatec.wuye.app.scan_code.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.SearchEditText;

public class FragmentBranchStandard$$ViewBinder<T extends FragmentBranchStandard> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.set_search, "field 'setSearch'");
    target.setSearch = (SearchEditText) finder.castView(view, R.id.set_search, "field 'setSearch'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.setSearch = null;
  }
}
