/*
 * Base for the picker's name columns: subclasses supply only nameOf, and the base inflates rows,
 * shows each name and highlights the row whose position equals the stored selection. setSelection
 * redraws the whole column, so one call moves the highlight.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.wuye.R;

import java.util.List;

/**
 * A column of names in the estate picker (CityListActivity); the tapped one is highlighted.
 */
public abstract class PickerColumnAdapter<T> extends BaseAdapter {
    private final Activity activity;
    /**
     * Protected so a subclass can replace the list after construction.
     */
    protected List<T> items;
    /**
     * No row position equals -1, so nothing is highlighted until setSelection is called.
     */
    private int selection = -1;

    protected PickerColumnAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    /** -1 highlights none. */
    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null; unlike CommonAdapter, there is no null check here.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_city_list, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.textView_name);
        name.setText(nameOf(items.get(position)));
        // Both the selected state and the background are set on each bind, so a recycled row drops
        // any earlier highlight.
        name.setSelected(position == selection);
        convertView.setBackgroundResource(position == selection ? R.color.white : android.R.color.transparent);
        return convertView;
    }

    /** The name the row shows. */
    protected abstract String nameOf(T item);
}
