package com.lorlatec.wuye.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载。Shows images through Universal Image Loader (configured in the application class),
 * cached in memory and on disk. Note the argument order: the view comes first, then the URI
 * ("http://...", "file://..."), the reverse of ImageLoader.displayImage.
 */
public class ImageLoader2 {

    private static final ImageLoader2 INSTANCE = new ImageLoader2(buildOptions(null));

    private final DisplayImageOptions options;

    private ImageLoader2(DisplayImageOptions options) {
        this.options = options;
    }

    /**
     * The loader with the default options (no placeholder).
     */
    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    /**
     * A loader that shows {@code drawableRes} while loading, on failure and for an empty URI.
     */
    public static ImageLoader2 placeholder(int drawableRes) {
        return new ImageLoader2(new DisplayImageOptions.Builder()
                .cloneFrom(INSTANCE.options)
                .showImageOnLoading(drawableRes)
                .showImageOnFail(drawableRes)
                .showImageForEmptyUri(drawableRes)
                .build());
    }

    /**
     * The default options on top of {@code base} (may be null): memory and disk cache, EXIF
     * rotation, RGB_565 decoding.
     */
    public static DisplayImageOptions buildOptions(DisplayImageOptions base) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (base != null) {
            builder.cloneFrom(base);
        }
        return builder.cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void display(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
