/*
 * Connects the date-selection screen's layout to its fields and its click handler. bind finds each
 * view by id in the source, casts it to the field's type and stores it on the target. For the two
 * arrows, the date text and the left title area, it also attaches a listener that forwards clicks
 * to target.onClick. unbind clears the six fields again so the target no longer holds the views,
 * which means the fields are null before bind runs and after unbind.
 */
package com.lorlatec.wuye.app.patrol.activity;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.KCalendarNext;

public class PatrolSelectedDateActivity$$ViewBinder<T extends PatrolSelectedDateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every id bound here must exist in the inflated view.
    view = (View) finder.findRequiredView(source, R.id.iv_arrow_left, "field 'ivArrowLeft' and method 'onClick'");
    target.ivArrowLeft = (ImageView) finder.castView(view, R.id.iv_arrow_left, "field 'ivArrowLeft'");
    // The debouncing listener drops a repeated click that arrives before the previous one is
    // handled, so a quick double tap on an arrow moves the calendar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'");
    target.tvDate = (AppCompatTextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_arrow_right, "field 'ivArrowRight' and method 'onClick'");
    target.ivArrowRight = (ImageView) finder.castView(view, R.id.iv_arrow_right, "field 'ivArrowRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // calendar and content only receive field values and get no click listener, which is why they
    // skip the shared view variable.
    target.calendar = (KCalendarNext) finder.castView((View) finder.findRequiredView(source, R.id.calendar, "field 'calendar'"), R.id.calendar, "field 'calendar'");
    target.content = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    view = (View) finder.findRequiredView(source, R.id.rl_title_left, "field 'relativeLayout_left' and method 'onClick'");
    target.relativeLayout_left = (RelativeLayout) finder.castView(view, R.id.rl_title_left, "field 'relativeLayout_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivArrowLeft = null;
    target.tvDate = null;
    target.ivArrowRight = null;
    target.calendar = null;
    target.content = null;
    target.relativeLayout_left = null;
  }
}
