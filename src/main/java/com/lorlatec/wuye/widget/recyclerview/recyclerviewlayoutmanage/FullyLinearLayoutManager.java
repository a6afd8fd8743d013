/*
 * Measures a RecyclerView by creating each adapter item once through the recycler. Item sizes,
 * with margins and decoration insets, are summed along the orientation, and the largest is taken
 * across it. Padding is added and the total is resolved against the parent's specs. Each child
 * goes back to the recycler right after it is measured.
 */
package com.lorlatec.wuye.widget.recyclerview.recyclerviewlayoutmanage;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A LinearLayoutManager (vertical by default) that measures every item, so a RecyclerView nested in a list row
 * or a ScrollView takes the full height of its content instead of scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Reused for every child in onMeasure; calculateItemDecorationsForChild refills it before each
     * use.
     */
    private final Rect decorInsets = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Auto-measure is off so that RecyclerView calls onMeasure below.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        boolean vertical = getOrientation() == VERTICAL;

        int width = 0;
        int height = 0;
        // Every item is created and measured on each pass, so the cost grows with the item count;
        // with zero items the result is just the padding, resolved against the specs.
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, decorInsets);
            // The cross axis keeps the parent's limit minus padding, margins and insets, as a
            // normal child measure would.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    horizontalPadding + lp.leftMargin + lp.rightMargin + decorInsets.left + decorInsets.right,
                    lp.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    verticalPadding + lp.topMargin + lp.bottomMargin + decorInsets.top + decorInsets.bottom,
                    lp.height);
            // The scrolling direction is unlimited: every item gets the size it asks for.
            if (vertical) {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // Only a fixed size is non-negative; MATCH_PARENT and WRAP_CONTENT are negative,
                // so they fall through to UNSPECIFIED.
                if (lp.height >= 0) {
                    childHeightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
                }
            } else {
                childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                if (lp.width >= 0) {
                    childWidthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
                }
            }
            child.measure(childWidthSpec, childHeightSpec);

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                    + decorInsets.left + decorInsets.right;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                    + decorInsets.top + decorInsets.bottom;
            // Recycled here so the later layout pass can reuse the view.
            recycler.recycleView(child);

            if (vertical) {
                height += childHeight;
                width = Math.max(width, childWidth);
            } else {
                width += childWidth;
                height = Math.max(height, childHeight);
            }
        }

        // For example, three 40px items with 10px of vertical padding total 130; AT_MOST 100 gives
        // 100, EXACTLY 200 gives 200, and UNSPECIFIED gives 130.
        width = View.resolveSize(width + horizontalPadding, widthSpec);
        height = View.resolveSize(height + verticalPadding, heightSpec);
        setMeasuredDimension(width, height);
    }
}
