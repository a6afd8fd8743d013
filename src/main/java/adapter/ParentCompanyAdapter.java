package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.main.entity.CompanyListEntity;

import java.util.List;

/**
 * A parent company in the estate picker's left column; the tapped one is highlighted.
 */
public class ParentCompanyAdapter extends BaseAdapter {
    private final Activity activity;
    private List<CompanyListEntity> items;
    private int selection = -1;

    public ParentCompanyAdapter(Activity activity, List<CompanyListEntity> items) {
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
        name.setText(items.get(position).getName());
        name.setSelected(position == selection);
        convertView.setBackgroundResource(position == selection ? R.color.white : android.R.color.transparent);
        return convertView;
    }
}
