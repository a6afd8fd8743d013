/*
 * Follows a standard's reference screen into an employee suggestion with a photo, then into the
 * suggestion records. ReferenceStandardActivity loads standard 301 from TestBackend and opens
 * EmployeeSuggestionActivity from its title bar. The form must refuse an empty description without
 * any request going out, which is shown by the unchanged hit count on "/app/suggestion/submit". It
 * then takes a photo through a faked TakePhotoActivity result before submitting.
 * SuggestionRecordActivity must list the new record, and its picture is downloaded from the
 * backend to check that the three bytes written survived the upload.
 */
package com.lorlatec.wuye.app.scan_code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.photograph.TakePhotoActivity;
import com.lorlatec.wuye.app.scan_code.entity.SuggestionRecordEntity;
import com.lorlatec.wuye.widget.base.ItemAllTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import api.ApiUrls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendStub;

/**
 * The reference standard of a task, and a suggestion on its category with a photo, which then
 * shows in the suggestion records.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {
    /**
     * Kept to count the requests each path has received.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.signIn("zhangsan", "123456");
    }

    @Test
    public void aSuggestionWithAPhotoIsRecorded() throws Exception {
        // The standard id and task type extras decide what the screen loads; without them there is
        // nothing to fetch.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReferenceStandardActivity.class)
                .putExtra("standard_id", "301").putExtra("task_type", "2");
        final ReferenceStandardActivity standard = Robolectric.buildActivity(ReferenceStandardActivity.class, open).setup().get();
        // The fields fill in from the backend reply, so the check is polled until the word
        // standard appears.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "按钮完好、灵敏，指示灯正常".equals(content(standard, R.id.itv_word_standard));
            }
        });
        assertEquals("设备", content(standard, R.id.itv_profession));
        assertEquals("电梯", content(standard, R.id.itv_category));
        assertEquals("逐层检查按钮", content(standard, R.id.itv_chech_standard));

        // The title bar's right text opens the suggestion form; the started intent is captured and
        // built into a real activity below.
        standard.findViewById(R.id.textView_titleBarRight).performClick();
        Intent suggest = shadowOf(standard).getNextStartedActivity();
        final EmployeeSuggestionActivity form = Robolectric.buildActivity(EmployeeSuggestionActivity.class, suggest).setup().get();
        // The form's category line joins the profession and category shown on the standard screen
        // with a space.
        assertEquals("设备 电梯", ((TextView) form.findViewById(R.id.tv_choice_category)).getText().toString());

        // Without a description nothing is sent.
        int sent = backend.hits("/app/suggestion/submit");
        // Clicked with the description still empty: only a toast is shown, and the submit count
        // must stay where it was.
        form.findViewById(R.id.btn_commit_confirm).performClick();
        assertEquals(form.getString(R.string.please_input_description_content), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.hits("/app/suggestion/submit"));

        // Grid cell 0 starts TakePhotoActivity for a result instead of showing a photo.
        GridView grid = (GridView) form.findViewById(R.id.gv_upload);
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult take = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(TakePhotoActivity.class.getName(), take.intent.getComponent().getClassName());
        // A three-byte file in the app's files directory gives bytes that can be compared after
        // the upload round trip.
        File photo = new File(form.getFilesDir(), "suggestion.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{7, 8, 9});
        out.close();
        // The photo's path returns under "photo_path" as the taken photo's result, after which the
        // grid holds two cells.
        shadowOf(form).receiveResult(take.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
        assertEquals(2, grid.getAdapter().getCount());

        ((TextView) form.findViewById(R.id.describe_content)).setText("电梯按钮应加装防护罩");
        // the button takes a click again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting is asynchronous; the form finishes once the backend has accepted it.
        form.findViewById(R.id.btn_commit_confirm).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // A new records screen loads its list from the backend, so it sees the suggestion just
        // sent.
        final SuggestionRecordActivity records = Robolectric.buildActivity(SuggestionRecordActivity.class, new Intent()).setup().get();
        final ListView list = ((PullToRefreshListView) records.findViewById(R.id.ptr_lv)).getRefreshableView();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the pull-to-refresh header and footer, the load-more footer, and two records
                return list.getAdapter().getCount() == 5;
            }
        });
        // Position 1 skips the pull header; the record there carries the description typed above.
        ItemAllTextView des = (ItemAllTextView) list.getAdapter().getView(1, null, list).findViewById(R.id.itv_upload_des);
        assertEquals("电梯按钮应加装防护罩", des.getContent());
        SuggestionRecordEntity record = (SuggestionRecordEntity) list.getAdapter().getItem(1);
        // The picture's src is a path relative to ApiUrls.baseUrl, and the download must give back
        // exactly the bytes 7, 8, 9.
        assertArrayEquals(new byte[]{7, 8, 9}, read(ApiUrls.baseUrl + record.getPic().get(0).getSrc()));
    }

    private static String content(Activity activity, int id) {
        return ((ItemAllTextView) activity.findViewById(id)).getContent();
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1 and gives back all bytes, an
     * empty array for an empty body; try-with-resources closes the stream even when a read throws.
     */
    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
