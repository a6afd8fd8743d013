package app.viewadapter;

import api.ApiUrls;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.utils.ImageLoader2;

import java.util.ArrayList;

public class MediaAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<MediaEntity> mediaList;

    public MediaAdapter(Activity activity, ArrayList<MediaEntity> list) {
        this.activity = activity;
        this.mediaList = list;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_publish_pic, null);
        }

        ImageView imageView = ViewHolder.get(convertView, R.id.item_grid_image);
        ImageLoader2.getInstance().display(imageView, ApiUrls.baseUrl + mediaList.get(position).getThumb());

        return convertView;
    }
}
