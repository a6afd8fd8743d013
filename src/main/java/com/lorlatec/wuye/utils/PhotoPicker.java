package com.lorlatec.wuye.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.lorlatec.wuye.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.ToastUtils;

/**
 * 头像选择. Offers "take a photo" or "pick from the album" in the given two-option dialog and
 * starts the platform's camera (request REQUEST_CAMERA, the photo goes to external storage +
 * cameraPhotoPath) or picker (REQUEST_ALBUM, the picture's uri comes back as the result's data);
 * cropImage then starts the platform's crop for a square picture, which comes back as the
 * Bitmap extra "data" of request REQUEST_CROP.
 */
public class PhotoPicker {
    public static final int REQUEST_CAMERA = 200;
    public static final int REQUEST_ALBUM = 199;
    public static final int REQUEST_CROP = 198;
    /** Side of the cropped picture, in pixels. */
    static final int CROP_SIZE = 200;
    static final String AUTHORITY = "com.lorlatec.wuye.fileprovider";

    /**
     * Where the last camera photo goes, relative to Environment.getExternalStorageDirectory()
     * (starts with "/"; inside its Pictures folder).
     */
    public String cameraPhotoPath;

    private final Activity activity;
    private final CacheToolsDialog chooser;

    public PhotoPicker(Activity activity, CacheToolsDialog chooser) {
        this.activity = activity;
        this.chooser = chooser;
        chooser.setItems(R.string.media_take_photo, R.string.media_pick_photo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == CacheToolsDialog.ITEM_CACHE) {
                    takePhoto();
                } else {
                    pickPhoto();
                }
            }
        });
    }

    /**
     * Shows the choice, titled with the picture now shown (current may be null).
     */
    public void show(Bitmap current) {
        Dialog dialog = chooser.getDialog();
        AlertDialog alert = (AlertDialog) dialog;
        alert.setTitle(R.string.change_head);
        if (current != null) {
            alert.setIcon(new BitmapDrawable(activity.getResources(), current));
        }
        dialog.show();
    }

    /**
     * Starts the crop of the picture at uri (a file uri is handed over through the app's file
     * provider).
     */
    public void cropImage(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(uri.getPath()));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", true);
        start(intent, REQUEST_CROP);
    }

    private void takePhoto() {
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".jpg";
        File photo = new File(folder, name);
        cameraPhotoPath = photo.getAbsolutePath().substring(
                Environment.getExternalStorageDirectory().getAbsolutePath().length());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_ALBUM);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, R.string.no_media_app);
        }
    }
}
