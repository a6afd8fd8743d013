/*
 * Lays out items as clickable text labels that wrap across rows. The outer view is vertical, and
 * each row is a horizontal LinearLayout. layoutLabels predicts each label's width and starts a new
 * row when the current one has no room left. Layout needs a known width, so onMeasure runs it once
 * the width is positive, and setData runs it again straight away.
 */
package com.lorlatec.wuye.widget.labellist.view.base;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import labelcallback.LabelClickListener;
import labelcallback.LabelProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLabelListView<T> extends LinearLayout implements LabelProvider<T> {
    private List<T> items = new ArrayList<T>();
    private Context context;
    private int itemMargin = 10;    // 标签之间的左右间距
    private int rowTopMargin = 15;  // 每行之间上下间距
    private int textSize = 14;      // 默认文字大小

    private int strokeRadius = 2; // 默认圆角
    private LabelClickListener clickListener;
    /**
     * Lets onMeasure run the layout only once. After that, new layouts come only from setData.
     */
    private boolean layoutPending = true;
    /**
     * Content width inside the padding, in pixels. remainingWidth is the room still free in the
     * row being filled.
     */
    int availableWidth;
    int remainingWidth;
    private boolean singleRow = true;   // 是否只有一行
    private boolean alignRight = false; // 单行是否右对齐

    public BaseLabelListView(Context context) {
        this(context, null);
    }

    public BaseLabelListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLabelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The click listener captures this item and its index. It reports the item's text to whichever
     * listener is set at the moment of the click.
     */
    private TextView createLabel(final T item, final int index) {
        LabelTextBuilder builder = new LabelTextBuilder(this.context);
        TextView text = builder.setTextColor(getTextColor(item))
                .setBackgroundColor(getBackgroundColor(item))
                .setBorderColor(getBorderColor(item))
                .setCornerRadius(strokeRadius)
                .setTextSize(textSize)
                .build();

        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLabelClick(getText(item), index);
                }
            }
        });

        return text;
    }


    private void initView() {
        setOrientation(VERTICAL);
    }

    private void layoutLabels(List<T> items) {
        remainingWidth = availableWidth;
        singleRow = true;

        // With no width yet, the existing rows stay as they are, and the layout waits for
        // onMeasure.
        if (availableWidth > 0) {
            Paint paint = new Paint();
            removeAllViews();
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);

            // Empty spacer at the start of the first row. It is kept only when everything fits on
            // one right-aligned row.
            View v = new View(this.context);
            line.addView(v);
            addView(line);

            int length = items.size();
            for (int i = 0; i < length; ++i) {
                T item = items.get(i);
                TextView label = createLabel(item, i);

                paint.setTextSize(label.getTextSize());
                // The width is predicted before any measure pass: the text measured at the label's
                // own pixel size, plus its left and right padding.
                float width = label.getCompoundPaddingLeft() +
                        label.getCompoundPaddingRight() +
                        paint.measureText(this.getText(item));

                label.setText(getText(item));
                // Each label costs its width plus a margin on both sides. Example: with a width of
                // 300, labels 80 wide and a margin of 10, 300 > 100 places the first label (200
                // left). 200 > 100 places the second (100 left). 100 > 100 fails, so the third
                // label starts a new row.
                if (remainingWidth > width + itemMargin * 2) {
                    line.addView(label);
                } else {
                    // 换行
                    singleRow = false;
                    line.removeView(v);

                    line = new LinearLayout(context);
                    line.addView(label);
                    this.addView(line);
                    // Margins are read only after addView, because addView is what assigns the
                    // LayoutParams these casts rely on. The new row then starts from the full
                    // width, less this label's cost below.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
                    lp.setMargins(0, this.rowTopMargin, 0, 0);
                    remainingWidth = availableWidth;
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) label.getLayoutParams();
                params.setMargins(itemMargin, 0, itemMargin, 0);
                remainingWidth -= (width + itemMargin * 2);
            }

            if (singleRow) {
                if (alignRight) {
                    // The third argument sets a weight of 3, which the next line overwrites with
                    // 1. Either way, the spacer takes all the free width and pushes the labels to
                    // the right.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0, 3);
                    lp.weight = 1.0f;
                    v.setLayoutParams(lp);
                } else {
                    line.removeView(v);
                }
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads the width from the previous measure, since super.onMeasure runs after this line.
        // Before any measure it is zero, so the first layout waits for a later pass.
        availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (availableWidth > 0 && layoutPending) {
            layoutPending = false;
            layoutLabels(items);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect only at the next layout, as do setSize and setStrokeRadius.
     */
    public void setAlignRight(boolean alignRight) {
        this.alignRight = alignRight;
    }

    public void setData(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        layoutLabels(this.items);
    }

    public void setOnClickListener(LabelClickListener listener) {
        this.clickListener = listener;
    }

    public void setSize(int size) {
        this.textSize = size;
    }

    public void setStrokeRadius(int strokeRadius) {
        this.strokeRadius = strokeRadius;
    }


}
