/*
 * Connects VideoPlayActivity to its layout. bind stores four views in the activity's fields and
 * routes clicks on the play button, the delete text and the cancel text to the activity's single
 * onClick, which switches on the view id. unbind clears the four fields, while the click listeners
 * stay on the views.
 */
package com.lorlatec.wuye.app.multipurpose;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;

public class VideoPlayActivity$$ViewBinder<T extends VideoPlayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.play_surfaceV, "field 'playSurfaceV'");
        target.playSurfaceV = (SurfaceView) finder.castView(view, R.id.play_surfaceV, "field 'playSurfaceV'");
        // The play button is both a field and a click source, so the same found view is cast for
        // the field and then given a listener.
        view = (View) finder.findRequiredView(source, R.id.imageView_play, "field 'imageViewPlay' and method 'onClick'");
        target.imageViewPlay = (ImageView) finder.castView(view, R.id.imageView_play, "field 'imageViewPlay'");
        // DebouncingOnClickListener is ButterKnife's wrapper that drops clicks arriving too soon
        // after the previous one and forwards the rest to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.imageView_backgroud, "field 'imageViewBackgroud'");
        target.imageViewBackgroud = (ImageView) finder.castView(view, R.id.imageView_backgroud, "field 'imageViewBackgroud'");
        view = (View) finder.findRequiredView(source, R.id.textView_time, "field 'textViewTime'");
        target.textViewTime = (TextView) finder.castView(view, R.id.textView_time, "field 'textViewTime'");
        // Delete and cancel are needed only for their clicks, so no field is assigned for them and
        // unbind has nothing of theirs to clear.
        view = (View) finder.findRequiredView(source, R.id.textView_delete, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.textView_cancel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.playSurfaceV = null;
        target.imageViewPlay = null;
        target.imageViewBackgroud = null;
        target.textViewTime = null;
    }
}
