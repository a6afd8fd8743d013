/*
 * Fills a grid from parallel arrays of titles and icon resource ids. Each cell is freshly inflated
 * with its title, its icon unless the id is -1, and a count badge for three titles matched by
 * their exact Chinese label text.
 */
package app.viewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;

/**
 * 标题列表适配器
 */
public class TitleAdapter extends BaseAdapter {

    private Context context;
    private String[] titles;
    private int[] icons;
    private LayoutInflater inflater = null;
    /**
     * The drafts badge shows when this string is not exactly "0", and the task and dispatch badges
     * show when their counts are not 0; with the values set here, each of the three is hidden.
     */
    private String draftCount = "0";
    private int taskCount = 0;
    private int dispatchCount = 0;

    /**
     * icons must be at least as long as title, since each position reads both arrays.
     */
    public TitleAdapter(Context context, String[] title,int[] icons) {
        this.context = context;
        titles = title;
        this.icons = icons;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 导入布局并赋值给convertview
        convertView = inflater.inflate(R.layout.item_patrol_gridview, parent, false);
        // 初始化组件
        ImageView id_iamge = ViewHolder.get(convertView, R.id.imageView_icon);
        TextView id_name = ViewHolder.get(convertView, R.id.textView_name);
        TextView id_count = ViewHolder.get(convertView, R.id.textView_count);
        // 给组件赋值
        id_name.setText(titles[position]);
        // Matching is on the displayed text, so a changed label loses its badge; other titles
        // leave the count view as the layout sets it.
        switch (titles[position]) {
            case "草稿箱":
                if (!"0".equals(draftCount)) {
                    id_count.setText("" + draftCount);
                    id_count.setVisibility(View.VISIBLE);
                } else {
                    id_count.setVisibility(View.GONE);
                }
                break;
            case "我的任务":
                if (taskCount != 0) {
                    id_count.setText("" + taskCount);
                    id_count.setVisibility(View.VISIBLE);
                } else {
                    id_count.setVisibility(View.GONE);
                }
                break;
            case "工单派单":
                if (dispatchCount != 0) {
                    id_count.setText("" + dispatchCount);
                    id_count.setVisibility(View.VISIBLE);
                } else {
                    id_count.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // -1 marks a title with no icon, which leaves the layout's image in place.
        if (icons[position] != -1){
            id_iamge.setImageDrawable(context.getResources().getDrawable(icons[position]));
        }
        // 返回界面
        return convertView;
    }
}
