package com.lorlatec.wuye.app.photograph;

/**
 * 单个视频录制: the video choice of TakePhotoActivity only, returning "video" and its cover
 * "cut_video_path".
 */
public class SingleVideoActivity extends TakePhotoActivity {

    @Override
    protected boolean allowsPhoto() {
        return false;
    }
}
