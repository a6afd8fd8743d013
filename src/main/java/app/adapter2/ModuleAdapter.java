/*
 * Backs a grid of function modules. Each cell is a freshly inflated item that shows the module's
 * title, its icon loaded from the server base URL, and a count badge whose source depends on the
 * module name. The "Raftbox" cell reads a shared badge string held by the adapter, which callers
 * replace through setBadgeCount to redraw the grid. A few other named modules read the count
 * stored on their own entity, and every other module hides the badge.
 */
package app.adapter2;

import api.ApiUrls;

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

import java.util.ArrayList;

/**
 * 系统功能模块
 */
public class ModuleAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ModuleEntity> modules;
    private LayoutInflater inflater = null;
    /**
     * Shown only in the "Raftbox" cell; exactly "0" hides the badge, and any other value is
     * displayed as it is.
     */
    private String badgeCount = "0";
    private int taskCount = 0;
    private int dispatchCount = 0;

    public ModuleAdapter(Context context, ArrayList<ModuleEntity> dataList, String badgeNum) {
        this.context = context;
        this.badgeCount = badgeNum;
        modules = dataList;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the shared badge text and calls notifyDataSetChanged so that visible cells rebind
     * with it.
     */
    public void setBadgeCount(String messages) {
        badgeCount = messages;
        notifyDataSetChanged();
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

    /**
     * Inflates a new cell on every call instead of reusing convertView, so no badge state carries
     * over from another position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 导入布局并赋值给convertview
        convertView = inflater.inflate(R.layout.item_patrol_gridview, parent, false);
        // 初始化组件
        ImageView id_iamge = ViewHolder.get(convertView, R.id.imageView_icon);
        TextView id_name = ViewHolder.get(convertView, R.id.textView_name);
        TextView id_count = ViewHolder.get(convertView, R.id.textView_count);
        // 给组件赋值

        ModuleEntity entity = modules.get(position);
        id_name.setText(entity.getTitle());

        // A switch on a String throws NullPointerException for a null name, so every entity needs
        // a name.
        switch (entity.getName()) {
            case "Raftbox":
                if (!"0".equals(badgeCount)) {
                    id_count.setText("" + badgeCount);
                    id_count.setVisibility(View.VISIBLE);
                } else {
                    id_count.setVisibility(View.GONE);
                }
                break;
            case "Mytask":
                // Per-entity count: for example num 0 hides the badge, while any other value is
                // passed through CacheKeyUtil.formatCount and shown.
                if (entity.getNum() != 0) {
                    id_count.setText(CacheKeyUtil.formatCount(entity.getNum()));
                    id_count.setVisibility(View.VISIBLE);
                } else {
                    id_count.setVisibility(View.GONE);
                }
                break;
            case "SpecialTask":
            case "DispatchAppTask":
            case "QualityCompanyCheck":
                if (entity.getNum() != 0) {
                    id_count.setText(CacheKeyUtil.formatCount(entity.getNum()));
                    id_count.setVisibility(View.VISIBLE);
                } else {
                    id_count.setVisibility(View.GONE);
                }
                break;
            default:
                id_count.setVisibility(View.GONE);
                break;
        }

        // getIcon is a path that is appended to ApiUrls.baseUrl.
        ImageLoader2.getInstance().display(id_iamge, ApiUrls.baseUrl + entity.getIcon());

        // 返回界面
        return convertView;
    }
}
