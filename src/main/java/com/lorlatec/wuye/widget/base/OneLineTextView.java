package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.wuye.AppStyleables;
import com.lorlatec.wuye.R;

/**
 * One-line row: tag on the left, content on the right (cut with an ellipsis) and an arrow. Reads
 * the tag, content and default content from the ItemAllTextView attributes (indexes 0, 1, 2).
 */
public class OneLineTextView extends BaseFrameLayout {
    private final TextView textViewTag;
    private final TextView textViewContent;
    private final View arrow;
    private String tag = "";
    private String defaultContent;

    public OneLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewTag = (TextView) findViewById(R.id.one_line_tag);
        textViewContent = (TextView) findViewById(R.id.one_line_content);
        arrow = findViewById(R.id.one_line_arrow);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                AppStyleables.ItemViewStyleables.ItemAllTextView);
        String tagText = styledAttrs.getString(0);
        String content = styledAttrs.getString(1);
        defaultContent = styledAttrs.getString(2);
        styledAttrs.recycle();
        if (tagText != null) {
            setTag(tagText);
        }
        if (content != null) {
            setContent(content);
        } else if (defaultContent != null) {
            showDefaultContent();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_one_line_text;
    }

    /**
     * Shows tagText as the row label. Because this takes a String it overloads View.setTag(Object)
     * for String arguments and stores no view tag. Null is shown as an empty label.
     */
    public void setTag(String tagText) {
        tag = tagText == null ? "" : tagText;
        textViewTag.setText(tag);
    }

    /**
     * Lines the label up with the labels of the other rows: a tag shorter than four characters
     * gets four spaces for each missing character, like ItemAllTextView.setTag.
     */
    public void applyTag() {
        StringBuilder padded = new StringBuilder(tag);
        for (int i = tag.length(); i > 0 && i < 4; i++) {
            padded.append("    ");
        }
        textViewTag.setText(padded);
    }

    /**
     * Null or empty text shows the default content instead.
     */
    public void setContent(String content) {
        if (content == null || content.isEmpty()) {
            showDefaultContent();
        } else {
            textViewContent.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_gray_dark));
            textViewContent.setText(content);
        }
    }

    /**
     * @return the text shown, which is the default content while that is shown
     */
    public String getContent() {
        return textViewContent.getText().toString();
    }

    /**
     * Shows the default content (the itemDefaultContent attribute, else nothing) in grey.
     */
    public void showDefaultContent() {
        textViewContent.setTextColor(ContextCompat.getColor(getContext(), R.color.common_gray));
        textViewContent.setText(defaultContent);
    }

    public void hideArrow() {
        arrow.setVisibility(GONE);
    }
}
