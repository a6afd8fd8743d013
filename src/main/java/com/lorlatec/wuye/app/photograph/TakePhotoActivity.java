/*
 * Shows a choice panel, starts the platform camera or picker for the chosen option, and turns what
 * comes back into a file under files/media. A photo or recorded video goes to the camera app as a
 * FileProvider uri for a file made beforehand. A picked image is copied into a fresh file instead.
 * The deliver methods then either return the path extras as the result or, with takePhotoFirst,
 * forward them to UpLoadingProblemActivity. Subclasses hide options by overriding allowsPhoto or
 * allowsVideo.
 */
package com.lorlatec.wuye.app.photograph;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorlatec.wuye.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.ToastUtils;

/**
 * 拍照、录像或从相册选图. The camera and the gallery are other apps, reached through the platform
 * intents. The file they give is kept under the app's files dir (media/) and handed back with
 * RESULT_OK: a photo as "photo_path", a video as "video" plus its cover image "cut_video_path".
 * With "is_take_photo_first" the result opens the problem report (UpLoadingProblemActivity)
 * instead of coming back. Cancelling returns no data.
 */
public class TakePhotoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each code serves both startActivityForResult and requestPermissions. Because of that, a
     * granted camera permission resumes the very capture that asked for it.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_RECORD_VIDEO = 2;
    private static final int REQUEST_PICK_PHOTO = 3;
    private static final String STATE_OUTPUT = "output_file";

    private boolean takePhotoFirst;
    /** The file the camera app writes to. Saved with the state, as the camera may outlive us. */
    private File outputFile;

    /** Whether this screen offers photos. */
    protected boolean allowsPhoto() {
        return true;
    }

    /** Whether this screen offers video. */
    protected boolean allowsVideo() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        takePhotoFirst = getIntent().getBooleanExtra("is_take_photo_first", false);
        // The activity can be recreated while the camera app runs, and without this restore the
        // result could not find the file the camera wrote.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_OUTPUT) != null) {
            outputFile = new File(savedInstanceState.getString(STATE_OUTPUT));
        }
        // allowsPhoto governs both the take and the pick rows, and allowsVideo governs only the
        // record row.
        findViewById(R.id.tv_take_photo).setVisibility(allowsPhoto() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_pick_photo).setVisibility(allowsPhoto() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_record_video).setVisibility(allowsVideo() ? View.VISIBLE : View.GONE);
        // layout_root is listened to as well, so a tap outside the panel falls to the default
        // branch and closes the screen.
        int[] ids = {R.id.tv_take_photo, R.id.tv_pick_photo, R.id.tv_record_video, R.id.tv_cancel, R.id.layout_root};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outputFile != null) {
            outState.putString(STATE_OUTPUT, outputFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photo:
                capture(REQUEST_TAKE_PHOTO);
                break;
            case R.id.tv_record_video:
                capture(REQUEST_RECORD_VIDEO);
                break;
            case R.id.tv_pick_photo:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                launch(pick, REQUEST_PICK_PHOTO);
                break;
            default:
                // 取消, or a tap outside the panel
                finish();
                break;
        }
    }

    /** Starts the camera app for a photo or a video, asking for the camera permission first. */
    private void capture(int request) {
        // Without permission it only asks and returns; onRequestPermissionsResult calls capture
        // again with the same request code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, request);
            return;
        }
        boolean photo = request == REQUEST_TAKE_PHOTO;
        // A new file for each capture, named by the current milliseconds, e.g. IMG_<millis>.jpg or
        // VID_<millis>.mp4 in files/media.
        outputFile = newMediaFile(photo ? "IMG_" : "VID_", photo ? ".jpg" : ".mp4");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputFile);
        Intent intent = new Intent(photo ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // These flags let the camera app write into our file through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        launch(intent, request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, is treated like a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            capture(requestCode);
        } else {
            ToastUtils.show(this, R.string.camera_permission_denied);
        }
    }

    /**
     * With no app to handle the intent, a toast is shown instead of a crash.
     */
    private void launch(Intent intent, int request) {
        try {
            startActivityForResult(intent, request);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, R.string.no_media_app);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // outputFile is left set here, so a later successful capture replaces it.
        if (resultCode != RESULT_OK) {
            // The panel stays for another choice; an unused camera file goes away.
            if (outputFile != null && outputFile.length() == 0) {
                outputFile.delete();
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // An OK result alone is not enough; the camera must have written bytes to the
                // file.
                if (outputFile != null && outputFile.length() > 0) {
                    deliverPhoto(outputFile);
                    return;
                }
                break;
            case REQUEST_RECORD_VIDEO:
                // Some camera apps ignore EXTRA_OUTPUT for video and hand back their own uri.
                if (outputFile != null && outputFile.length() == 0 && data != null && data.getData() != null) {
                    copy(data.getData(), outputFile);
                }
                if (outputFile != null && outputFile.length() > 0) {
                    deliverVideo(outputFile);
                    return;
                }
                break;
            // The copy file is made before the data is checked, so the failure path deletes it.
            case REQUEST_PICK_PHOTO:
                // A copy of our own: the screens delete their files when done.
                File copy = newMediaFile("IMG_", ".jpg");
                if (data != null && data.getData() != null && copy(data.getData(), copy)) {
                    deliverPhoto(copy);
                    return;
                }
                copy.delete();
                break;
            default:
                // Unknown request codes end here without the failure toast.
                return;
        }
        ToastUtils.show(this, R.string.media_capture_failed);
    }

    private void deliverPhoto(File photo) {
        Intent result = new Intent();
        result.putExtra("photo_path", photo.getAbsolutePath());
        deliver(result);
    }

    private void deliverVideo(File video) {
        File cover = newMediaFile("VID_", ".jpg");
        // The cover is a MINI_KIND frame saved as VID_<millis>.jpg, which differs from the video's
        // name by its suffix.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            // A video whose frames cannot be read gets a black cover.
            frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(cover);
            // If the cover file cannot be opened, the error is only logged and the result still
            // names the cover path.
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
        Intent result = new Intent();
        result.putExtra("video", video.getAbsolutePath());
        result.putExtra("cut_video_path", cover.getAbsolutePath());
        deliver(result);
    }

    private void deliver(Intent result) {
        // In the forward case the same extras are sent to UpLoadingProblemActivity and no result
        // is set, so the caller gets the platform's default canceled result.
        if (takePhotoFirst) {
            result.setClass(this, UpLoadingProblemActivity.class);
            startActivity(result);
        } else {
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private File newMediaFile(String prefix, String suffix) {
        File dir = new File(getFilesDir(), "media");
        // The mkdirs result is not checked; an existing directory is fine.
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + suffix);
    }

    /**
     * Returns false when the resolver gives no stream or any read or write throws. Both streams
     * are closed in every case.
     */
    private boolean copy(Uri from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(from);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Accepts null, so callers can close streams that were never opened; errors on close are
     * dropped.
     */
    private static void close(java.io.Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
