package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.widget.ShowAllGridView;

import java.util.ArrayList;

/**
 * A tag above a full-height grid of pictures or video thumbnails. Taps go either to a plain
 * AdapterView.OnItemClickListener or to an ItemPhotoListener, which names the file to open: a
 * picture opens in PhotoViewActivity, a video (setVideo(true)) in the system player.
 */
public class ItemPhotoView extends BaseFrameLayout {
    private final TextView textViewTag;
    private final ShowAllGridView gridViewPhoto;
    private boolean video;

    public ItemPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewTag = (TextView) findViewById(R.id.photo_tag);
        gridViewPhoto = (ShowAllGridView) findViewById(R.id.photo_grid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_item_photo;
    }

    /**
     * Shows tagText as the label; overloads View.setTag(Object) for String arguments and stores
     * no view tag.
     */
    public void setTag(String tagText) {
        textViewTag.setText(tagText);
    }

    public void setAdapter(ListAdapter adapter) {
        gridViewPhoto.setAdapter(adapter);
    }

    /**
     * Whether the grid shows video: a URL returned by the ItemPhotoListener is then played
     * instead of shown as a picture.
     */
    public void setVideo(boolean video) {
        this.video = video;
    }

    /**
     * Replaces any ItemPhotoListener set before.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridViewPhoto.setOnItemClickListener(listener);
    }

    /**
     * On a tap the listener returns the URL to open, or null when it handled the tap itself.
     * Replaces any OnItemClickListener set before.
     */
    public void setItemListener(final ItemPhotoListener listener) {
        gridViewPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = listener.getPictureUrl(parent, view, position, id);
                if (url != null) {
                    open(url);
                }
            }
        });
    }

    private void open(String url) {
        Intent intent;
        if (video) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
        } else {
            ArrayList<String> urls = new ArrayList<String>();
            urls.add(url);
            intent = new Intent(getContext(), PhotoViewActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", 0);
        }
        getContext().startActivity(intent);
    }

    /**
     * Tells the view what a tapped grid item opens.
     */
    public interface ItemPhotoListener {
        /**
         * @return the URL of the file at position for this view to open, or null when the
         * listener handled the tap itself (for example by starting a player)
         */
        String getPictureUrl(AdapterView<?> parent, View view, int position, long id);
    }
}
