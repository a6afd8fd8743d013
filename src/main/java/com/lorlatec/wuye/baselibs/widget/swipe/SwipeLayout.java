package com.lorlatec.wuye.baselibs.widget.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Swipe-to-reveal row. The first child is the bottom view (for example a delete button), laid out
 * against the right edge; the last child is the surface that covers it. Dragging the surface to
 * the left reveals the bottom view: released past half of the bottom view's width (or flung left)
 * it stays open, otherwise it slides back closed.
 */
public class SwipeLayout extends FrameLayout {

    /** Told when the layout settles open or closed. */
    interface OnSwipeListener {
        void onSwipeStateChanged(SwipeLayout layout, boolean open);
    }

    private final ViewDragHelper dragHelper;
    private OnSwipeListener swipeListener;
    private boolean swipeEnabled = true;
    private boolean open;
    /** Whether the state reached when the current slide settles is reported to the listener. */
    private boolean notifyOnSettle = true;
    /** Left edge of the surface when closed, as laid out by FrameLayout. */
    private int closedLeft;
    private float downX;
    private float downY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    boolean isOpen() {
        return open;
    }

    /**
     * Turns swiping on or off. A row that is open stays open until {@link #close} is called.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * Closes the row.
     *
     * @param smooth       slide the surface back instead of jumping
     * @param callListener report the close to the adapter that listens to this row
     */
    public void close(boolean smooth, boolean callListener) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth) {
            notifyOnSettle = callListener;
            if (dragHelper.smoothSlideViewTo(surface, closedLeft, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                settle(callListener);
            }
        } else {
            dragHelper.abort();
            surface.offsetLeftAndRight(closedLeft - surface.getLeft());
            settle(callListener);
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    /** How far the surface moves to open: the width of the bottom view. */
    private int getDragRange() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    /** Records the state the surface is in now and reports a change. */
    private void settle(boolean notify) {
        View surface = getSurfaceView();
        boolean nowOpen = surface != null && surface.getLeft() < closedLeft;
        if (nowOpen != open) {
            open = nowOpen;
            if (notify && swipeListener != null) {
                swipeListener.onSwipeStateChanged(this, open);
            }
        }
        notifyOnSettle = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        closedLeft = surface.getLeft();
        View bottomView = getBottomView();
        if (bottomView != null) {
            int edge = getWidth() - getPaddingRight();
            bottomView.layout(edge - bottomView.getMeasuredWidth(), bottomView.getTop(), edge, bottomView.getBottom());
        }
        // A re-layout keeps an open row open.
        if (open) {
            surface.offsetLeftAndRight(-getDragRange());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that goes vertical first belongs to the list that scrolls.
                float dy = Math.abs(ev.getY() - downY);
                if (dy > dragHelper.getTouchSlop() && dy > Math.abs(ev.getX() - downX)) {
                    dragHelper.cancel();
                    return false;
                }
                break;
            default:
                break;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || getBottomView() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled && child == getSurfaceView() && getBottomView() != null;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(closedLeft - getDragRange(), Math.min(left, closedLeft));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Once the row really moves sideways, the list must not take the gesture over.
            if (dx != 0 && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING
                    && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = getDragRange();
            int opened = closedLeft - releasedChild.getLeft();
            boolean toOpen;
            if (xvel < -dragHelper.getMinVelocity()) {
                toOpen = true;
            } else if (xvel > dragHelper.getMinVelocity()) {
                toOpen = false;
            } else {
                toOpen = opened > range / 2;
            }
            dragHelper.settleCapturedViewAt(toOpen ? closedLeft - range : closedLeft, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                settle(notifyOnSettle);
            }
        }
    }
}
