/*
 * Binds BaseLabelListView to LabelItem by reading each label's text and its three colour strings
 * straight from the item. Layout, row wrapping and clicks all come from the base class.
 */
package com.lorlatec.wuye.widget.labellist.view;

import android.content.Context;
import android.util.AttributeSet;

import labeldata.LabelItem;

import com.lorlatec.wuye.widget.labellist.view.base.BaseLabelListView;

public class LabelListView extends BaseLabelListView<LabelItem> {
    public LabelListView(Context context) {
        this(context, null);
    }

    public LabelListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getText(LabelItem data) {
        return data.getText();
    }

    /**
     * The colour strings are passed on unchanged. LabelTextBuilder prefixes them with '#' before
     * parsing, so they must be hex digits without that sign.
     */
    @Override
    public String getTextColor(LabelItem data) {
        return data.getTextColor();
    }

    @Override
    public String getBackgroundColor(LabelItem data) {
        return data.getBackgroundColor();
    }

    @Override
    public String getBorderColor(LabelItem data) {
        return data.getBorderColor();
    }
}
