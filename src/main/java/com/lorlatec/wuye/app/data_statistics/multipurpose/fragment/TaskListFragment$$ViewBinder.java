/*
 * Binds the task list fragment's header cells, layout container and pull-to-refresh list into its
 * fields by resource id through ButterKnife's Finder, and clears those fields again on unbind.
 * bind looks up each required view, casts it to the field's type and assigns it. The problem
 * discovery rate header also gets a click listener that forwards to the fragment's onClick. unbind
 * nulls the same six fields, so the fragment must not touch them after that.
 */
package com.lorlatec.wuye.app.data_statistics.multipurpose.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;

public class TaskListFragment$$ViewBinder<T extends TaskListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source layout; the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.textView_department, "field 'textView_department'");
    target.textView_department = finder.castView(view, R.id.textView_department, "field 'textView_department'");
    view = finder.findRequiredView(source, R.id.textView_normal_number, "field 'textViewNormalNumber'");
    target.textViewNormalNumber = finder.castView(view, R.id.textView_normal_number, "field 'textViewNormalNumber'");
    view = finder.findRequiredView(source, R.id.textView_abnormal_number, "field 'textViewAbnormalNumber'");
    target.textViewAbnormalNumber = finder.castView(view, R.id.textView_abnormal_number, "field 'textViewAbnormalNumber'");
    view = finder.findRequiredView(source, R.id.textView_problem_discovery_rate, "field 'textViewProblemDiscovery_rate' and method 'onClick'");
    target.textViewProblemDiscovery_rate = finder.castView(view, R.id.textView_problem_discovery_rate, "field 'textViewProblemDiscovery_rate'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not
    // toggle the sort order twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.getXLayout, "field 'getXLayout'");
    target.getXLayout = finder.castView(view, R.id.getXLayout, "field 'getXLayout'");
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.textView_department = null;
    target.textViewNormalNumber = null;
    target.textViewAbnormalNumber = null;
    target.textViewProblemDiscovery_rate = null;
    target.getXLayout = null;
    target.pullToRefreshListView = null;
  }
}
