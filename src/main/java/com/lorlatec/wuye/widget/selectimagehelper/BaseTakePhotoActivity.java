/*
 * Keeps the attachment grid in step with the results of the pickers, the photo preview and the
 * video player. Picker results (request 11) go through addPicked; preview (4) and player (66)
 * results go through removeFiles; after any of these the adapter is refreshed. fileType is set by
 * the first file added and goes back to none whenever the list empties, either here or through the
 * adapter's delete listener. initView has to run before any result arrives, because setFileType
 * uses the adapter.
 */
package com.lorlatec.wuye.widget.selectimagehelper;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.adapter.PublishPicAdapter;
import com.lorlatec.wuye.app.multipurpose.VideoPlayActivity;
import com.lorlatec.wuye.app.photograph.SinglePhotoActivity;
import com.lorlatec.wuye.app.photograph.SingleVideoActivity;
import com.lorlatec.wuye.app.photograph.TakePhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of screens with an attachment grid, the GridView gv_take_photo in the subclass layout. The
 * add cell opens TakePhotoActivity, or once a file is there the picker of that type, so a screen
 * holds either photos (fileType 1, up to 9) or videos (fileType 2, up to 3); 3 means nothing yet.
 * filePaths lists the photos or the video covers, and thumbPaths maps each cover to its video.
 * A photo opens in the preview and a video in VideoPlayActivity; both can be removed there.
 */
public abstract class BaseTakePhotoActivity extends BasePhotoActivity {
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_NONE = 3;

    /**
     * Index i is grid cell i; the cell at index size() is the add cell.
     */
    protected ArrayList<String> filePaths = new ArrayList<String>();
    protected Map<String, String> thumbPaths = new HashMap<String, String>();
    protected int fileType = TYPE_NONE;

    private PublishPicAdapter adapter;

    @Override
    public void initView() {
        // Created here and never null afterwards; setFileType, and so every result handler,
        // depends on it.
        adapter = new PublishPicAdapter(this, filePaths, false);
        adapter.setOnDeleteListener(new PublishPicAdapter.OnPicDeleteListener() {
            @Override
            public void onPicDeleted() {
                if (filePaths.isEmpty()) {
                    setFileType(TYPE_NONE);
                }
            }
        });
        GridView grid = (GridView) findViewById(R.id.gv_take_photo);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With two photos, positions 0 and 1 open them and position 2 opens the picker.
                if (position == filePaths.size()) {
                    openPicker();
                } else if (fileType == TYPE_VIDEO) {
                    String cover = filePaths.get(position);
                    Intent intent = new Intent(BaseTakePhotoActivity.this, VideoPlayActivity.class);
                    intent.putExtra("video", thumbPaths.get(cover));
                    intent.putExtra("cut_video_path", cover);
                    // When the video is removed, the player answers with its cover in
                    // "cut_video_path"; onActivityResult reads it under request 66.
                    startActivityForResult(intent, 66);
                } else {
                    previewPhotos(filePaths, position);
                }
            }
        });
    }

    private void openPicker() {
        Class<?> picker;
        if (fileType == TYPE_PHOTO) {
            picker = SinglePhotoActivity.class;
        } else if (fileType == TYPE_VIDEO) {
            picker = SingleVideoActivity.class;
        } else {
            picker = TakePhotoActivity.class;
        }
        // All three pickers share request 11, so addPicked tells a photo from a video by which
        // extras come back.
        startActivityForResult(new Intent(this, picker), 11);
    }

    private void setFileType(int type) {
        fileType = type;
        // A screen with no type yet gets the photo limit of 9.
        adapter.setVideoMode(type == TYPE_VIDEO);
        adapter.setMaxCount(type == TYPE_VIDEO ? 3 : 9);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base passes these results on to its hooks only after showPhotoPicker has been used
        // there.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 11:
                addPicked(data);
                break;
            case 4:
                removeFiles((ArrayList<String>) data.getSerializableExtra("data_key"));
                break;
            case 66:
                String cover = data.getStringExtra("cut_video_path");
                if (cover != null) {
                    removeFiles(Collections.singletonList(cover));
                }
                break;
            default:
                // Unknown request codes return before notifyDataSetChanged, so the grid is not
                // redrawn for them.
                return;
        }
        adapter.notifyDataSetChanged();
    }

    private void addPicked(Intent data) {
        String photo = data.getStringExtra("photo_path");
        if (photo != null) {
            // The type is chosen only when the list is empty, so the first file decides it.
            if (filePaths.isEmpty()) {
                setFileType(TYPE_PHOTO);
            }
            filePaths.add(photo);
            return;
        }
        String video = data.getStringExtra("video");
        String cover = data.getStringExtra("cut_video_path");
        // If either the video or its cover is missing, nothing is added.
        if (video != null && cover != null) {
            if (filePaths.isEmpty()) {
                setFileType(TYPE_VIDEO);
            }
            thumbPaths.put(cover, video);
            filePaths.add(cover);
        }
    }

    /** Drops the paths from the grid and deletes their files (a cover takes its video along). */
    private void removeFiles(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // Files are deleted only for paths that were in the grid. For ["a","a"], the second
            // remove returns false, so a.jpg is deleted once.
            if (filePaths.remove(path)) {
                new File(path).delete();
                String video = thumbPaths.remove(path);
                if (video != null) {
                    new File(video).delete();
                }
            }
        }
        // Once the list is empty the add cell opens TakePhotoActivity again, and either kind of
        // file may be chosen.
        if (filePaths.isEmpty()) {
            setFileType(TYPE_NONE);
        }
    }
}
