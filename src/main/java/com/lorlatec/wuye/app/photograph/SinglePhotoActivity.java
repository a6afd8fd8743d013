package com.lorlatec.wuye.app.photograph;

/**
 * 单张图片选取: the photo choices of TakePhotoActivity only (camera or gallery), returning
 * "photo_path".
 */
public class SinglePhotoActivity extends TakePhotoActivity {

    @Override
    protected boolean allowsVideo() {
        return false;
    }
}
