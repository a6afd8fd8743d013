/*
 * A labelled horizontal list: the layout supplies a title text view and a HorizontialListView,
 * setAdapter gives the adapter and the item-click handling to that list, and setTag(String) sets
 * the label.
 */
package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.HorizontialListView;

public class HorizontalSelectView extends BaseFrameLayout {
    @Bind(R.id.textView_title)
    TextView textViewTitle;
    @Bind(R.id.horizontialListView_content)
    HorizontialListView horizontialListViewContent;

    public HorizontalSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter, AdapterView.OnItemClickListener onItemClickListener) {
        horizontialListViewContent.setAdapter(adapter);
        horizontialListViewContent.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_horizontal_select_view;
    }

    /**
     * Overloads View.setTag(Object) rather than overriding it: a String argument sets the label
     * text and stores no tag, while a call typed as Object still reaches View's tag.
     */
    public void setTag(String tag) {
        textViewTitle.setText(tag);
    }
}
