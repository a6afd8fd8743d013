package com.lorlatec.wuye.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * A full-screen image that opens with a zoom from the thumbnail it was tapped on. Give it the
 * thumbnail's size and on-screen position with setOriginalBounds, then call startTransform: on the
 * first draw the image grows from those bounds to its fitted place while a black background fades
 * in. After that it draws as a plain ImageView on black.
 */
public class SmoothImageView extends ImageView {

    private static final long TRANSFORM_DURATION = 300;

    private int originalWidth;
    private int originalHeight;
    private int originalX;
    private int originalY;

    private boolean transformPending;
    private ValueAnimator animator;
    /** 0 at the thumbnail's bounds, 1 at the fitted bounds. */
    private float progress = 1f;

    private final RectF startRect = new RectF();
    private final RectF endRect = new RectF();
    private final RectF currentRect = new RectF();
    private final int[] location = new int[2];

    public SmoothImageView(Context context) {
        super(context);
    }

    /**
     * The thumbnail's size, and its left and top in screen coordinates.
     */
    public void setOriginalBounds(int width, int height, int x, int y) {
        originalWidth = width;
        originalHeight = height;
        originalX = x;
        originalY = y;
    }

    /**
     * Plays the zoom on the next draw that has a size and a drawable.
     */
    public void startTransform() {
        transformPending = true;
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (transformPending && drawable != null && getWidth() > 0 && getHeight() > 0) {
            transformPending = false;
            startAnimation();
        }

        if (transformPending) {
            // Nothing is shown until the zoom can start, so the image does not flash in place.
            return;
        }
        if (animator == null || !animator.isStarted() || drawable == null) {
            canvas.drawColor(Color.BLACK);
            super.onDraw(canvas);
            return;
        }

        canvas.drawColor(Color.argb((int) (255 * progress), 0, 0, 0));
        currentRect.set(
                startRect.left + (endRect.left - startRect.left) * progress,
                startRect.top + (endRect.top - startRect.top) * progress,
                startRect.right + (endRect.right - startRect.right) * progress,
                startRect.bottom + (endRect.bottom - startRect.bottom) * progress);

        // The image fills the moving rectangle as a centre crop, like the thumbnail did. At the
        // end the rectangle has the image's own aspect ratio, so the crop then cuts nothing.
        int imageWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int imageHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        float scale = Math.max(currentRect.width() / imageWidth, currentRect.height() / imageHeight);
        float drawWidth = imageWidth * scale;
        float drawHeight = imageHeight * scale;

        // ImageView set the drawable's bounds for its own drawing: they are put back afterwards.
        Rect imageBounds = drawable.copyBounds();
        int saveCount = canvas.save();
        canvas.clipRect(currentRect);
        canvas.translate(currentRect.centerX() - drawWidth / 2f, currentRect.centerY() - drawHeight / 2f);
        canvas.scale(scale, scale);
        drawable.setBounds(0, 0, imageWidth, imageHeight);
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
        drawable.setBounds(imageBounds);
    }

    private void startAnimation() {
        Drawable drawable = getDrawable();
        getLocationOnScreen(location);
        startRect.set(originalX - location[0], originalY - location[1],
                originalX - location[0] + originalWidth, originalY - location[1] + originalHeight);

        // The fitted place: the image scaled to fit inside the padded view, centred.
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float imageWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : availableWidth;
        float imageHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : availableHeight;
        float scale = Math.min(availableWidth / imageWidth, availableHeight / imageHeight);
        float fittedWidth = imageWidth * scale;
        float fittedHeight = imageHeight * scale;
        float left = getPaddingLeft() + (availableWidth - fittedWidth) / 2f;
        float top = getPaddingTop() + (availableHeight - fittedHeight) / 2f;
        endRect.set(left, top, left + fittedWidth, top + fittedHeight);

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(TRANSFORM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}
