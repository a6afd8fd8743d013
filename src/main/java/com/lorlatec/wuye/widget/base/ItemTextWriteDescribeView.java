package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.wuye.AppStyleables;
import com.lorlatec.wuye.R;

/**
 * Multi-line description input with a tag column on the left. Under the box it can offer a row
 * of frequent phrases (setFrequentHintType, setTipOpen); tapping one adds it to the text. Reads
 * the tag (index 0), text (1) and hint (2) from the ItemAllTextView attributes.
 */
public class ItemTextWriteDescribeView extends BaseFrameLayout {
    /**
     * Phrases for problem reports.
     */
    private static final int HINT_TYPE_REPORT = 2;
    /**
     * Phrases for rectification notes.
     */
    private static final int HINT_TYPE_RECTIFY = 3;

    private final TextView textViewTag;
    protected final EditText editTextContent;
    private final View hintsScroll;
    private final LinearLayout hintsLayout;
    private boolean tipOpen;

    public ItemTextWriteDescribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewTag = (TextView) findViewById(R.id.describe_tag);
        editTextContent = (EditText) findViewById(R.id.describe_content);
        hintsScroll = findViewById(R.id.describe_hints_scroll);
        hintsLayout = (LinearLayout) findViewById(R.id.describe_hints);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                AppStyleables.ItemViewStyleables.ItemAllTextView);
        String tag = styledAttrs.getString(0);
        editTextContent.setText(styledAttrs.getString(1));
        String hint = styledAttrs.getString(2);
        styledAttrs.recycle();
        if (tag != null) {
            setTag(tag);
        }
        if (hint != null) {
            editTextContent.setHint(hint);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_text_write_describe;
    }

    /**
     * Shows tagText in the tag column; overloads View.setTag(Object) for String arguments and
     * stores no view tag.
     */
    public void setTag(String tagText) {
        textViewTag.setText(tagText);
    }

    /**
     * Shows styled text (for example from Html.fromHtml, line breaks included) in the tag column.
     */
    public void setHtmlTag(Spanned tagText) {
        textViewTag.setText(tagText);
    }

    /**
     * Replaces the text and puts the cursor after it.
     */
    public void setEditeContent(String content) {
        editTextContent.setText(content);
        editTextContent.setSelection(editTextContent.length());
    }

    /**
     * @return the text as typed, never null
     */
    public String getContent() {
        return editTextContent.getText().toString();
    }

    /**
     * Chooses the frequent phrases offered under the box: 2 problem-report phrases, 3
     * rectification phrases; any other type offers none.
     */
    public void setFrequentHintType(int type) {
        hintsLayout.removeAllViews();
        int arrayId;
        if (type == HINT_TYPE_REPORT) {
            arrayId = R.array.frequent_hints_report;
        } else if (type == HINT_TYPE_RECTIFY) {
            arrayId = R.array.frequent_hints_rectify;
        } else {
            arrayId = 0;
        }
        if (arrayId != 0) {
            for (String phrase : getResources().getStringArray(arrayId)) {
                hintsLayout.addView(createHintView(phrase));
            }
        }
        updateHintsVisibility();
    }

    /**
     * Shows (true) or hides the frequent phrases; with no phrases chosen nothing shows.
     */
    public void setTipOpen(boolean open) {
        tipOpen = open;
        updateHintsVisibility();
    }

    private void updateHintsVisibility() {
        hintsScroll.setVisibility(tipOpen && hintsLayout.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private TextView createHintView(final String phrase) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(12 * density);
        border.setStroke(Math.max(1, (int) density), ContextCompat.getColor(getContext(), R.color.common_gray));

        TextView hintView = new TextView(getContext());
        hintView.setText(phrase);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_gray_dark));
        ViewCompat.setBackground(hintView, border);
        int horizontal = (int) (10 * density);
        int vertical = (int) (4 * density);
        hintView.setPadding(horizontal, vertical, horizontal, vertical);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) (8 * density);
        hintView.setLayoutParams(params);
        hintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Added at the cursor; a length filter on the box cuts what does not fit.
                int start = Math.max(editTextContent.getSelectionStart(), 0);
                int end = Math.max(editTextContent.getSelectionEnd(), 0);
                editTextContent.getText().replace(Math.min(start, end), Math.max(start, end), phrase);
            }
        });
        return hintView;
    }
}
