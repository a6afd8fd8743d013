/*
 * Connects CheckpointManageActivity's five @Bind fields to the views of its inflated layout. bind
 * looks up each id in source through the Finder, casts the view to the field's type and stores it
 * on the target. unbind sets the same five fields back to null so the activity stops holding the
 * views.
 */
package com.lorlatec.wuye.app.patrol.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

// Generated code from Butter Knife. Do not modify!
public class CheckpointManageActivity$$ViewBinder<T extends com.lorlatec.wuye.app.patrol.activity.CheckpointManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing from the layout,
    // and the quoted text names the field in that failure's message.
    view = finder.findRequiredView(source, R.id.ry_view, "field 'ryView'");
    target.ryView = finder.castView(view, R.id.ry_view, "field 'ryView'");
    view = finder.findRequiredView(source, R.id.my_prt_refresh, "field 'myPrtRefresh'");
    target.myPrtRefresh = finder.castView(view, R.id.my_prt_refresh, "field 'myPrtRefresh'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.textView_titleBarRight, "field 'textView_titleBarRight'");
    target.textView_titleBarRight = finder.castView(view, R.id.textView_titleBarRight, "field 'textView_titleBarRight'");
    view = finder.findRequiredView(source, R.id.RelativeLayout_Item, "field 'RelativeLayoutItem'");
    target.RelativeLayoutItem = finder.castView(view, R.id.RelativeLayout_Item, "field 'RelativeLayoutItem'");
  }

  @Override
  public void unbind(T target) {
    target.ryView = null;
    target.myPrtRefresh = null;
    target.loading = null;
    target.textView_titleBarRight = null;
    target.RelativeLayoutItem = null;
  }
}
