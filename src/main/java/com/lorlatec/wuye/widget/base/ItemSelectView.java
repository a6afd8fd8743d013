package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import callback.HttpCallback;

import com.lorlatec.wuye.AppStyleables;
import com.lorlatec.wuye.R;

/**
 * Single choice row: a tag and a row of radio buttons built by setItems. The callback hears the
 * choices the user makes; setPosition and setItems select without calling it. Reads the tag
 * (index 0) from the ItemAllTextView attributes.
 */
public class ItemSelectView extends BaseFrameLayout {
    private final TextView textViewTag;
    private final RadioGroup radioGroup;
    private HttpCallback callback;
    private int position;
    /**
     * True while the selection is changed in code, so the callback is not told.
     */
    private boolean selectingInCode;

    public ItemSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewTag = (TextView) findViewById(R.id.select_tag);
        radioGroup = (RadioGroup) findViewById(R.id.select_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = group.indexOfChild(group.findViewById(checkedId));
                if (index < 0) {
                    return;
                }
                position = index;
                if (!selectingInCode && callback != null) {
                    callback.onSelected(index);
                }
            }
        });

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                AppStyleables.ItemViewStyleables.ItemAllTextView);
        textViewTag.setText(styledAttrs.getString(0));
        styledAttrs.recycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_select;
    }

    /**
     * Shows tagText as the label; overloads View.setTag(Object) for String arguments and stores
     * no view tag.
     */
    public void setTag(String tagText) {
        textViewTag.setText(tagText);
    }

    /**
     * @param singleLine true keeps the title on one line; false breaks it into lines of four
     *                   characters
     */
    public void setTitle(String title, boolean singleLine) {
        textViewTag.setText(singleLine ? title : breakIntoRows(title));
    }

    /**
     * Builds one radio button per item and selects the position set before (0 by default).
     * callback.onSelected(index) is called when the user picks an item.
     */
    public void setItems(String[] items, HttpCallback callback) {
        this.callback = callback;
        selectingInCode = true;
        radioGroup.removeAllViews();
        for (String item : items) {
            RadioButton button = new AppCompatRadioButton(getContext());
            button.setText(item);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.common_text_size_middle));
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_gray_dark));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int) (12 * getResources().getDisplayMetrics().density);
            // RadioGroup gives the button an id when it is added.
            radioGroup.addView(button, params);
        }
        selectingInCode = false;
        setPosition(position);
    }

    /**
     * Selects the item at position without calling the callback. Before setItems the position
     * is kept and applied when the items are built.
     */
    public void setPosition(int position) {
        this.position = position;
        if (position >= 0 && position < radioGroup.getChildCount()) {
            selectingInCode = true;
            radioGroup.check(radioGroup.getChildAt(position).getId());
            selectingInCode = false;
        }
    }
}
