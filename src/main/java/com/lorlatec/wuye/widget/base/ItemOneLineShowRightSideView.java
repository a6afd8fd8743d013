package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlatec.wuye.AppStyleables;
import com.lorlatec.wuye.R;

/**
 * One-line row whose tag comes from the layout: tag, value on the right side (a "请选择" hint while
 * empty) and an arrow. Callers listen to taps on the whole row. Reads the tag (index 0), content
 * (1) and hint (2) from the ItemAllTextView attributes.
 */
public class ItemOneLineShowRightSideView extends BaseFrameLayout {
    private final TextView textViewContent;

    public ItemOneLineShowRightSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView textViewTag = (TextView) findViewById(R.id.right_side_tag);
        textViewContent = (TextView) findViewById(R.id.right_side_content);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                AppStyleables.ItemViewStyleables.ItemAllTextView);
        textViewTag.setText(styledAttrs.getString(0));
        textViewContent.setText(styledAttrs.getString(1));
        String hint = styledAttrs.getString(2);
        styledAttrs.recycle();
        if (hint != null) {
            textViewContent.setHint(hint);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_one_line_right_side;
    }

    /**
     * Sets the value in its current color; null or empty shows the hint.
     */
    public void setContent(String content) {
        textViewContent.setText(content);
    }

    /**
     * Sets the value in the given color resource.
     */
    public void setContentWithColor(String content, int colorRes) {
        textViewContent.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        textViewContent.setText(content);
    }

    /**
     * Empties the value so the hint shows again.
     */
    public void clearContent() {
        textViewContent.setText("");
    }
}
