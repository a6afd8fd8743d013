package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorlatec.wuye.AppStyleables;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.ShowAllGridView;

/**
 * Description input with attachments: tag, multi-line box, reminder line, a camera button shown
 * while nothing is attached and a full-height grid of the attached pictures or video. The caller
 * switches between the button and the grid with setImageVisible and setPictureVisible. Reads the
 * tag (index 0), text (1) and hint (2) from the ItemAllTextView attributes.
 */
public class ItemTextWriteDescribePhotoView extends BaseFrameLayout {
    private final TextView textViewTag;
    private final EditText editTextContent;
    private final TextView textViewReminder;
    private final ImageView imageViewCamera;
    private final ShowAllGridView gridViewPicture;

    public ItemTextWriteDescribePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewTag = (TextView) findViewById(R.id.describe_photo_tag);
        editTextContent = (EditText) findViewById(R.id.describe_photo_content);
        textViewReminder = (TextView) findViewById(R.id.describe_photo_reminder);
        imageViewCamera = (ImageView) findViewById(R.id.describe_photo_camera);
        gridViewPicture = (ShowAllGridView) findViewById(R.id.describe_photo_grid);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                AppStyleables.ItemViewStyleables.ItemAllTextView);
        textViewTag.setText(styledAttrs.getString(0));
        editTextContent.setText(styledAttrs.getString(1));
        String hint = styledAttrs.getString(2);
        styledAttrs.recycle();
        if (hint != null) {
            editTextContent.setHint(hint);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_text_write_describe_photo;
    }

    /**
     * Shows tagText as the label; overloads View.setTag(Object) for String arguments and stores
     * no view tag.
     */
    public void setTag(String tagText) {
        textViewTag.setText(tagText);
    }

    public void setTagVisibily(boolean visible) {
        textViewTag.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHintContent(String hint) {
        editTextContent.setHint(hint);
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

    public void setPictureAdapter(ListAdapter adapter) {
        gridViewPicture.setAdapter(adapter);
    }

    public void setPictureOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridViewPicture.setOnItemClickListener(listener);
    }

    public void setPictureVisible(boolean visible) {
        gridViewPicture.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows or hides the camera button.
     */
    public void setImageVisible(boolean visible) {
        imageViewCamera.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setImageViewOnClickListener(View.OnClickListener listener) {
        imageViewCamera.setOnClickListener(listener);
    }
}
