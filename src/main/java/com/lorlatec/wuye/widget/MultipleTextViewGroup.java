/*
 * Lays out text labels as wrapping rows of children. setTextViews appends framed TextViews,
 * onMeasure runs through the children to find the size of the rows, and onLayout places them. Both
 * passes skip GONE children and apply the same spacing and wrapping rule, so the positions match
 * the measured size only as long as the two stay in step.
 */
package com.lorlatec.wuye.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlatec.wuye.R;

import java.util.List;

/**
 * A row of small framed labels (an order's category, source, "协助", "过期" ...). The labels are
 * laid out left to right and wrap to a new row when the width runs out.
 */
public class MultipleTextViewGroup extends ViewGroup {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int labelColor;

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing is converted from dp to pixels once, at construction.
        horizontalSpacing = dp(6);
        verticalSpacing = dp(4);
        labelColor = ContextCompat.getColor(context, R.color.colorAccent);
    }

    private int dp(float value) {
        // The cast truncates, so fractional pixel values round down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Adds one label per string, after any labels already shown.
     */
    public void setTextViews(List<String> texts) {
        // Labels are appended; call clearTextViews first to replace the current set.
        for (String text : texts) {
            TextView label = new TextView(getContext());
            label.setText(text);
            label.setSingleLine();
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            label.setTextColor(labelColor);
            label.setPadding(dp(4), dp(1), dp(4), dp(1));
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(dp(2));
            // At density 1.5, 0.5dp is 0.75 and truncates to 0, so the max keeps the frame at
            // least 1px wide.
            frame.setStroke(Math.max(1, dp(0.5f)), labelColor);
            label.setBackgroundDrawable(frame);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void clearTextViews() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, maxWidth is effectively unbounded and every label stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this view's padding from the specs, so a label wider than the
            // row is limited to the available width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The rowWidth > 0 test places the first label of a row even when it alone exceeds
            // maxWidth, so no row is left empty. With maxWidth 100 and spacing 6, labels of 50 and
            // 40 give 96 and fit; a third label of 20 would reach 122, so it starts a new row.
            if (rowWidth > 0 && rowWidth + horizontalSpacing + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, rowWidth);
                usedHeight += rowHeight + verticalSpacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? horizontalSpacing : 0) + childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        // This closes the last row; with no visible children both values stay 0 and only the
        // padding is measured.
        usedWidth = Math.max(usedWidth, rowWidth);
        usedHeight += rowHeight;

        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already includes the spacing after the previous label, so this is the same test as
            // in onMeasure: paddingLeft + rowWidth + spacing + childWidth > width - paddingRight.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            // The spacing is added after every label; the test above absorbs the trailing spacing
            // at the end of a row.
            x += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
