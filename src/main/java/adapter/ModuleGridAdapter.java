/*
 * Backs a grid of modules, where each cell shows the module title, its icon and a count badge
 * taken from the ModuleEntity at that position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.main.entity.ModuleEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.utils.CacheKeyUtil;
import com.lorlatec.wuye.utils.ImageLoader2;

import api.ApiUrls;

import java.util.List;

public class ModuleGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    List<ModuleEntity> modules;
    private Context context;
    private String zeroText = "0";
    private int lastIndex = 0;
    private int clickCount = 0;

    public ModuleGridAdapter(Context context, List<ModuleEntity> modules) {
        this.context = context;
        this.modules = modules;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and replaces whatever convertView held, so no cell
        // state carries over from an earlier position.
        convertView = inflater.inflate(R.layout.item_patrol_gridview, parent, false);
        ImageView imageView_icon = ViewHolder.get(convertView, R.id.imageView_icon);
        TextView textView_name = ViewHolder.get(convertView, R.id.textView_name);
        TextView textView_count = ViewHolder.get(convertView, R.id.textView_count);
        ModuleEntity entity = modules.get(position);
        textView_name.setText(modules.get(position).getTitle());
        // The badge appears only for a positive count, formatted by CacheKeyUtil.formatCount. Zero
        // or a negative count sets it to GONE, so it takes no space in the cell.
        if (entity.getNum() > 0) {
            textView_count.setText(CacheKeyUtil.formatCount(entity.getNum()));
            textView_count.setVisibility(View.VISIBLE);
        } else {
            textView_count.setVisibility(View.GONE);
        }
        // The icon value is joined directly after ApiUrls.baseUrl, so it is expected to be a path
        // relative to that base.
        ImageLoader2.getInstance().display(imageView_icon, ApiUrls.baseUrl + entity.getIcon());
        return convertView;
    }
}
