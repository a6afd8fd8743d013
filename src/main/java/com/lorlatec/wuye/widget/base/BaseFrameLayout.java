package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

/**
 * Base of the row and tab widgets in this package. The constructor inflates getLayoutId() into
 * this view and binds the subclass's @Bind fields through its $$ViewBinder, so those fields are
 * set as soon as super(context, attrs) returns. Subclasses without a binder find their views
 * themselves.
 */
public abstract class BaseFrameLayout extends FrameLayout {

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from the constructor, so getLayoutId must not depend on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ButterKnife.bind(this);
    }

    /**
     * @return the layout inflated into this view
     */
    public abstract int getLayoutId();

    /**
     * Gives the row the look of a form row: a white background, so it stands out from the grey
     * window behind the form.
     */
    public void initStyle() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Breaks a title into lines of four characters, the way ItemAllTextView lays out long tags:
     * "预约上门时间" becomes "预约上门" and "时间".
     */
    protected static String breakIntoRows(String title) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < title.length(); i += 4) {
            if (i > 0) {
                rows.append('\n');
            }
            rows.append(title, i, Math.min(i + 4, title.length()));
        }
        return rows.toString();
    }
}
