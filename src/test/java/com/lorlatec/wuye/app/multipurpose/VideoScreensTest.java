/*
 * Drives the suggestion form against the test backend. It signs in, opens a reference standard,
 * starts the form from the standard's title bar, and records a video through the form's add cell.
 * The first recording is opened in the preview screen and deleted there. Its result goes back to
 * the form, which must drop the cell and both files. The second recording is sent with a
 * description. The records screen then lists it, and tapping its media opens the download player,
 * whose path is checked and whose prepared callback is fired by hand.
 */
package com.lorlatec.wuye.app.multipurpose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.scan_code.EmployeeSuggestionActivity;
import com.lorlatec.wuye.app.scan_code.ReferenceStandardActivity;
import com.lorlatec.wuye.app.scan_code.SuggestionRecordActivity;
import com.lorlatec.wuye.app.scan_code.entity.SuggestionRecordEntity;
import com.lorlatec.wuye.widget.base.ItemAllTextView;

import java.io.File;
import java.io.FileOutputStream;

import api.ApiUrls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * A suggestion's video: the form's preview deletes a recorded one, and a sent one plays from the
 * suggestion records.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Test
    public void aRecordedVideoIsDeletedInItsPreviewAndASentOnePlays() throws Exception {
        // The backend and the signed-in user must exist before any screen is built, since the
        // screens below load their data from it.
        TestBackend.start();
        TestBackend.signIn("zhangsan", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReferenceStandardActivity.class)
                .putExtra("standard_id", "301").putExtra("task_type", "2");
        ReferenceStandardActivity standard = Robolectric.buildActivity(ReferenceStandardActivity.class, open).setup().get();
        // Waits for the standard's category to arrive from the backend before the title bar button
        // is used, so the form is started from a loaded standard.
        TestBackend.waitFor(() -> "电梯".equals(((ItemAllTextView) standard.findViewById(R.id.itv_category)).getContent()));
        standard.findViewById(R.id.textView_titleBarRight).performClick();
        // The form is built from the exact intent the standard started, so it gets whatever extras
        // the standard put on it.
        EmployeeSuggestionActivity form = Robolectric.buildActivity(EmployeeSuggestionActivity.class,
                shadowOf(standard).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) form.findViewById(R.id.gv_upload);

        // a recorded video, opened from the form, is deleted in its preview: gone from the form and
        // the device
        File[] recorded = record(form, grid);
        // After one recording the grid holds the video at position 0 and the add cell last, so
        // this opens the video's preview.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(form).getNextStartedActivityForResult();
        VideoPlayActivity preview = Robolectric.buildActivity(VideoPlayActivity.class, opened.intent).setup().get();
        preview.findViewById(R.id.textView_delete).performClick();
        // 确定 is the dialog's first button
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the confirm click queued on the main thread before the preview's result
        // code and intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not pass results between activities, so the preview's result is handed
        // to the form by hand under the request's intent.
        shadowOf(form).receiveResult(opened.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // One cell left means only the add cell remains and the video's cell was removed.
        assertEquals(1, grid.getAdapter().getCount());
        // Both the video and its cover must be gone from disk, not only from the grid.
        assertFalse(recorded[0].exists());
        assertFalse(recorded[1].exists());

        // another, sent with the suggestion, plays from the records by its address on the server
        record(form, grid);
        ((TextView) form.findViewById(R.id.describe_content)).setText("电梯按钮应加装防护罩");
        // Lets queued main-thread work after the text change run before the commit is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_commit_confirm).performClick();
        // Polls until the form finishes, which here follows the backend's reply to the send.
        TestBackend.waitFor(form::isFinishing);
        SuggestionRecordActivity records = Robolectric.buildActivity(SuggestionRecordActivity.class, new Intent()).setup().get();
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.ptr_lv)).getRefreshableView();
        // Waits for five adapter entries before reading, so the list has loaded with the sent
        // suggestion in it.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 5);
        // Position 1 is read as the sent suggestion; its entity supplies the media path the player
        // is expected to use.
        SuggestionRecordEntity sent = (SuggestionRecordEntity) list.getAdapter().getItem(1);
        View row = list.getAdapter().getView(1, null, list);
        // The row's picture view holds a grid of media cells, and tapping cell 0 opens the player
        // for the first attachment.
        GridView media = (GridView) row.findViewById(R.id.ipv_upload_pic).findViewById(R.id.photo_grid);
        media.performItemClick(null, 0, 0);
        DownloadVideoPlayActivity player = Robolectric.buildActivity(DownloadVideoPlayActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.vv_video);
        // The player gets the server base URL joined to the stored relative src, so it streams
        // from the server and not from a local file.
        assertEquals(ApiUrls.baseUrl + sent.getPic().get(0).getSrc(), shadowOf(video).getVideoPath());
        // The shadowed VideoView does not prepare media, so the registered listener is called
        // directly to stand for the video being ready.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The cover image is hidden once the video is prepared.
        assertEquals(View.GONE, player.findViewById(R.id.iv_cover).getVisibility());
    }

    /** Taps the add cell; the camera screen hands back a recorded video and its cover. */
    private static File[] record(EmployeeSuggestionActivity form, GridView grid) throws Exception {
        // The last cell is the add cell, so count - 1 reaches it whatever media the grid already
        // holds.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // Both files are written into the app's files directory so the returned paths exist and
        // their later deletion can be checked.
        File[] files = {new File(form.getFilesDir(), "VID_1.mp4"), new File(form.getFilesDir(), "VID_1.jpg")};
        for (File file : files) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        // The camera's reply is delivered as RESULT_OK, with the video path under "video" and the
        // cover path under "cut_video_path".
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
                .putExtra("video", files[0].getPath()).putExtra("cut_video_path", files[1].getPath()));
        return files;
    }
}
