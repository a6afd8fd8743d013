/*
 * Shows one image full screen with an animated transition from the on-screen bounds the caller
 * passes. onCreate hands off to loadIntentData, which reads the image path or URL and the start
 * rectangle from the intent. It then builds a SmoothImageView as the whole content view and loads
 * the image through the shared ImageLoader. A tap on the image closes the activity.
 */
package com.lorlatec.wuye.app.multipurpose;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.SmoothImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

public class SpaceImageDetailActivity extends Activity implements View.OnClickListener {

    private int locationX;
    private int locationY;
    private int width;
    private int height;
    private String imageUrls;
    private int position;
    private SmoothImageView imageView;
    private DisplayImageOptions displayOptions;

    private void loadIntentData() {
        imageUrls = getIntent().getStringExtra("images");
        position = getIntent().getIntExtra("position", 0);
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);

        imageView = new SmoothImageView(this);
        // The start width, height and x/y location each default to 0 when the caller omits them.
        imageView.setOriginalBounds(width, height, locationX, locationY);
        imageView.startTransform();
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                         ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The options must be built before displayImage reads them.
        buildDisplayOptions();
        if (!imageUrls.startsWith("http")) {
            File file = new File(imageUrls);
            if (file.exists())
                imageLoader.displayImage("file://" + imageUrls, imageView, displayOptions);
        } else {
            imageLoader.displayImage(imageUrls, imageView, displayOptions);
        }
        imageView.setOnClickListener(this);
    }

    private void buildDisplayOptions() {
        // The placeholder icon covers loading, empty URI and failure; images are cached in memory
        // and on disk, rotated per EXIF, decoded as ARGB_8888 and not downscaled.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default)
                .showImageOnFail(R.drawable.icon_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.NONE)
                .build();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentData();
    }

}
