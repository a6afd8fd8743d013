package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlatec.wuye.R;

/**
 * ItemTextDrawView with an arrow at the end, for rows that open another screen.
 */
public class ItemTextWithArrowsView extends ItemTextDrawView {

    public ItemTextWithArrowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_text_with_arrows;
    }
}
