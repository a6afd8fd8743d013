/*
 * Binds server media entries to a thumbnail grid, reusing recycled cells. Each image is loaded
 * from the base URL plus the entry's thumbnail path or, failing that, its source path.
 */
package app.viewadapter;

import api.ApiUrls;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.utils.ImageLoader2;

import java.util.List;

/**
 * Thumbnail grid of server media. With file type "2" (video) every cell shows the play overlay.
 */
public class MediaAdapter extends BaseAdapter {

    private Activity activity;
    private List<MediaEntity> mediaList;
    /**
     * Stays false with the two-argument constructor, so no overlay is shown.
     */
    private boolean video;

    public MediaAdapter(Activity activity, List<MediaEntity> list) {
        this.activity = activity;
        this.mediaList = list;
    }

    public MediaAdapter(Activity activity, String fileType, List<MediaEntity> list) {
        this(activity, list);
        // For example fileType "2" gives true, while null or any other value gives false.
        this.video = "2".equals(fileType);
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
        // Recycled cells are reused, so whatever this method sets stays on the view for the next
        // position it shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_publish_pic, null);
        }

        ImageView imageView = ViewHolder.get(convertView, R.id.item_grid_image);
        // The flag is fixed for the adapter, so every cell gets the same overlay state and a
        // recycled cell never needs it reset.
        if (video) {
            ImageView videoIcon = ViewHolder.get(convertView, R.id.imageView_video);
            videoIcon.setVisibility(View.VISIBLE);
        }
        // A photo saved without a thumbnail shows its source image.
        MediaEntity media = mediaList.get(position);
        // TextUtils.isEmpty treats null and "" alike, so either one picks the source path.
        String path = TextUtils.isEmpty(media.getThumb()) ? media.getSrc() : media.getThumb();
        ImageLoader2.getInstance().display(imageView, ApiUrls.baseUrl + path);

        return convertView;
    }
}
