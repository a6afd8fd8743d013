/*
 * A titled list block: a title TextView above a WrapListView, both taken from the
 * base_item_listview layout and filled through setTitle and setAdapter.
 */
package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.WrapListView;

public class ItemListViewDetailView extends BaseFrameLayout {
    @Bind(R.id.textView_title)
    TextView textViewTag;
    @Bind(R.id.wrapListView_photo)
    WrapListView listView;

    public ItemListViewDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }



    @Override
    public int getLayoutId() {
        return R.layout.base_item_listview;
    }

    /**
     * A null adapter is ignored, so the list keeps whatever adapter it had before.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * Writes to the view bound from textView_title.
     */
    public void setTitle(String str) {
        this.textViewTag.setText(str);
    }
}
