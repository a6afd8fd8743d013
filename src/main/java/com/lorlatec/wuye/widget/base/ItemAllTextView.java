/*
 * A labelled text row: a tag label beside a content label that falls back to a grey default text
 * when it is given nothing. The constructor reads the ItemAllTextView styleable once, and
 * applyAttributes turns it into tag text, content, default content, size, color, boldness,
 * single-line tag mode and spacer visibility. setTag lays the tag out either as one padded label
 * or, for tags over four characters in multi-line mode, as a column of four-character TextViews in
 * linearLayout_tag. setContent, setContentWithColor and showDefaultContent share the
 * usingDefaultContent flag that isContentDefault reports.
 */
package com.lorlatec.wuye.widget.base;

import util.StringUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlatec.wuye.AppStyleables;
import com.lorlatec.wuye.R;

public class ItemAllTextView extends BaseFrameLayout {
    @Bind(R.id.textView_tag)
    TextView textViewTag;
    @Bind(R.id.textView_content)
    TextView textViewContent;
    @Bind(R.id.linearLayout_tag)
    LinearLayout linearLayout_tag;
    @Bind(R.id.v_weight)
    View vWeight;
    /**
     * Held only until applyAttributes has read it, because it is recycled there and must not be
     * read afterwards.
     */
    private final TypedArray styledAttrs;
    /**
     * When true, tags longer than four characters stay on a single label instead of being split
     * into four-character lines.
     */
    private boolean singleLineTag;
    /**
     * Starts true and is cleared only when non-empty content is shown.
     */
    private boolean usingDefaultContent = true;
    /**
     * Null when the attribute is absent; showDefaultContent then sets null text, which a TextView
     * shows as empty.
     */
    private String defaultContent;
    private Context context;

    public ItemAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        styledAttrs = context.obtainStyledAttributes(attrs,
                AppStyleables.ItemViewStyleables.ItemAllTextView);
        applyAttributes();
    }

    // reads the attributes by their index within the ItemAllTextView styleable
    private void applyAttributes() {
        // Indexes follow the order of the ItemAllTextView styleable: 0 tag, 1 content, 2 default
        // content, 3 size, 4 color, 5 bold, 6 single-line tag, 7 show weight.
        String tag = styledAttrs.getString(0);
        String textContent = styledAttrs.getString(1);
        defaultContent = styledAttrs.getString(2);
        // A missing color falls back to common_text_gray_dark, and a missing size falls back to
        // common_text_size_middle.
        int textColor = styledAttrs.getColor(4,
                ContextCompat.getColor(context, R.color.common_text_gray_dark));
        float textSize = styledAttrs.getDimension(3, getResources()
                .getDimension(R.dimen.common_text_size_middle));
        boolean textBold = styledAttrs.getBoolean(5, false);
        singleLineTag = styledAttrs.getBoolean(6, false);
        boolean showWeight = styledAttrs.getBoolean(7, false);
        // Every value is copied into locals or fields before recycle, since the TypedArray may not
        // be read after it.
        styledAttrs.recycle();

        // The argument is a String, so this calls the setTag(String) overload below rather than
        // View.setTag(Object). singleLineTag is already read by now, so the split mode is known.
        if (tag != null) {
            this.setTag(tag);
        }

        if (textContent != null) {
            setContent(textContent);
        }

        textViewTag.getPaint().setFakeBoldText(textBold);
        textViewContent.getPaint().setFakeBoldText(textBold);

        // getDimension already returns pixels, so the size is applied in px units rather than
        // being scaled again as sp.
        textViewTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // This color also lands on any content set above, but a default content further down
        // overrides it with grey.
        textViewTag.setTextColor(textColor);
        textViewContent.setTextColor(textColor);

        if(showWeight){
            vWeight.setVisibility(VISIBLE);
        }

        // Runs last, so when a default is given it replaces any content-attribute text and the
        // custom color with the grey default.
        if (defaultContent != null) {
            showDefaultContent();
        }
    }

    /**
     * 显示默认内容，字体颜色为灰色
     */
    public void showDefaultContent() {
        // isContentDefault returns true from here on until non-empty content is set.
        usingDefaultContent = true;
        textViewContent.setTextColor(getContext().getResources().getColor(R.color.common_gray));
        textViewContent.setText(defaultContent);
    }

    /**
     * 根据自定义颜色设置内容
     *
     * @param textContent
     * @param color
     */
    public void setContentWithColor(String textContent, int color) {
        // Null or empty text is ignored completely: the old text, color and flag stay as they
        // were. color is a color resource id, not a color value.
        if (textContent != null && !textContent.isEmpty()) {
            usingDefaultContent = false;
            textViewContent.setText(textContent);
            textViewContent.setTextColor(getContext().getResources().getColor(color));
        }
    }

    public void setTagPadded(String tagText, boolean isPadded) {
        // Pads short tags the same way as setTag, but leaves linearLayout_tag alone; null or empty
        // text leaves the tag unchanged.
        if (!StringUtils.isEmpty(tagText)) {
            textViewTag.setVisibility(VISIBLE);
            // One to three characters get trailing spaces, with fewer spaces the longer the tag
            // is; four or more characters are set as given.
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

    /**
     * 内容为默认默认内容
     *
     * @return boolean
     */
    public boolean isContentDefault() {
        return usingDefaultContent;
    }

    /**
     * @return the text from textViewContent
     */
    public String getContent() {
        // Returns the default text as well when the default is showing, so use isContentDefault to
        // tell the two apart.
        return textViewContent.getText().toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_text;
    }

    /**
     * Null or empty falls back to showDefaultContent. Non-empty text keeps the current color, so
     * after a default it stays grey until setContentColor is called.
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
        // colorId is a color resource id, resolved through ContextCompat.
        textViewContent.setTextColor(ContextCompat.getColor(context, colorId));
    }

    public void setContentOnClickListener(OnClickListener listener) {
        textViewContent.setOnClickListener(listener);
    }

    /**
     * set tag text
     *
     * @param tagText
     */
    public void setTag(String tagText) {
        // tagText must not be null, because its length is read first.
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
                // Splits the tag into four-character lines, for example "ABCDEFGHIJ" becomes
                // "ABCD", "EFGH" and finally "IJ". An eight-character tag ends as "ABCD" and
                // "EFGH".
                while (str.length() > 4) {
                    TextView textView = new TextView(context);
                    textView.setTextAppearance(context, R.style.CommonTextViewDarkMiddle);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setText(str.substring(0, 4));
                    str = str.substring(4);
                    linearLayout_tag.addView(textView);
                    // The tail is added inside the loop because the while condition fails once
                    // four or fewer characters remain, so the rest would otherwise never be shown.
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
            // Four-character tags, and empty ones of length 0, reach default and are shown without
            // padding.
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
