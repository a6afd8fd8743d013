package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.wuye.R;

/**
 * One-line row with a tappable value: tag, value (cut with an ellipsis) and an arrow after it
 * that marks the value as a link.
 */
public class ItemOneLineSelectTextView extends BaseFrameLayout {
    private final TextView textViewTag;
    private final TextView textViewContent;
    private final View arrow;

    public ItemOneLineSelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewTag = (TextView) findViewById(R.id.one_line_select_tag);
        textViewContent = (TextView) findViewById(R.id.one_line_select_content);
        arrow = findViewById(R.id.one_line_select_arrow);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_one_line_select_text;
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
     * Shows or hides the arrow after the value.
     */
    public void setContentArrows(boolean visible) {
        arrow.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The listener gets taps on the value, which fills the row right of the tag.
     */
    public void setContentOnClickListener(OnClickListener listener) {
        textViewContent.setOnClickListener(listener);
    }
}
