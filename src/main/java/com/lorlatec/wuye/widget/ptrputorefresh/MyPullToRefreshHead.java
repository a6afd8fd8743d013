/*
 * Header that plays a frame animation while refreshing and forwards each pull position change to
 * an optional listener. It inflates its layout into itself and takes the animation from the
 * image's background. The frame calls onUIRefreshBegin to start the animation from its first frame
 * and onUIRefreshComplete to stop and rewind it.
 */
package com.lorlatec.wuye.widget.ptrputorefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorlatec.wuye.R;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class MyPullToRefreshHead extends FrameLayout implements PtrUIHandler {

    private ImageView imageView;
    private AnimationDrawable frameAnimation;
	private MyPrtAutoRefresh.RefreshStatusListener statusListener;
    
	public MyPullToRefreshHead(Context context) {
		super(context);
		initView(null);
	}

	public MyPullToRefreshHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	public MyPullToRefreshHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}

    /**
     * The image must have an AnimationDrawable background, or the cast throws. attrs is not used.
     * A running animation is stopped so the header starts idle.
     */
    private void initView(AttributeSet attrs) {
		View linearLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_head_view, this);
		imageView = (ImageView) linearLayout.findViewById(R.id.img);
        frameAnimation = (AnimationDrawable) imageView.getBackground();
        if (frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
    }

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (null != statusListener) {
            statusListener.onRefreshStatusChanged(frame, isUnderTouch, status, ptrIndicator);
        }
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Rewinding before start makes each refresh play from frame 0.
        frameAnimation.selectDrawable(0);
        frameAnimation.start();
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Stops first, then shows frame 0, so the idle header rests on its first frame.
        frameAnimation.stop();
        frameAnimation.selectDrawable(0);
	}
	
	/**
	 * Only one listener is held. Setting another replaces it, and null stops the forwarding.
	 */
	public void setOnRefreshStatusListener(MyPrtAutoRefresh.RefreshStatusListener listener) {
		this.statusListener = listener;
	}
}
