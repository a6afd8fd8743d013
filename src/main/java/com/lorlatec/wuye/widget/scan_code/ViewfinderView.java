package com.lorlatec.wuye.widget.scan_code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the camera picture around a centred square, the frame to hold the code in, and marks the
 * frame's corners. The frame's edges are in this view's pixels.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF00C853;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The frame's side: three fifths of the shorter side of the view. */
    private int side() {
        return Math.min(getWidth(), getHeight()) * 3 / 5;
    }

    public int getStartX() {
        return (getWidth() - side()) / 2;
    }

    public int getEndX() {
        return getStartX() + side();
    }

    /** The frame sits a little above the middle. */
    public int getStartY() {
        return (getHeight() - side()) * 2 / 5;
    }

    public int getEndY() {
        return getStartY() + side();
    }

    /** Draws the frame again. */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int left = getStartX();
        int top = getStartY();
        int right = getEndX();
        int bottom = getEndY();
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);

        int length = side() / 8;
        int thickness = Math.max(4, length / 6);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(left, top, left + length, top + thickness, paint);
        canvas.drawRect(left, top, left + thickness, top + length, paint);
        canvas.drawRect(right - length, top, right, top + thickness, paint);
        canvas.drawRect(right - thickness, top, right, top + length, paint);
        canvas.drawRect(left, bottom - thickness, left + length, bottom, paint);
        canvas.drawRect(left, bottom - length, left + thickness, bottom, paint);
        canvas.drawRect(right - length, bottom - thickness, right, bottom, paint);
        canvas.drawRect(right - thickness, bottom - length, right, bottom, paint);
    }
}
