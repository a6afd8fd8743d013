/*
 * Builds one styled TextView for a label. The constructor applies defaults: white fill, a 1dp
 * light-blue stroke, 1dp corners, drawable alpha 128 of 255 and 20px single-line text. The setters
 * override these, and build then attaches the background and returns that same TextView, so each
 * builder yields one label.
 */
package com.lorlatec.wuye.widget.labellist.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class LabelTextBuilder {
    private GradientDrawable background;
    private TextView textView;
    private Context context;

    public LabelTextBuilder(Context context) {
        this.context = context;
        background = new GradientDrawable();
        textView = new TextView(this.context);

        this.initBackground();
        this.initTextView();
    }

    /**
     * Rounds to the nearest pixel. For example, 5dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    private int dpToPx(float dp) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void initBackground() {
        background.setColor(this.context.getResources().getColor(android.R.color.white));
        background.setCornerRadius(this.dpToPx(1f));
        background.setStroke(this.dpToPx(1f), this.context.getResources().getColor(android.R.color.holo_blue_light));
        background.setAlpha(128);
    }

    private void initTextView() {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
        textView.setSingleLine();
        textView.setPadding(this.dpToPx(5), this.dpToPx(4), this.dpToPx(4), this.dpToPx(5));
    }

    private boolean isEmpty(final String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Colour strings are hex digits without '#', such as "FF0000", or "80FF0000" with alpha.
     * Color.parseColor throws IllegalArgumentException on anything else.
     */
    private int parseColor(final String color) {
        return Color.parseColor("#" + color);
    }


    public TextView build() {
        textView.setBackgroundDrawable(this.background);

        return textView;
    }

    public LabelTextBuilder setCornerRadius(int radius) {
        background.setCornerRadius(this.dpToPx((float) radius));
        return this;
    }

    /**
     * Only this setter swallows a parse failure and keeps the current text colour. All three
     * colour setters skip null and empty strings.
     */
    public LabelTextBuilder setTextColor(final String color) {
        if (!this.isEmpty(color)) {
            try {
                textView.setTextColor(this.parseColor(color));
            } catch (Exception e) { }
        }
        return this;
    }

    /**
     * The size is in sp and replaces the 20px default.
     */
    public LabelTextBuilder setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) size);
        return this;
    }

    public LabelTextBuilder setBackgroundColor(final String color) {
        if (!this.isEmpty(color)) {
            background.setColor(this.parseColor(color));
        }
        return this;
    }

    public LabelTextBuilder setBorderColor(final String color) {
        if (!this.isEmpty(color)) {
            background.setStroke(this.dpToPx(1f), this.parseColor(color));
        }
        return this;
    }
}
