package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import callback.HttpCallback;

import com.lorlatec.wuye.R;

/**
 * Choice between two items: a tag and two radio buttons, present from the start so that their
 * clickability and touch listeners can be set before setItems. The callback hears each change of
 * the choice, made by the user or by setPosition.
 */
public class ItemTwoSelectView extends BaseFrameLayout {
    private final TextView textViewTag;
    private final RadioGroup radioGroup;
    private final RadioButton[] buttons;
    private HttpCallback callback;

    public ItemTwoSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewTag = (TextView) findViewById(R.id.two_select_tag);
        radioGroup = (RadioGroup) findViewById(R.id.two_select_group);
        buttons = new RadioButton[]{
                (RadioButton) findViewById(R.id.two_select_first),
                (RadioButton) findViewById(R.id.two_select_second)};
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (callback == null) {
                    return;
                }
                for (int i = 0; i < buttons.length; i++) {
                    if (buttons[i].getId() == checkedId) {
                        callback.onSelected(i);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_two_select;
    }

    /**
     * Shows tagText as the label; overloads View.setTag(Object) for String arguments and stores
     * no view tag.
     */
    public void setTag(String tagText) {
        textViewTag.setText(tagText);
    }

    /**
     * Names the two items (the first two entries of items) and sets the callback for the user's
     * choices.
     */
    public void setItems(String[] items, HttpCallback callback) {
        this.callback = callback;
        for (int i = 0; i < buttons.length && i < items.length; i++) {
            buttons[i].setText(items[i]);
        }
    }

    /**
     * Whether the row itself takes taps; the two items always do.
     */
    public void setItemClick(boolean clickable) {
        setClickable(clickable);
    }

    /**
     * Sets the touch listener of the item at index (0 or 1).
     */
    public void setItemTouchListener(int index, OnTouchListener listener) {
        buttons[index].setOnTouchListener(listener);
    }

    /**
     * Selects the item at position (0 or 1); the callback hears it as a choice when it changes the
     * selection.
     */
    public void setPosition(int position) {
        radioGroup.check(buttons[position].getId());
    }
}
