package com.lorlatec.wuye.widget.selectimagehelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.photograph.SinglePhotoActivity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;

import java.util.ArrayList;

import util.ToastUtils;

/**
 * Base of the screens that collect photos. previewPhotos opens the photo preview with request 4;
 * it answers with the deleted paths in "data_key". The photo hooks (onPhotoAdded ...) do nothing
 * here and subclasses override the ones they need.
 * <p>
 * A screen that picks through showPhotoPicker lets this class route the results to the hooks: the
 * picker's "photo_path" (request 11) to onPhotoAdded and the preview's "data_key" (request 4) to
 * onPhotosRemoved. Screens that start the pickers themselves read those results in their own
 * onActivityResult, so nothing is routed for them.
 */
public abstract class BasePhotoActivity extends BaseActivity {
    private static final int REQUEST_PICK = 11;
    private static final int REQUEST_PREVIEW = 4;

    /** How many more photos the picker may add; showPhotoPicker refuses at 0. */
    private int maxPhotoCount = 9;
    /** Set once showPhotoPicker is used: from then on picker and preview results go to the hooks. */
    private boolean routesResults;

    public void setMaxPhotoCount(int count) {
        maxPhotoCount = count;
    }

    /** Opens the photo picker (camera or gallery) with request 11. */
    public void showPhotoPicker() {
        if (maxPhotoCount <= 0) {
            ToastUtils.show(this, R.string.photo_count_reached);
            return;
        }
        routesResults = true;
        startActivityForResult(new Intent(this, SinglePhotoActivity.class), REQUEST_PICK);
    }

    /** Shows the photos full screen from index, with a delete button; request 4. */
    public void previewPhotos(ArrayList<String> paths, int index) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("image_urls", paths);
        intent.putExtra("image_index", index);
        intent.putExtra("can_delete", true);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /** Hides the soft keyboard of the activity's focused view, if any. */
    public void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Dangerous permissions are granted at run time from Android 6.0 on. */
    public boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void onPhotoAdded(String path) {
    }

    public void onPhotosAdded(ArrayList<String> paths) {
    }

    public void onPhotoRemoved(String path) {
    }

    public void onPhotosRemoved(ArrayList<String> paths) {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!routesResults || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK:
                String path = data.getStringExtra("photo_path");
                if (path != null) {
                    onPhotoAdded(path);
                }
                break;
            case REQUEST_PREVIEW:
                ArrayList<String> deleted = (ArrayList<String>) data.getSerializableExtra("data_key");
                if (deleted != null && !deleted.isEmpty()) {
                    onPhotosRemoved(deleted);
                }
                break;
            default:
                break;
        }
    }
}
