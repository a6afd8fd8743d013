/*
 * Exercises the publication screens against the test backend. The backend stub counts requests per
 * path, so a test compares hit counts before and after an action. Each test signs in afresh and
 * builds MyPublicationActivity. It then waits through rows until each tab fragment shows exactly
 * the expected task titles in order. Results between screens are passed by hand with receiveResult
 * under the intent the screen started, after which the tabs are expected to reload. Helpers tick
 * rows by their check marks, drag a list to trigger a refresh, and press the newest dialog's
 * positive button.
 */
package com.lorlatec.wuye.app.my_publication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.main.CityListActivity;
import com.lorlatec.wuye.app.my_publication.fragment.NotCheckedFragment;
import com.lorlatec.wuye.app.my_publication.fragment.NotPublishFragment;
import com.lorlatec.wuye.app.my_publication.fragment.QualifiedFragment;
import com.lorlatec.wuye.widget.base.ItemAllTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendStub;

/**
 * My publications: the unpublished, not-checked and qualified tabs, publishing and deleting, the
 * estate filter, and checking a publication on its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPublicationTest {
    /**
     * Request counters of the stub backend, read before and after an action to show how many
     * requests it made.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        // Started anew before each test, and every test expects the same starting rows in each
        // tab.
        backend = TestBackend.start();
        TestBackend.signIn("zhangsan", "123456");
    }

    @Test
    public void unpublishedItemsArePublishedOrDeletedAndFilteredByEstate() throws Exception {
        MyPublicationActivity screen = Robolectric.buildActivity(MyPublicationActivity.class).setup().get();
        // The three tabs must first show their starting rows; the unpublished list is kept for the
        // selections below.
        ListView unpublished = rows(screen, NotPublishFragment.class, "3号楼楼道灯不亮", "垃圾桶满溢未清理", "绿化带杂草丛生");
        rows(screen, NotCheckedFragment.class, "2号电梯按钮损坏", "地下车库积水");
        rows(screen, QualifiedFragment.class, "单元门禁失灵");

        // Nothing selected: nothing is sent.
        int sent = backend.hits("/app/publication/publish");
        // Edit mode shows the bottom bar with publish and delete.
        screen.findViewById(R.id.tv_edit).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_delate_bottom).getVisibility());
        screen.findViewById(R.id.tv_publish).performClick();
        // With no row ticked, publishing only shows this toast; the hit count checked later proves
        // nothing was sent here.
        assertEquals("请选择发布的任务", ShadowToast.getTextOfLatestToast());

        // select skips the header, so indexes 0 and 1 are the first two rows.
        select(unpublished, 0);
        select(unpublished, 1);
        screen.findViewById(R.id.tv_publish).performClick();
        // Publishing sends only after the dialog is confirmed.
        confirm();
        // Only the unticked third row stays unpublished.
        rows(screen, NotPublishFragment.class, "绿化带杂草丛生");
        // The two ticked rows go out in a single publish request, one hit more than the baseline.
        assertEquals(sent + 1, backend.hits("/app/publication/publish"));
        // A finished publish leaves edit mode and hides the bar.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_delate_bottom).getVisibility());

        screen.findViewById(R.id.tv_edit).performClick();
        // Back in edit mode, the one remaining row is ticked and deleted, leaving the tab empty.
        select(unpublished, 0);
        screen.findViewById(R.id.tv_delete).performClick();
        confirm();
        // With no titles given, rows waits for an empty tab.
        rows(screen, NotPublishFragment.class);

        // Opened again, the published two wait for the check.
        screen = Robolectric.buildActivity(MyPublicationActivity.class).setup().get();
        // A new screen loads the tabs again, and the two published titles now lead the not-checked
        // tab.
        rows(screen, NotCheckedFragment.class, "3号楼楼道灯不亮", "垃圾桶满溢未清理", "2号电梯按钮损坏", "地下车库积水");
        rows(screen, QualifiedFragment.class, "单元门禁失灵");

        // The filter picks an estate in the city list (翠湖小区), which answers its id.
        screen.findViewById(R.id.relativeLayout_right).performClick();
        ShadowActivity.IntentForResult filter = shadowOf(screen).getNextStartedActivityForResult();
        // The filter opens CityListActivity for a result, with the boolean eid extra set and
        // request code 1092.
        assertEquals("com.lorlatec.wuye.app.main.CityListActivity", filter.intent.getComponent().getClassName());
        assertTrue(filter.intent.getBooleanExtra("eid", false));
        assertEquals(1092, filter.requestCode);
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, filter.intent).setup().get();
        ListView estates = (ListView) cities.findViewById(R.id.listView_estate);
        // The estate list loads from the backend and holds two entries here.
        TestBackend.waitFor(() -> estates.getAdapter().getCount() == 2);
        // Position 1, the second estate, is tapped, and the city list's result intent is then
        // handed back to the screen.
        estates.performItemClick(null, 1, 1);
        shadowOf(screen).receiveResult(filter.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // Filtered by that estate, one not-checked task and no qualified task remain.
        rows(screen, NotCheckedFragment.class, "地下车库积水");
        rows(screen, QualifiedFragment.class);
    }

    @Test
    public void leavingTheFirstTabWhileEditingHidesTheEditButton() throws Exception {
        MyPublicationActivity screen = Robolectric.buildActivity(MyPublicationActivity.class).setup().get();
        rows(screen, NotPublishFragment.class, "3号楼楼道灯不亮", "垃圾桶满溢未清理", "绿化带杂草丛生");
        screen.findViewById(R.id.tv_edit).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_delate_bottom).getVisibility());

        ((ViewPager) screen.findViewById(R.id.full_view_pager)).setCurrentItem(1);
        // Turning to the second page hides the edit button and closes the edit bar, although edit
        // mode was on.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_edit).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_delate_bottom).getVisibility());
    }

    @Test
    public void aPullDownReloadsTheTabsAndTheDetail() throws Exception {
        MyPublicationActivity screen = Robolectric.buildActivity(MyPublicationActivity.class).setup().get();
        ListView unpublished = rows(screen, NotPublishFragment.class, "3号楼楼道灯不亮", "垃圾桶满溢未清理", "绿化带杂草丛生");
        ListView notChecked = rows(screen, NotCheckedFragment.class, "2号电梯按钮损坏", "地下车库积水");
        // a check mark tapped before editing selects its row
        select(unpublished, 0);
        select(unpublished, 0);
        // Each pull must cause exactly one list request, so the two pulls below add two hits.
        int lists = backend.hits("/app/publication/list");
        pull(unpublished);
        pull(notChecked);
        assertEquals(lists + 2, backend.hits("/app/publication/list"));

        // The detail is opened straight from an intent with taskid 104, the id of the not-checked
        // tab's first row in a later test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicationDetailActivity.class).putExtra("taskid", "104");
        PublicationDetailActivity detail = Robolectric.buildActivity(PublicationDetailActivity.class, intent).setup().get();
        int details = backend.hits("/app/publication/detail");
        pull(((PullToRefreshListView) detail.findViewById(R.id.ptr_ListView)).getRefreshableView());
        // The detail's pull reloads it with one detail request.
        assertEquals(details + 1, backend.hits("/app/publication/detail"));
    }

    @Test
    public void anUnpublishedItemIsPublishedFromItsDetail() throws Exception {
        MyPublicationActivity screen = Robolectric.buildActivity(MyPublicationActivity.class).setup().get();
        ListView unpublished = rows(screen, NotPublishFragment.class, "3号楼楼道灯不亮", "垃圾桶满溢未清理", "绿化带杂草丛生");
        rows(screen, NotCheckedFragment.class, "2号电梯按钮损坏", "地下车库积水");
        // Adapter position 3 is the third row, 绿化带杂草丛生, because position 0 is the header; its
        // clickable area opens the detail for a result.
        unpublished.getAdapter().getView(3, null, unpublished).findViewById(R.id.ll_item_not_publish).performClick();
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("103", open.intent.getStringExtra("taskid"));

        final NotPublishTaskDetailActivity detail = Robolectric.buildActivity(NotPublishTaskDetailActivity.class, open.intent).setup().get();
        // The detail is ready once its category has loaded.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "绿化".equals(((ItemAllTextView) detail.findViewById(R.id.itv_category)).getContent());
            }
        });
        // The receiver comes from the same detail reply.
        assertEquals("王五", ((ItemAllTextView) detail.findViewById(R.id.itv_receiver)).getContent());
        detail.findViewById(R.id.btn_publish).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        // The detail's result code is handed back with no data, after which the screen reloads
        // both tabs.
        shadowOf(screen).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
        rows(screen, NotPublishFragment.class, "3号楼楼道灯不亮", "垃圾桶满溢未清理");
        // The published task moves to the front of the not-checked tab.
        rows(screen, NotCheckedFragment.class, "绿化带杂草丛生", "2号电梯按钮损坏", "地下车库积水");
    }

    @Test
    public void aCheckedPublicationShowsItsProgressAndMovesToQualified() throws Exception {
        MyPublicationActivity screen = Robolectric.buildActivity(MyPublicationActivity.class).setup().get();
        ListView notChecked = rows(screen, NotCheckedFragment.class, "2号电梯按钮损坏", "地下车库积水");
        rows(screen, QualifiedFragment.class, "单元门禁失灵");
        // Position 1 is the first row after the header, which carries taskid 104.
        notChecked.performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("104", open.intent.getStringExtra("taskid"));

        final PublicationDetailActivity detail = Robolectric.buildActivity(PublicationDetailActivity.class, open.intent).setup().get();
        final ListView progress = ((PullToRefreshListView) detail.findViewById(R.id.ptr_ListView)).getRefreshableView();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2号电梯按钮损坏".equals(((ItemAllTextView) detail.findViewById(R.id.itv_describe)).getContent());
            }
        });
        // header, pull header and footer, the buttons' footer, and the two records
        assertEquals(2, progress.getAdapter().getCount() - 4);
        // Adapter position 3 is read as the completed record, with its status and completion text.
        View done = progress.getAdapter().getView(3, null, progress);
        assertEquals("已完成", ((TextView) done.findViewById(R.id.tv_task_status)).getText().toString());
        assertEquals("完成描述: 已更换按钮", ((TextView) done.findViewById(R.id.tv_task_des)).getText().toString());
        // The check buttons show while the publication waits for its check.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_btns).getVisibility());

        detail.findViewById(R.id.btn_qualify).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        // Qualifying ends the detail with result code 546, which is given back to the screen
        // unchanged.
        assertEquals(546, shadowOf(detail).getResultCode());
        shadowOf(screen).receiveResult(open.intent, 546, null);
        rows(screen, NotCheckedFragment.class, "地下车库积水");
        // The qualified task joins the front of the qualified tab.
        rows(screen, QualifiedFragment.class, "2号电梯按钮损坏", "单元门禁失灵");
    }

    @Test
    public void aRectificationNeedsItsDescription() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPublicationRectifyActivity.class)
                .putExtra("taskid", "104").putExtra("marks", "2").putExtra("title", "2号电梯按钮损坏");
        final MyPublicationRectifyActivity rectify = Robolectric.buildActivity(MyPublicationRectifyActivity.class, intent).setup().get();
        // Baseline of status requests, so the tap with an empty description can be shown to send
        // nothing.
        int sent = backend.hits("/app/task/set_status");
        rectify.findViewById(R.id.btn_commit_confirm).performClick();
        assertEquals(rectify.getString(R.string.please_input_description_content), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.hits("/app/task/set_status"));

        ((TextView) rectify.findViewById(R.id.describe_content)).setText("按钮仍不灵敏");
        rectify.findViewById(R.id.btn_commit_confirm).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rectify.isFinishing();
            }
        });
        // The result intent carries detail_refresh 1; the default of -1 would show the extra was
        // missing.
        assertEquals(1, shadowOf(rectify).getResultIntent().getIntExtra("detail_refresh", -1));
        MyPublicationActivity screen = Robolectric.buildActivity(MyPublicationActivity.class).setup().get();
        ListView notChecked = rows(screen, NotCheckedFragment.class, "2号电梯按钮损坏", "地下车库积水");
        // Position 1, the first row after the header, is the rectified task, now shown as needing
        // rectification.
        View row = notChecked.getAdapter().getView(1, null, notChecked);
        assertEquals(rectify.getString(R.string.need_to_rectify), ((TextView) row.findViewById(R.id.tv_task_status)).getText().toString());
    }

    /**
     * Returns the first attached fragment of the given class from the activity's fragment manager,
     * or fails the test with the class name when none is attached.
     */
    private static <T extends Fragment> T fragment(MyPublicationActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The tab's list once it shows exactly these task titles. */
    private static ListView rows(final MyPublicationActivity screen, final Class<? extends Fragment> tab,
                                 String... titles) throws Exception {
        // The varargs are copied into a List so they can be compared with equals against the shown
        // titles, order included.
        final List<String> expected = new ArrayList<>();
        for (String title : titles) {
            expected.add(title);
        }
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment fragment = fragment(screen, tab);
                // A fragment without a view yet counts as not ready instead of failing, and an
                // empty titles array waits for an empty tab.
                return fragment.getView() != null && expected.equals(titles(list(fragment)));
            }
        });
        // The list is looked up again after the wait, since the fragment found inside the callback
        // is not kept.
        return list(fragment(screen, tab));
    }

    private static ListView list(Fragment fragment) {
        // The list inside the tab's pull-to-refresh wrapper.
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        if (list.getAdapter() != null) {
            // the pull-to-refresh header and footer, and the load-more footer, are not rows
            for (int i = 1; i < list.getAdapter().getCount() - 2; i++) {
                View row = list.getAdapter().getView(i, null, list);
                titles.add(((TextView) row.findViewById(R.id.tv_task_title)).getText().toString());
            }
        }
        return titles;
    }

    private static void select(ListView list, int index) {
        // index + 1 skips the header, so index 0 is the first row; the iv_delete view is the row's
        // check mark.
        list.getAdapter().getView(index + 1, null, list).findViewById(R.id.iv_delete).performClick();
    }

    /** A finger pulls the list down past its header and lets go; the refresh ends with the reply. */
    private static void pull(ListView list) throws Exception {
        // Climbs two levels from the inner list to its pull-to-refresh wrapper.
        final PullToRefreshListView view = (PullToRefreshListView) list.getParent().getParent();
        long now = SystemClock.uptimeMillis();
        // Moves far past the header's height, so letting go starts a refresh.
        float[] ys = {0, 40, 80, 400, 800};
        for (int i = 0; i < ys.length; i++) {
            // The first event puts the finger down at y 0, and the rest move it down the list, all
            // stamped with the same time.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 800, 0));
        // The release must have started the refresh, and the wait then lasts until the reply ends
        // it.
        assertTrue(view.isRefreshing());
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !view.isRefreshing();
            }
        });
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
