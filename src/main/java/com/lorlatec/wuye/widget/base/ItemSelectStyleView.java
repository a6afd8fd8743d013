/*
 * Shows a tag line and a grid of one-line cells, with one chosen cell drawn in orange.
 * StyleAdapter holds the items and the chosen index. A tap and setItems both change the adapter
 * and redraw the grid, but only a tap calls the OnItemGridClickListener.
 */
package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.ShowAllGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice of one type from a grid of cells: a tag line above cells that show the chosen item in
 * orange with white text and the others in light grey with dark text.
 */
public class ItemSelectStyleView extends BaseFrameLayout {
    private final TextView textViewTag;
    private final ShowAllGridView gridView;
    /**
     * Holds the grid's items and the chosen index.
     */
    private final StyleAdapter adapter = new StyleAdapter();
    private OnItemGridClickListener listener;

    public ItemSelectStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewTag = (TextView) findViewById(R.id.select_style_tag);
        gridView = (ShowAllGridView) findViewById(R.id.select_style_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the choice before redrawing, so the tapped cell turns orange. Tapping the
                // cell already chosen still calls the listener.
                adapter.selected = position;
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemGridClick(position);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_select_style;
    }

    public void setTextViewTag(String tagText) {
        textViewTag.setText(tagText);
    }

    /**
     * Shows items in the grid with the item at selected chosen; the listener is not called.
     */
    public void setItems(ArrayList<String> items, int selected) {
        // The list passed in is stored as given, not copied.
        adapter.items = items;
        // An index outside the items leaves every cell grey.
        adapter.selected = selected;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemGridClickListener(OnItemGridClickListener listener) {
        this.listener = listener;
    }

    /**
     * Hears the user's choice.
     */
    public interface OnItemGridClickListener {
        void onItemGridClick(int position);
    }

    private class StyleAdapter extends BaseAdapter {
        List<String> items = new ArrayList<String>();
        /**
         * Index of the chosen cell; 0 until set.
         */
        int selected;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = (TextView) convertView;
            // Recycled cells are reused, so only new cells get their size and text setup.
            if (cell == null) {
                cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setSingleLine(true);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.common_text_size_middle));
                // 36 dp in pixels, for example 72 px at density 2.
                int height = (int) (36 * getResources().getDisplayMetrics().density);
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            }
            // Text and colours are set on every call, so a recycled cell never keeps another
            // item's look.
            boolean chosen = position == selected;
            cell.setText(items.get(position));
            cell.setTextColor(ContextCompat.getColor(getContext(),
                    chosen ? R.color.white : R.color.common_text_gray_dark));
            cell.setBackgroundColor(ContextCompat.getColor(getContext(),
                    chosen ? R.color.common_orange : R.color.window_background));
            return cell;
        }
    }
}
