package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatec.wuye.AppStyleables;
import com.lorlatec.wuye.R;

/**
 * One-line input row: tag and an edit box. Reads the tag (index 0), text (1) and hint (2) from
 * the ItemAllTextView attributes.
 */
public class ItemTextWriteView extends BaseFrameLayout {
    private final TextView textViewTag;
    private final EditText editTextContent;

    public ItemTextWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewTag = (TextView) findViewById(R.id.text_write_tag);
        editTextContent = (EditText) findViewById(R.id.text_write_content);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                AppStyleables.ItemViewStyleables.ItemAllTextView);
        textViewTag.setText(styledAttrs.getString(0));
        editTextContent.setText(styledAttrs.getString(1));
        editTextContent.setHint(styledAttrs.getString(2));
        styledAttrs.recycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_text_write;
    }

    /**
     * Shows tagText as the row label; overloads View.setTag(Object) for String arguments and
     * stores no view tag.
     */
    public void setTag(String tagText) {
        textViewTag.setText(tagText);
    }

    public void setContentHint(String hint) {
        editTextContent.setHint(hint);
    }

    /**
     * @return the typed text, never null
     */
    public String getContentText() {
        return editTextContent.getText().toString();
    }

    public void setContentText(String text) {
        editTextContent.setText(text);
    }
}
