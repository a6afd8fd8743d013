package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlatec.wuye.AppStyleables;
import com.lorlatec.wuye.R;

/**
 * Form row whose value is picked elsewhere (a picker or another screen): title, the picked value
 * with a "请选择" hint while empty, and an arrow. Reads the title (index 0), content (1), hint (2)
 * and single-line title flag (6) from the ItemAllTextView attributes.
 */
public class ItemTextSelectView extends BaseFrameLayout {
    private final TextView textViewTitle;
    private final TextView textViewContent;

    public ItemTextSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewTitle = (TextView) findViewById(R.id.text_select_title);
        textViewContent = (TextView) findViewById(R.id.text_select_content);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                AppStyleables.ItemViewStyleables.ItemAllTextView);
        String title = styledAttrs.getString(0);
        String content = styledAttrs.getString(1);
        String hint = styledAttrs.getString(2);
        boolean singleLineTitle = styledAttrs.getBoolean(6, false);
        styledAttrs.recycle();
        if (title != null) {
            setTitle(title, singleLineTitle);
        }
        if (content != null) {
            setContent(content);
        }
        if (hint != null) {
            textViewContent.setHint(hint);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_text_select;
    }

    /**
     * @param singleLine true keeps the title on one line; false breaks it into rows of four
     *                   characters, like ItemAllTextView does with long tags
     */
    public void setTitle(String title, boolean singleLine) {
        if (title == null) {
            title = "";
        }
        textViewTitle.setText(singleLine ? title : breakIntoRows(title));
    }

    /**
     * Sets the value without changing its color. Null or empty shows the hint.
     */
    public void setContent(String content) {
        textViewContent.setText(content);
    }

    /**
     * Sets the value in the given color resource.
     */
    public void showContent(String content, int colorRes) {
        textViewContent.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        textViewContent.setText(content);
    }

    /**
     * @return the value, "" while nothing is picked (the hint is not returned)
     */
    public String getContent() {
        return textViewContent.getText().toString();
    }

    public boolean isContentEmpty() {
        return TextUtils.isEmpty(textViewContent.getText());
    }

    /**
     * Empties the value so the hint shows again.
     */
    public void clearContent() {
        textViewContent.setText("");
    }

    /**
     * The listener gets taps on the value, which fills the row right of the title.
     */
    public void setContentOnClick(OnClickListener listener) {
        textViewContent.setOnClickListener(listener);
    }
}
