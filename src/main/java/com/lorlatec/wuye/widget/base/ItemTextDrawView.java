package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlatec.wuye.R;

/**
 * Row with an icon before the tag and the content on the right, as in the personal centre.
 */
public class ItemTextDrawView extends BaseFrameLayout {
    private final TextView textViewTag;
    private final TextView textViewContent;

    public ItemTextDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewTag = (TextView) findViewById(R.id.text_draw_tag);
        textViewContent = (TextView) findViewById(R.id.text_draw_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_text_draw;
    }

    /**
     * Shows tagText as the row label; overloads View.setTag(Object) for String arguments and
     * stores no view tag.
     */
    public void setTag(String tagText) {
        textViewTag.setText(tagText);
    }

    public void setContent(String content) {
        textViewContent.setText(content);
    }

    /**
     * Puts the icon before the tag at its intrinsic size; null removes it.
     */
    public void setDrawLeft(Drawable drawable) {
        textViewTag.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
