/*
 * ButterKnife binder for the suggestion row holder. bind looks up the three row widgets by id in
 * the inflated item view, casts each to its widget type and stores it in the matching holder
 * field. findRequiredView raises an error naming the field when the layout lacks that id. unbind
 * clears the same three fields, so the holder stops referencing the views.
 */
package com.lorlatec.wuye.app.scan_code;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;

public class SuggestionRecordAdapter$ViewHolder$$ViewBinder<T extends SuggestionRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itv_upload_time, "field 'itvUploadTime'");
    target.itvUploadTime = (ItemAllTextView) finder.castView(view, R.id.itv_upload_time, "field 'itvUploadTime'");
    view = finder.findRequiredView(source, R.id.ipv_upload_pic, "field 'ipvUploadPic'");
    target.ipvUploadPic = (ItemPhotoView) finder.castView(view, R.id.ipv_upload_pic, "field 'ipvUploadPic'");
    view = finder.findRequiredView(source, R.id.itv_upload_des, "field 'itvUploadDes'");
    target.itvUploadDes = (ItemAllTextView) finder.castView(view, R.id.itv_upload_des, "field 'itvUploadDes'");
  }

  @Override public void unbind(T target) {
    target.itvUploadTime = null;
    target.ipvUploadPic = null;
    target.itvUploadDes = null;
  }
}
