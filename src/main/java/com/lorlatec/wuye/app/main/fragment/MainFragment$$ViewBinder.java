/*
 * Connects a MainFragment to its inflated layout. bind looks up each required view by resource id
 * and casts it into one of the fragment's fields. On six views it also installs a debouncing click
 * listener that forwards to the fragment's single onClick, which tells the views apart by id.
 * unbind nulls the ten view fields again but leaves the listeners on the views, so bind must run
 * before any field is read, and the fields must not be used after unbind.
 */
package com.lorlatec.wuye.app.main.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.MyGridView;
import com.lorlatec.wuye.widget.circleImage.CircularImage;

/**
 * The type parameter lets the binder serve MainFragment or a subclass; it writes the fragment's
 * package-private fields directly, which works because it sits in the same package.
 */
public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// A required lookup fails when the id is absent from the layout, and castView fails when
		// the view has another type; the quoted text only names the field or method in that error.
		target.myGridViewMain = finder.castView((View) finder.findRequiredView(
						source, R.id.myGridView_main, "field 'myGridViewMain'"),
				R.id.myGridView_main, "field 'myGridViewMain'");
		// One local is reused for every view that needs both a field and a listener, so the
		// listener goes on the same instance that was stored in the field.
		View view;
		view = (View) finder.findRequiredView(source,
				R.id.circularImage_head, "field 'imageHead' and method 'onClick'");
		target.imageHead = finder.castView(view, R.id.circularImage_head,
				"field 'imageHead'");
		// The debouncing listener drops a click that follows another too closely, so a double tap
		// starts one screen instead of two.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.textView_title,
				"field 'textViewTitle' and method 'onClick'");
		target.textViewTitle = finder.castView(view, R.id.textView_title,
				"field 'textViewTitle'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.textViewName = finder.castView((View) finder.findRequiredView(
						source, R.id.textView_name, "field 'textViewName'"),
				R.id.textView_name, "field 'textViewName'");
		view = (View) finder.findRequiredView(source, R.id.textView_position,
				"field 'textViewPosition' and method 'onClick'");
		target.textViewPosition = finder.castView(view, R.id.textView_position,
				"field 'textViewPosition'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.textViewPhotoNum = finder.castView((View) finder
						.findRequiredView(source, R.id.textView_photoNum,
								"field 'textViewPhotoNum'"), R.id.textView_photoNum,
				"field 'textViewPhotoNum'");
		target.textViewPhoto = finder.castView((View) finder.findRequiredView(
						source, R.id.textView_photo, "field 'textViewPhoto'"),
				R.id.textView_photo, "field 'textViewPhoto'");
		target.layoutUpdateProgress = finder.castView((View) finder
						.findRequiredView(source, R.id.layout_update_progress,
								"field 'layoutUpdateProgress'"), R.id.layout_update_progress,
				"field 'layoutUpdateProgress'");
		target.downloadProgress = finder.castView((View) finder
						.findRequiredView(source, R.id.download_progress,
								"field 'downloadProgress'"), R.id.download_progress,
				"field 'downloadProgress'");
		target.textViewLength = finder.castView((View) finder.findRequiredView(
						source, R.id.textView_length, "field 'textViewLength'"),
				R.id.textView_length, "field 'textViewLength'");
		// These three views get a listener but no field, so the fragment holds no reference to
		// them and unbind has nothing to clear.
		view = (View) finder.findRequiredView(source,
				R.id.relativeLayout_scan_code, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source,
				R.id.relativeLayout_photo, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source,
				R.id.textView_standard_in, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Clears the same ten fields that bind filled; the three listener-only views are absent
		// because no field points at them.
		target.myGridViewMain = null;
		target.imageHead = null;
		target.textViewTitle = null;
		target.textViewName = null;
		target.textViewPosition = null;
		target.textViewPhotoNum = null;
		target.textViewPhoto = null;
		target.layoutUpdateProgress = null;
		target.downloadProgress = null;
		target.textViewLength = null;
	}
}
