/*
 * Lays adapter items out in a row and scrolls them sideways, with all movement done in layout.
 * Touch events go to a GestureDetector: a drag adds to nextX and a fling starts the Scroller, and
 * both request a layout. onLayout then clamps nextX to 0..maxX and drops the children that the
 * shift moves out of view. It next adds children from the adapter at either end and places them
 * all, shifted by the change since currentX. The fields leftViewIndex, rightViewIndex and
 * displayOffset tie the attached children to adapter positions and must be kept in step on every
 * add and remove.
 */
package com.lorlatec.wuye.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A list that lays its adapter's items out side by side and scrolls horizontally by drag and
 * fling. Only the visible items are attached; views that scroll out are recycled per view type.
 * A tap on an item goes to the OnItemClickListener with this view as the parent.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Content scroll position in pixels, and the position the next layout moves to. */
    private int currentX;
    private int nextX;
    /** The largest scroll position, known once the last item has been laid out. */
    private int maxX = Integer.MAX_VALUE;
    /** Adapter position just before the first attached child and just after the last one. */
    private int leftViewIndex = -1;
    private int rightViewIndex = 0;
    /** Left edge of the first attached child, relative to the padding edge (zero or negative). */
    private int displayOffset;
    /**
     * Set by the observer's onChanged; the next onLayout rebuilds all children and keeps the
     * scroll position, and reset clears the flag.
     */
    private boolean dataChanged;

    /**
     * Detached item views per adapter view type; obtainView hands out the last one added as
     * convertView.
     */
    private final SparseArray<ArrayList<View>> recycledViews = new SparseArray<ArrayList<View>>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Rect hitRect = new Rect();

    /**
     * onChanged leaves the rebuild to the next layout, while onInvalidated resets at once and so
     * returns to the start of the list.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling on touch; returning true lets the detector go on to see
                // the rest of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A horizontal drag belongs to this list, not to a scrolling parent.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x, so a finger moving from 300 to
                // 280 gives 20 and the items move 20 pixels left.
                nextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward swipe scrolls to larger X; maxX may still
                // be Integer.MAX_VALUE while the last item has not been laid out.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hitRect);
                    if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                        // Child index i stands for adapter position leftViewIndex + 1 + i; with
                        // leftViewIndex 4, the third child (i = 2) is position 7.
                        int position = leftViewIndex + 1 + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
        requestLayout();
    }

    /**
     * This list keeps no selection.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * This list keeps no selection, so there is nothing to set.
     */
    @Override
    public void setSelection(int position) {
    }

    /**
     * Children are recycled before the indices are cleared, because recycleAllChildren works out
     * each child's position from leftViewIndex.
     */
    private void reset() {
        recycleAllChildren();
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        dataChanged = false;
        scroller.forceFinished(true);
    }

    private void recycleAllChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            recycle(leftViewIndex + 1 + i, getChildAt(i));
        }
        removeAllViewsInLayout();
    }

    /**
     * Positions outside the adapter and negative view types are not kept for reuse.
     */
    private void recycle(int position, View view) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        int type = adapter.getItemViewType(position);
        if (type < 0) {
            return;
        }
        ArrayList<View> views = recycledViews.get(type);
        if (views == null) {
            views = new ArrayList<View>();
            recycledViews.put(type, views);
        }
        views.add(view);
    }

    private View obtainView(int position) {
        View convertView = null;
        int type = adapter.getItemViewType(position);
        ArrayList<View> views = type >= 0 ? recycledViews.get(type) : null;
        if (views != null && !views.isEmpty()) {
            convertView = views.remove(views.size() - 1);
        }
        return adapter.getView(position, convertView, this);
    }

    /**
     * The width comes from super; only the height is derived from an item.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a wrap_content height the list is as tall as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && adapter != null && adapter.getCount() > 0) {
            View child = obtainView(0);
            measureItem(child, heightMeasureSpec);
            // For example, an item 120 pixels tall with 8 pixels of padding top and bottom gives
            // 136, and an AT_MOST limit of 100 makes it 100. The item goes back to the recycled
            // views, so the next layout can reuse it.
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            recycle(0, child);
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    private void measureItem(View child, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(params);
        }
        // A fixed width in pixels is kept exactly; wrap_content and match_parent are negative, so
        // the item takes its natural width. The height spec is derived from this list's height
        // minus its padding.
        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = getChildMeasureSpec(heightMeasureSpec,
                getPaddingTop() + getPaddingBottom(), params.height);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }

        if (dataChanged) {
            // Rebuild every child from the adapter, keeping the scroll position.
            int oldX = currentX;
            reset();
            nextX = oldX;
        }

        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        // Negative when scrolling forward: from currentX 100 to nextX 130, dx is -30 and every
        // child moves 30 pixels left.
        int dx = currentX - nextX;
        // Removal and filling judge the children's pre-shift edges plus dx, and positionItems then
        // applies the shift. currentX is updated last, because fillListRight computes maxX from
        // the old currentX.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;

        // A rebuilt list may end short of the old position: fix it on the next pass.
        if (nextX > maxX || !scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void fillList(int dx) {
        // Edges are measured from the left padding; with no children both are 0, so filling starts
        // at the padding edge.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight() - getPaddingLeft();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft() - getPaddingLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // getHeight includes the padding, which measureItem takes off again through
        // getChildMeasureSpec.
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        int count = adapter.getCount();
        while (rightEdge + dx < contentWidth() && rightViewIndex < count) {
            View child = obtainView(rightViewIndex);
            addAndMeasureChild(child, -1, heightSpec);
            rightEdge += child.getMeasuredWidth();

            if (rightViewIndex == count - 1) {
                // The content's full width becomes known once the last item is attached. For
                // example, currentX 200, right edge 900 and content width 600 give maxX 500;
                // content narrower than the view gives 0.
                maxX = Math.max(0, currentX + rightEdge - contentWidth());
            }
            rightViewIndex++;
        }
        if (count == 0) {
            maxX = 0;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = obtainView(leftViewIndex);
            addAndMeasureChild(child, 0, heightSpec);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // Keeps displayOffset pointing at the left edge of the new first child.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void addAndMeasureChild(View child, int viewPos, int heightSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A viewPos of -1 appends and 0 prepends. Passing true keeps the add from requesting
        // another layout while one is running.
        addViewInLayout(child, viewPos, params, true);
        measureItem(child, heightSpec);
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose right edge lands at or left of the padding edge after the shift is
        // detached. displayOffset advances by its width so that it now tracks the next child's
        // left edge.
        while (child != null && child.getRight() - getPaddingLeft() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            // Incremented before recycling, so it equals the removed item's position; the
            // right-side loop decrements rightViewIndex first for the same reason.
            leftViewIndex++;
            recycle(leftViewIndex, child);
            removeViewInLayout(child);
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() - getPaddingLeft() + dx >= contentWidth()) {
            rightViewIndex--;
            recycle(rightViewIndex, child);
            removeViewInLayout(child);
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        displayOffset += dx;
        // Children are placed end to end from the shifted offset, each at its measured size, with
        // their tops on the top padding.
        int left = displayOffset + getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, top, left + width, top + child.getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, including those a child consumed, so a drag that starts
        // on a clickable item still scrolls the list.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }
}
