package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlatec.wuye.R;

/**
 * ItemTextWriteDescribeView without the tag column, filling the row width, with a length limit
 * and a reminder line under the box.
 */
public class ItemTextWriteDescribeNoTagView extends ItemTextWriteDescribeView {
    private final TextView textViewReminder;

    public ItemTextWriteDescribeNoTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewReminder = (TextView) findViewById(R.id.describe_reminder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_text_write_describe_no_tag;
    }

    /**
     * Limits the text to maxLength characters; longer input is cut.
     */
    public void setMaxLen(int maxLength) {
        editTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Shows reminder (such as the length limit) under the box; null or empty hides the line.
     */
    public void setReminder(String reminder) {
        textViewReminder.setText(reminder);
        textViewReminder.setVisibility(reminder == null || reminder.isEmpty() ? GONE : VISIBLE);
    }
}
