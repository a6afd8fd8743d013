/*
 * An editable labelled row: a tag label beside an EditText whose text falls back to a grey
 * default. It reads the same ItemAllTextView styleable, with the same attribute indexes as the
 * non-editable row, and applies it once in applyAttributes; here, though, the show-weight flag
 * right-aligns the input instead of revealing vWeight. setTag lays the tag out as one padded label
 * or as four-character lines in linearLayout_tag. Callers reach the input through
 * getTextViewContent, add TextWatchers with setEditerListener and set hints with setEditHint.
 */
package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlatec.wuye.AppStyleables;
import com.lorlatec.wuye.R;

public class ItemEditerTextView extends BaseFrameLayout {
    @Bind(R.id.textView_tag)
    TextView textViewTag;
    @Bind(R.id.textView_content)
    EditText textViewContent;
    @Bind(R.id.linearLayout_tag)
    LinearLayout linearLayout_tag;
    @Bind(R.id.v_weight)
    View vWeight;
    /**
     * Read only in applyAttributes, which recycles it at the end.
     */
    private final TypedArray styledAttrs;
    private boolean singleLineTag;
    /**
     * Changed only by setContent and showDefaultContent; typing into the EditText does not change
     * it.
     */
    private boolean usingDefaultContent = true;
    private String defaultContent;
    private Context context;

    public ItemEditerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        styledAttrs = context.obtainStyledAttributes(attrs,
                AppStyleables.ItemViewStyleables.ItemAllTextView);
        applyAttributes();
    }

    // reads the attributes by their index within the ItemAllTextView styleable
    private void applyAttributes() {
        String tag = styledAttrs.getString(0);
        String textContent = styledAttrs.getString(1);
        defaultContent = styledAttrs.getString(2);
        int textColor = styledAttrs.getColor(4,
                ContextCompat.getColor(context, R.color.common_text_gray_dark));
        float textSize = styledAttrs.getDimension(3, getResources()
                .getDimension(R.dimen.common_text_size_middle));
        boolean textBold = styledAttrs.getBoolean(5, false);
        singleLineTag = styledAttrs.getBoolean(6, false);
        boolean showWeight = styledAttrs.getBoolean(7, false);
        // recycle ends all use of styledAttrs, so every value is copied out before it.
        styledAttrs.recycle();

        if (tag != null) {
            this.setTag(tag);
        }

        if (textContent != null) {
            setContent(textContent);
        }

        textViewTag.getPaint().setFakeBoldText(textBold);
        textViewContent.getPaint().setFakeBoldText(textBold);

        // px units because getDimension already returns pixels.
        textViewTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        textViewTag.setTextColor(textColor);
        textViewContent.setTextColor(textColor);

        // In this row the weight flag right-aligns the input text rather than showing vWeight.
        if(showWeight){
            alignContentRight();
        }

        // Last step: when a default is given, it replaces any content attribute as the EditText's
        // real text, in grey, not as a hint.
        if (defaultContent != null) {
            showDefaultContent();
        }
    }

    public void alignContentRight(){
        textViewContent.setGravity(Gravity.RIGHT);
    }

    /**
     * 显示默认内容，字体颜色为灰色
     */
    public void showDefaultContent() {
        // The default becomes real text, so getContent returns it unless the user edits it.
        usingDefaultContent = true;
        textViewContent.setTextColor(getContext().getResources().getColor(R.color.common_gray));
        textViewContent.setText(defaultContent);
    }


    /**
     * @return the text from textViewContent
     */
    public String getContent() {
        return textViewContent.getText().toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_editer_text;
    }

    /**
     * Exposes the bound EditText for callers that need more than the wrappers here.
     */
    public EditText getTextViewContent() {
        return this.textViewContent;
    }

    /**
     * Null or empty shows the default. Non-empty text keeps the current color, so after the
     * default it stays grey.
     */
    public void setContent(String textContent) {
        if (textContent == null || textContent.isEmpty()) {
            showDefaultContent();
        } else {
            usingDefaultContent = false;
            textViewContent.setText(textContent);
        }
    }

    /**
     * set textViewContent color
     *
     * @param colorId
     */
    public void setContentColor(int colorId) {
        textViewContent.setTextColor(ContextCompat.getColor(context, colorId));
    }

    public void setContentOnClickListener(OnClickListener listener) {
        textViewContent.setOnClickListener(listener);
    }

    /**
     * The later setHint wins. With both values non-null the hint is contentHint, with only
     * defaultContent it is the default, and with neither the hint is left unchanged.
     */
    public void setEditHint(String contentHint) {
        if (defaultContent != null) {
            textViewContent.setHint(defaultContent);
        }
        if (contentHint != null) {
            textViewContent.setHint(contentHint);
        }
    }

    /**
     * Adds rather than replaces, so each call attaches one more watcher. Watchers also fire when
     * setContent or showDefaultContent change the text.
     */
    public void setEditerListener(TextWatcher listener) {
        textViewContent.addTextChangedListener(listener);
    }

    /**
     * set tag text
     *
     * @param tagText
     */
    public void setTag(String tagText) {
        // tagText must be non-null. Over four characters, it stays on one label in single-line
        // mode and is otherwise split into four-character lines.
        if (tagText.length() > 4) {
            if (singleLineTag) {
                if (linearLayout_tag.getChildCount() > 1) {
                    for (int i = 0; i < linearLayout_tag.getChildCount(); i++) {
                        linearLayout_tag.removeViewAt(1);
                    }
                }
                textViewTag.setVisibility(VISIBLE);
                textViewTag.setText(tagText);
            } else {
                if (linearLayout_tag.getChildCount() > 1) {
                    linearLayout_tag.removeAllViews();
                }
                String str = tagText;
                // Example: "ABCDEFGHIJ" adds "ABCD", then "EFGH", then the tail "IJ" from inside
                // the loop, because the while check fails once four or fewer characters remain.
                while (str.length() > 4) {
                    TextView textView = new TextView(context);
                    textView.setTextAppearance(context, R.style.CommonTextViewDarkMiddle);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setText(str.substring(0, 4));
                    str = str.substring(4);
                    linearLayout_tag.addView(textView);
                    if (str.length() <= 4) {
                        TextView textView1 = new TextView(context);
                        textView1.setTextAppearance(context, R.style.CommonTextViewDarkMiddle);
                        textView1.setGravity(Gravity.CENTER_HORIZONTAL);
                        textView1.setText(str);
                        linearLayout_tag.addView(textView1);
                    }
                }
            }
        } else {
            if (linearLayout_tag.getChildCount() > 1) {
                for (int i = 0; i < linearLayout_tag.getChildCount(); i++) {
                    linearLayout_tag.removeViewAt(1);
                }
            }
            textViewTag.setVisibility(VISIBLE);
            // One to three characters get trailing spaces, fewer for longer tags; four characters,
            // or an empty tag, are set unpadded.
            switch (tagText.length()) {
                case 1:
                    textViewTag.setText(tagText + "            ");
                    break;
                case 2:
                    textViewTag.setText(tagText + "        ");
                    break;
                case 3:
                    textViewTag.setText(tagText + "    ");
                    break;
                default:
                    textViewTag.setText(tagText);
                    break;
            }
        }

    }
}
