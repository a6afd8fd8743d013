package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatec.wuye.AppStyleables;
import com.lorlatec.wuye.R;

/**
 * Description input without attachments: a tag line from the layout above a multi-line box.
 * Reads the tag (index 0), text (1) and hint (2) from the ItemAllTextView attributes; without a
 * tag the tag line is hidden.
 */
public class ItemTextWriteDescribeNoPhotoView extends BaseFrameLayout {
    private final EditText editTextContent;

    public ItemTextWriteDescribeNoPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView textViewTag = (TextView) findViewById(R.id.describe_no_photo_tag);
        editTextContent = (EditText) findViewById(R.id.describe_no_photo_content);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                AppStyleables.ItemViewStyleables.ItemAllTextView);
        String tag = styledAttrs.getString(0);
        editTextContent.setText(styledAttrs.getString(1));
        String hint = styledAttrs.getString(2);
        styledAttrs.recycle();
        if (tag != null) {
            textViewTag.setText(tag);
            textViewTag.setVisibility(VISIBLE);
        }
        if (hint != null) {
            editTextContent.setHint(hint);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_text_write_describe_no_photo;
    }

    public void setHintContent(String hint) {
        editTextContent.setHint(hint);
    }

    /**
     * Limits the text to maxLength characters; longer input is cut.
     */
    public void setTextCharMaxLen(int maxLength) {
        editTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * @return the text as typed, never null
     */
    public String getContent() {
        return editTextContent.getText().toString();
    }
}
