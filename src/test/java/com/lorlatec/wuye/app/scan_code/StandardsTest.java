/*
 * Walks RelateStandardActivity from department to category to standard, each step a fragment
 * tagged "1", "2" or "3" whose pull-to-refresh list fills from TestBackend after a click on the
 * step before. The helpers wait until a tagged fragment exists, has a view and shows the expected
 * number of data rows, and they shift every index by one past the pull header. Picking a standard
 * starts ExamineStandardActivity for a result. The test builds that screen from the captured
 * intent, confirms it, and hands its result back by hand, which makes the first screen finish with
 * the standard's id and name.
 */
package com.lorlatec.wuye.app.scan_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.multipurpose.ExamineStandardActivity;
import com.lorlatec.wuye.widget.base.ItemAllTextView;

import java.util.concurrent.Callable;

import common.UserInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Picking a standard department by department, category and standard, and looking at it.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardsTest {

    @Before
    public void setUp() throws Exception {
        // Only the backend is started; this test never signs in.
        TestBackend.start();
    }

    @Test
    public void aStandardIsPickedThroughDepartmentAndCategory() throws Exception {
        // An empty intent is enough for the department list to load.
        RelateStandardActivity relate = Robolectric.buildActivity(RelateStandardActivity.class, new Intent()).setup().get();
        // Waiting for two data rows means the adapter counts four, since the pull header and
        // footer are counted too.
        ListView departments = listOf(relate, "1", 2);
        assertEquals("设备", rowText(departments, 1));
        // Index 1 is the second department, "设备"; the click is what brings up fragment "2".
        click(departments, 1);

        ListView categories = listOf(relate, "2", 2);
        EditText search = (EditText) fragment(relate, "2").getView().findViewById(R.id.set_search);
        search.setText("消防");
        // The count is read straight after setText with no wait, so the category filter applies as
        // the text changes; "消防" matches no category, leaving only the two extra rows.
        assertEquals(0, categories.getAdapter().getCount() - 2);
        search.setText("照明");
        assertEquals(1, categories.getAdapter().getCount() - 2);
        assertEquals("照明", rowText(categories, 0));
        // The search is emptied before the click, so index 0 refers to the full category list, not
        // the filtered one.
        search.setText("");
        click(categories, 0);

        ListView standards = listOf(relate, "3", 1);
        assertEquals("电梯按钮", rowText(standards, 0));
        click(standards, 0);

        // The standard is opened for a result with request code 1 rather than returned at once.
        ShadowActivity.IntentForResult examine = shadowOf(relate).getNextStartedActivityForResult();
        assertEquals(ExamineStandardActivity.class.getName(), examine.intent.getComponent().getClassName());
        assertEquals(1, examine.requestCode);
        // Robolectric records a started activity but does not launch it, so the test builds it
        // from the recorded intent.
        final ExamineStandardActivity standard = Robolectric.buildActivity(ExamineStandardActivity.class, examine.intent).setup().get();
        // The standard's text arrives from the backend asynchronously, so the check is polled
        // until it matches.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "按钮完好、灵敏，指示灯正常".equals(((ItemAllTextView) standard.findViewById(R.id.itv_word_standard)).getContent());
            }
        });
        assertEquals("设备", ((ItemAllTextView) standard.findViewById(R.id.itv_profession)).getContent());
        assertEquals("电梯", ((ItemAllTextView) standard.findViewById(R.id.itv_category)).getContent());
        standard.findViewById(R.id.btn_commit_confirm).performClick();
        assertTrue(standard.isFinishing());

        // The result is delivered by hand, since nothing passes it back; relate then finishes with
        // result code 1 and the standard's id "301" and name.
        shadowOf(relate).receiveResult(examine.intent, shadowOf(standard).getResultCode(), shadowOf(standard).getResultIntent());
        assertTrue(relate.isFinishing());
        assertEquals(1, shadowOf(relate).getResultCode());
        assertEquals("301", shadowOf(relate).getResultIntent().getStringExtra("id"));
        assertEquals("电梯按钮", shadowOf(relate).getResultIntent().getStringExtra("name"));
    }

    private static Fragment fragment(RelateStandardActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The fragment's list once it holds rows (besides the pull header and footer). */
    private static ListView listOf(final RelateStandardActivity activity, final String tag, final int rows) throws Exception {
        // Until the fragment is added and its view created there is no list to read, so the check
        // returns false rather than failing.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment fragment = fragment(activity, tag);
                if (fragment == null || fragment.getView() == null) {
                    return false;
                }
                ListView list = list(fragment);
                return list.getAdapter() != null && list.getAdapter().getCount() - 2 == rows;
            }
        });
        // The fragment is looked up again because the one inside the callable is not visible
        // outside it.
        return list(fragment(activity, tag));
    }

    private static ListView list(Fragment fragment) {
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }

    private static String rowText(ListView list, int index) {
        // Index counts data rows from 0; adding 1 skips the pull header at adapter position 0, so
        // index 0 reads position 1.
        return ((TextView) list.getAdapter().getView(index + 1, null, list).findViewById(R.id.tv_content)).getText().toString();
    }

    private static void click(ListView list, int index) {
        // The same one-position shift as rowText; no row view or id is passed.
        list.performItemClick(null, index + 1, 0);
    }
}
