/*
 * Shows the user's avatar and lets it be replaced. The title bar's right icon opens a photo
 * picker. A camera or gallery result is sent to cropping, and the cropped bitmap is processed,
 * shown, written to external storage as a timestamped JPEG and uploaded. The status in the upload
 * reply decides whether a refresh broadcast is sent, and a parsed reply of either kind deletes the
 * local files. The fields headFile and tempFile link onActivityResult, uploadHead and
 * deleteTempFiles, so a crop has to finish before an upload has a file to send.
 */
package com.lorlatec.wuye.app.personage_centre;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestHandler;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import api.ApiUrls;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.entity.MessageRequiteEntity;
import com.lorlatec.wuye.utils.BitmapUtils;
import com.lorlatec.wuye.utils.CacheToolsDialog;
import com.lorlatec.wuye.utils.PhotoPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人中心——头像界面
 */
public class PersonageHeadActivity extends BaseActivity implements RequestCallback, View.OnClickListener {
    @Bind(R.id.imageView_Head)
    ImageView imageViewHead;
    /**
     * The JPEG written by applyCroppedBitmap: uploadHead attaches it and deleteTempFiles removes
     * it. It stays null until the first crop result arrives.
     */
    private File headFile;

    /**
     * Created on the first picker open. The camera branch of onActivityResult skips its work while
     * this is still null.
     */
    private PhotoPicker photoHelper;

    /**
     * Created once, passed into the PhotoPicker, and reused on every later open.
     */
    private CacheToolsDialog imagePicker;

    @Override
    public void handlerCallback() {
        String photoUrl;
        Bundle bundle = getIntent().getBundleExtra("head");
        boolean isShowHeaderModify = getIntent().getBooleanExtra("isShowHeaderModify",true);
        if(!isShowHeaderModify){
            setRightVisible(isShowHeaderModify);
        }
        if (bundle != null) {
            photoUrl = bundle.getString("url");
            imageLoader.displayImage(photoUrl, imageViewHead, imageOptions);
        } else {
            imageLoader.displayImage("http://", imageViewHead, imageOptions);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personage_head;
    }

    /**
     * The right title image's clicks go to onClick, which leads to openPhotoPicker.
     */
    @Override
    public void initView() {
        setTitleText(R.string.personage_head_title);
        setRightImage(R.drawable.icon_more);
        setRightClickListener(this);
    }

    //click
    public void openPhotoPicker() {
        // Both helpers are built lazily and kept, so repeated opens reuse the same dialog and
        // picker.
        if (imagePicker == null) {
            imagePicker = new CacheToolsDialog(this);
        }
        if (photoHelper == null) {
            photoHelper = new PhotoPicker(this, imagePicker);
        }

        // The picker receives the image currently on screen, converted from the ImageView's
        // drawable to a Bitmap.
        photoHelper.show(BitmapUtils.drawableToBitmap(imageViewHead.getDrawable()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        switch (requestCode) {
            case 200:   //相机返回
                if (photoHelper != null) {
                    // The capture path is appended to the external storage root. File.length()
                    // returns 0 for an absent or empty file, so cropping is skipped when nothing
                    // was written.
                    tempFile = new File(Environment.getExternalStorageDirectory() + photoHelper.cameraPhotoPath);
                    if (tempFile.length() != 0) {
                        uri = Uri.fromFile(tempFile);
                        photoHelper.cropImage(uri);
                    }
                }
                break;
            case 199:    //图片返回
                if (data != null) {
                    // The gallery returns the chosen image's Uri in the result data.
                    uri = data.getData();
                    photoHelper.cropImage(uri);
                }
                break;
            case 198:
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // Any exception from processing or writing is printed and dropped, so no
                    // upload starts for that crop.
                    try {
                        applyCroppedBitmap(bundle, imageViewHead);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * Takes the "data" bitmap from the crop extras and runs it through BitmapUtils.processBitmap.
     * It shows the result, then opens a new timestamped file under external storage. A non-null
     * bitmap is compressed into that file as JPEG at quality 100, then the upload starts. A null
     * result shows the update-error toast instead.
     */
    private void applyCroppedBitmap(Bundle bundle, ImageView imageView) throws Exception {
        if (bundle != null) {
            Bitmap oldBitmap = bundle.getParcelable("data");
            Bitmap newBitmap = BitmapUtils.processBitmap(oldBitmap);
            imageView.setImageBitmap(newBitmap);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            // photoPath holds only a file name from createImageFileName; the next line joins it to
            // the storage root with "/".
            photoPath = createImageFileName();
            headFile = new File(Environment.getExternalStorageDirectory() + "/" + photoPath);
            FileOutputStream out = new FileOutputStream(headFile);
            if(newBitmap == null){
                ToastUtils.show(this,R.string.error_update);
            }else {
                newBitmap.compress(format, 100, out);
                // The upload follows compress, so the file it sends already holds the written
                // image bytes.
                uploadHead();
            }
        }
    }

    /**
     * Only the title bar's right button is handled here; it opens the picker.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.imageButton_titleBarRight:
                openPhotoPicker();
                break;
        }
    }

    //Network
    String photoPath;
    /**
     * The camera capture file from the last code-200 result. It is kept so deleteTempFiles can
     * remove it after the upload replies.
     */
    private File tempFile;

    /**
     * 上传头像
     */
    private void uploadHead() {
        // Sends the user id, plus headFile under "file" when it exists, to the avatar endpoint.
        // The request is tagged with status code 0, and RequestHandler reports back to this
        // activity's onSuccess or onFailure.
        String url = ApiUrls.UPLOAD_HEAD_PIC;
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        if (headFile.exists()) {
            params.put("file", headFile);
        }
        RequestHandler requestHandler = new RequestHandler(this, this);
        ApiRequest apiRequest = new ApiRequest(url, params, true);
        apiRequest.setStatusCode(0);
        requestHandler.send(apiRequest);
    }

    /**
     * Formats the current time to the millisecond and appends ".jpg", giving a 17-digit stamp
     * (4+2+2+2+2+2+3) followed by .jpg. Two calls within the same millisecond return the same
     * name.
     */
    public static String createImageFileName() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String photoName = sdf.format(date) + ".jpg";
        return photoName;
    }

    @Override
    public void onFailure(ApiRequest request, String message) {
        ToastUtils.show(this, R.string.error_update);
    }

    @Override
    public void onSuccess(ApiRequest request, String restMessage) {
        // A status of "200" sends the refresh broadcast; any other status shows the error toast.
        // Both paths delete the local files. A parse error is only printed, and then no cleanup
        // runs.
        try {
            MessageRequiteEntity response = JsonUtils.fromJson(restMessage, MessageRequiteEntity.class);
            String status = response.getStatus();
            if ("200".equals(status)) {
                sendRefreshBroadcast();
                deleteTempFiles();
            } else {
                deleteTempFiles();
                ToastUtils.show(this, R.string.error_update);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //delete file
    private void deleteTempFiles() {
        // Either file can still be null if its step never ran in this activity instance, hence the
        // null checks before exists().
        if (headFile != null && headFile.exists()) {
            headFile.delete();
        }
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
    }

    private void sendRefreshBroadcast() {
        // Sends the action "com.personage.centre.refresh" with no extras, only after a reply with
        // status "200".
        Intent intent = new Intent("com.personage.centre.refresh");
        sendBroadcast(intent);
    }
}
