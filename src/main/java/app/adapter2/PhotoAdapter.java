/*
 * Shows a grid of photos read from local file paths, one freshly inflated cell per path, loaded
 * through Universal Image Loader with options from ImageLoader2. When constructed with showVideo
 * true, every cell also reveals a video overlay icon.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.utils.ImageLoader2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoAdapter extends BaseAdapter {

    private Activity activity;
    private String[] photoUrls;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private boolean showVideo = false;

    public PhotoAdapter(Activity activity, String[] urls, boolean showVideo) {
        this.activity = activity;
        this.photoUrls = urls;
        this.showVideo = showVideo;
        // displayOptions has not been assigned yet at this point, so buildOptions receives null.
        this.displayOptions = ImageLoader2.buildOptions(displayOptions);
        this.imageLoader = ImageLoader.getInstance();
    }

    private String toFileUri(String img){
        return "file://" + img;
    }

    @Override
    public int getCount() {
        return photoUrls.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so callers must index their own array by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_item_four_photo, null);
        ImageView photo = (ImageView) ViewHolder.get(view, R.id.imageView_cache);
        ImageView video = (ImageView) ViewHolder.get(view, R.id.imageView_video);
        imageLoader.displayImage(toFileUri(photoUrls[position]), photo, displayOptions);

        // Only ever turns the overlay on; when showVideo is false the layout's own visibility
        // stays.
        if(showVideo){
            video.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
