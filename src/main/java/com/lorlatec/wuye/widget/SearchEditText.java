/*
 * Builds a search field whose clear icon is decided in a single place, updateDeleteIcon. That
 * method runs from the constructor, after each text change, on focus changes and from
 * setShowDeleteIcon, and sets the right compound drawable to the icon or to null. onTouchEvent
 * clears the text only while that exact icon is shown. A search request, from the keyboard action
 * or from the Enter or Search key, goes to the listener when one is set and otherwise falls
 * through to the default handling.
 */
package com.lorlatec.wuye.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.lorlatec.wuye.R;

/**
 * A search box. While it has focus and text, a delete icon at its right end clears the text when
 * tapped (unless turned off with setShowDeleteIcon). The keyboard's search action or the Enter key
 * is reported to the OnSearchClickListener.
 */
public class SearchEditText extends AppCompatEditText {

    public interface OnSearchClickListener {
        void onSearchClick(View v);
    }

    private final Drawable deleteIcon;
    private boolean showDeleteIcon = true;
    private OnSearchClickListener onSearchClickListener;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.icon_search_delete);
        // The icon is 1.2 times the text size in pixels; bounds are set here because
        // setCompoundDrawables draws a drawable with the bounds it already has.
        int size = (int) (getTextSize() * 1.2f);
        deleteIcon.setBounds(0, 0, size, size);
        // The search action is applied only when the layout set no IME options, so options chosen
        // in XML are kept.
        if (getImeOptions() == EditorInfo.IME_NULL) {
            setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the icon appears with the first character and
                // disappears when the field is emptied.
                updateDeleteIcon();
            }
        });
        updateDeleteIcon();
    }

    public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
        updateDeleteIcon();
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.onSearchClickListener = listener;
    }

    /**
     * Keeps the left, top and bottom compound drawables and sets or removes only the right one.
     */
    private void updateDeleteIcon() {
        // The icon is shown only when it is enabled, the field has focus and the field holds text;
        // any one failing hides it.
        boolean visible = showDeleteIcon && isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = visible ? deleteIcon : null;
        // The comparison is by reference, and setCompoundDrawables is skipped when the right
        // drawable is already the one wanted.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is checked, and only while our own icon is the right drawable, so
        // presses and drags on the text go to the normal handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == deleteIcon) {
            // The icon's touch area is the strip right of the text area, full height.
            int iconLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                // Clearing the text triggers afterTextChanged, which hides the icon; returning
                // true consumes the tap so it does not also move the cursor.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // When a listener is set, the search action stops here and the default handling never sees
        // it; every other action code goes to super.
        if (actionCode == EditorInfo.IME_ACTION_SEARCH && onSearchClickListener != null) {
            onSearchClickListener.onSearchClick(this);
            return;
        }
        super.onEditorAction(actionCode);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // This reacts to the key release, so one press gives one report; without a listener the
        // key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)
                && onSearchClickListener != null) {
            onSearchClickListener.onSearchClick(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
