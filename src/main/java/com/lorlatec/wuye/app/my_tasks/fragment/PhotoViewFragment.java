/*
 * Shows one image full-screen with pinch zoom: newInstance stores the URL in the arguments,
 * onCreate reads it back and onCreateView hands it to the shared ImageLoader together with a
 * listener. A progress bar is visible while loading; on completion the EXIF orientation of the
 * disk-cached file decides whether the bitmap is rotated before the zoom attacher is refreshed,
 * and on failure a short message is toasted. A tap on the image calls the activity's back
 * handling.
 */
package com.lorlatec.wuye.app.my_tasks.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorlatec.wuye.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 单个展示图片的Fragment
 */
public class PhotoViewFragment extends Fragment {
    /**
     * Null when the fragment was created without arguments.
     */
    private String imageUrl;
    private ImageView imageView;
    /**
     * Adds zoom and pan to imageView and must be updated whenever its drawable changes.
     */
    private PhotoViewAttacher attacher;
    private ProgressBar progressBar;

    /**
     * Rotates with filtering; if allocating the rotated copy runs out of memory, the original
     * unrotated bitmap is returned, so the caller always has something to show.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Bitmap newBitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return newBitmap != null ? newBitmap : bitmap;
    }

    public static PhotoViewFragment newInstance(String url) {
        PhotoViewFragment fragment = new PhotoViewFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
     * ROTATE_270 gives 270. Normal, mirrored and undefined orientations, and files that can't be
     * read, give 0, which the caller treats as no rotation.
     */
    private int readRotation(String file) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(file);
            int ot = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (ot) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        return degree;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the "url" key written by newInstance.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.photo_view_fragment, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        attacher = new PhotoViewAttacher(imageView);
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v2) {
                // Tapping the image acts like the back key.
                getActivity().onBackPressed();
            }
        });
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading);
        ImageLoader.getInstance().displayImage(imageUrl, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A decoded Bitmap carries no EXIF data, so the orientation is read from the file
                // the loader saved in its disk cache.
                int rotation = readRotation(ImageLoader.getInstance().getDiscCache().get(imageUri).getPath());
                // With rotation 0 the loader has already shown the image, so nothing is replaced.
                if (rotation != 0) {
                    Bitmap newBitmap = rotateBitmap(loadedImage, rotation);
                    imageView.setImageBitmap(newBitmap);
                }
                // After the progress bar is hidden the attacher recomputes its matrix, since the
                // drawable may now be a rotated bitmap with swapped width and height.
                progressBar.setVisibility(View.GONE);

                // 设置image control
                attacher.update();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                // Each listed failure type picks a message; a type not listed leaves message null.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "图片不存在";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }
                // The callback can arrive after the fragment has detached, when getActivity is
                // null; the toast is skipped then, but the progress bar is still hidden.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }

                progressBar.setVisibility(View.GONE);
            }
        });
        return rootView;
    }
}
