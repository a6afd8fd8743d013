package com.lorlatec.wuye.widget.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings. Five rows are visible and the middle one, between two lines, is the
 * selection. The wheel follows a drag, keeps turning after a fling and always comes to rest with
 * one item in the middle; when that item differs from the last selection the listener is told.
 * setData and setSelectedItemPosition move the wheel without telling the listener.
 * <p>
 * Items may carry an arrange (duty) status, set with setArrangeStatus in the same order as the
 * data: an item whose status is "1" gets a green dot before its name, any other non-empty status
 * a grey one.
 */
public class WheelPicker extends View {

    public interface OnWheelItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEM_COUNT = 5;
    private static final int SNAP_DURATION = 250;
    private static final int SELECTED_TEXT_COLOR = 0xFF333333;
    private static final int TEXT_COLOR = 0xFF999999;
    private static final int LINE_COLOR = 0xFFDDDDDD;
    private static final int STATUS_ON_COLOR = 0xFF4CAF50;
    private static final int STATUS_OFF_COLOR = 0xFFBDBDBD;

    private final List<String> data = new ArrayList<String>();
    private final List<String> arrangeStatus = new ArrayList<String>();
    private boolean cyclic;
    private OnWheelItemSelectedListener listener;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float defaultTextSize;
    private final float dotRadius;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private final int maximumFlingVelocity;

    /** Height of one row; known once the view has a size. */
    private int itemHeight;
    /** Item i is in the middle when scrollOffset == i * itemHeight. */
    private int scrollOffset;
    /** The item the wheel last came to rest on (or was set to). */
    private int selectedPosition;

    private float downY;
    private float lastY;
    private boolean dragging;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(defaultTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));

        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Shows these items (copied) with the first one selected.
     */
    public void setData(List<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        scroller.forceFinished(true);
        selectedPosition = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * The duty status of each item, in the same order as the data (copied).
     */
    public void setArrangeStatus(List<String> statuses) {
        arrangeStatus.clear();
        if (statuses != null) {
            arrangeStatus.addAll(statuses);
        }
        invalidate();
    }

    /**
     * A cyclic wheel continues with the first item after the last one.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        scroller.forceFinished(true);
        scrollOffset = selectedPosition * itemHeight;
        invalidate();
    }

    /**
     * Moves the wheel to this item at once. The listener is not told.
     */
    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = selectedPosition * itemHeight;
        invalidate();
    }

    /**
     * The item in the middle of the wheel now.
     */
    public int getCurrentItemPosition() {
        if (itemHeight == 0 || data.isEmpty()) {
            return selectedPosition;
        }
        return positionOf(Math.round((float) scrollOffset / itemHeight));
    }

    public void setOnItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Maps a row index (any integer on a cyclic wheel) to a data position. */
    private int positionOf(int index) {
        int size = data.size();
        if (cyclic) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(index, size - 1));
    }

    private int minOffset() {
        return cyclic ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxOffset() {
        return cyclic ? Integer.MAX_VALUE / 2 : Math.max(0, data.size() - 1) * itemHeight;
    }

    private int clampOffset(int offset) {
        return Math.max(minOffset(), Math.min(offset, maxOffset()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(defaultTextSize);
        float textWidth = 0;
        for (String item : data) {
            textWidth = Math.max(textWidth, textPaint.measureText(item == null ? "" : item));
        }
        int width = (int) (textWidth + dotRadius * 6) + getPaddingLeft() + getPaddingRight();
        int height = (int) (defaultTextSize * 2.4f) * VISIBLE_ITEM_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = Math.max(1, (h - getPaddingTop() - getPaddingBottom()) / VISIBLE_ITEM_COUNT);
        scroller.forceFinished(true);
        scrollOffset = selectedPosition * itemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemHeight == 0) {
            return;
        }
        int contentLeft = getPaddingLeft();
        int contentRight = getWidth() - getPaddingRight();
        float centerX = (contentLeft + contentRight) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        canvas.drawLine(contentLeft, centerY - itemHeight / 2f, contentRight, centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(contentLeft, centerY + itemHeight / 2f, contentRight, centerY + itemHeight / 2f, linePaint);
        if (data.isEmpty()) {
            return;
        }

        // Rows squeezed by a short view get a smaller text.
        textPaint.setTextSize(Math.min(defaultTextSize, itemHeight * 0.6f));
        canvas.save();
        canvas.clipRect(contentLeft, getPaddingTop(), contentRight, getHeight() - getPaddingBottom());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        float maxTextWidth = contentRight - contentLeft - dotRadius * 6;
        int centerIndex = (int) Math.floor((float) scrollOffset / itemHeight + 0.5f);
        int half = VISIBLE_ITEM_COUNT / 2 + 1;
        for (int index = centerIndex - half; index <= centerIndex + half; index++) {
            if (!cyclic && (index < 0 || index >= data.size())) {
                continue;
            }
            int position = positionOf(index);
            float y = centerY + (float) index * itemHeight - scrollOffset;
            float distance = Math.abs(y - centerY) / itemHeight;

            textPaint.setColor(distance < 0.5f ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            // Rows fade towards the top and bottom edges.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (half + 0.5f))));
            String item = data.get(position) == null ? "" : data.get(position);
            CharSequence text = TextUtils.ellipsize(item, textPaint, Math.max(0, maxTextWidth),
                    TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), centerX, y + baselineShift, textPaint);

            String status = position < arrangeStatus.size() ? arrangeStatus.get(position) : null;
            if (!TextUtils.isEmpty(status)) {
                dotPaint.setColor("1".equals(status) ? STATUS_ON_COLOR : STATUS_OFF_COLOR);
                dotPaint.setAlpha(textPaint.getAlpha());
                float textWidth = textPaint.measureText(text, 0, text.length());
                canvas.drawCircle(centerX - textWidth / 2f - dotRadius * 2.5f, y, dotRadius, dotPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty() || itemHeight == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A wheel inside a scrolling parent keeps the vertical drag for itself.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                downY = event.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                }
                if (dragging) {
                    scrollOffset = clampOffset(scrollOffset + (int) (lastY - y));
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minimumFlingVelocity) {
                    scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, minOffset(), maxOffset());
                    scroller.setFinalY(clampOffset(snap(scroller.getFinalY())));
                    startScrolling();
                } else {
                    snapToNearest();
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToNearest();
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int snap(int offset) {
        return Math.round((float) offset / itemHeight) * itemHeight;
    }

    private void snapToNearest() {
        int target = clampOffset(snap(scrollOffset));
        if (target == scrollOffset) {
            settle();
        } else {
            scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, SNAP_DURATION);
            startScrolling();
        }
    }

    /**
     * Starts stepping the scroller once per frame until it finishes.
     */
    private void startScrolling() {
        removeCallbacks(scrollStep);
        ViewCompat.postOnAnimation(this, scrollStep);
    }

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollOffset = scroller.getCurrY();
                invalidate();
                if (scroller.isFinished()) {
                    settle();
                } else {
                    ViewCompat.postOnAnimation(WheelPicker.this, this);
                }
            }
        }
    };

    /**
     * The wheel is at rest on an item: record it and tell the listener if it changed.
     */
    private void settle() {
        if (data.isEmpty()) {
            return;
        }
        int position = getCurrentItemPosition();
        // A cyclic wheel is brought back near zero so the offset never grows without bound.
        scrollOffset = position * itemHeight;
        invalidate();
        if (position != selectedPosition) {
            selectedPosition = position;
            if (listener != null) {
                listener.onItemSelected(this, data.get(position), position);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        releaseVelocityTracker();
    }
}
