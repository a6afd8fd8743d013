/*
 * Covers the task screens against the test backend. It tests the to-do, done and overdue lists
 * with paging, pull refresh and the kind filter. It also tests the detail screen, offline caching
 * into the local database, and the rectification screen with its photo, duty and time pickers.
 * openRectify and openDetail store the host, the detail and the intents they were started with in
 * fields. A test can therefore deliver each result by hand in order, rectification to detail and
 * then detail to host, and then poll the host's lists for the change. Each test signs in again and
 * clears the download cache first, and leftover main-thread work runs after it.
 */
package com.lorlatec.wuye.app.my_tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.my_tasks.cache.MyTaskCacheActivity;
import com.lorlatec.wuye.app.my_tasks.entity.MyTasksListEntity;
import com.lorlatec.wuye.app.my_tasks.fragment.HasdoTasksFragment;
import com.lorlatec.wuye.app.my_tasks.fragment.OverdueTasksFragment;
import com.lorlatec.wuye.app.my_tasks.fragment.TodoTasksFragment;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.db.entity.ReportedEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeView;
import com.lorlatec.wuye.widget.wheelpicker.WheelPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import database.DbManager;
import stubs.backend.BackendStub;

/**
 * My tasks: the three lists, a task's detail, keeping tasks for offline use, rectifying a task
 * and keeping a rectification as a draft.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTasksTest {
    /**
     * Stub backend with per-path request counts, compared before and after an action to prove
     * whether a request was made.
     */
    private BackendStub backend;
    private Application app;
    /** What openRectify went through: the lists, the detail it opened (and how), the rectification's intent. */
    private MyTasksActivity host;
    private MyTaskDescriptionActivity detail;
    /**
     * The intent the host started the detail with, under which the detail's result goes back to
     * the host.
     */
    private Intent detailIntent;
    /**
     * The intent the detail started the rectification with, used to hand the rectification's
     * result to the detail.
     */
    private Intent rectifyIntent;

    @Before
    public void logIn() throws Exception {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // zhangsan's user type gives a rectification the departments to choose its duty from
        TestBackend.signIn("zhangsan", "123456");
        // Clears the download service's cache, so the cache screen in each test starts without
        // tasks kept by an earlier one.
        DownloadService.getCacheManager(app).clearCache();
    }

    /** Runs what the last clicks left queued (ButterKnife enables its buttons again this way). */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListsShowTheUsersTasksPageOnAndFilter() throws Exception {
        MyTasksActivity host = Robolectric.buildActivity(MyTasksActivity.class).setup().get();
        ListView todo = list(host, TodoTasksFragment.class);
        // Ten tasks fill the first page; tasks unwraps the adapter, so the header and footers are
        // not counted.
        TestBackend.waitFor(() -> tasks(todo).getCount() == 10);
        assertEquals("1号楼大堂卫生检查", ((MyTasksListEntity) tasks(todo).getItem(0)).getDes());

        // the load-more footer brings the last two
        clickFooter(todo);
        // The second page adds two, twelve in all.
        TestBackend.waitFor(() -> tasks(todo).getCount() == 12);

        // a pull refresh starts again from the first page, and then ends
        PullToRefreshListView pull = pull(host, TodoTasksFragment.class);
        pullDown(pull);
        // A refresh reloads only the first page, so the count falls back to ten.
        TestBackend.waitFor(() -> tasks(todo).getCount() == 10);
        // Runs delayed main-thread work for one second so the refresh indicator can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(pull.isRefreshing());

        // only the temporary ones
        ((android.widget.Spinner) host.findViewById(R.id.sp_task_kind)).setSelection(2);
        // Runs the spinner's selection callback, which reloads the list for the chosen kind.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.waitFor(() -> tasks(todo).getCount() == 4);
        assertEquals("2", ((MyTasksListEntity) tasks(todo).getItem(1)).getTask_type());

        ListView done = list(host, HasdoTasksFragment.class);
        ListView overdue = list(host, OverdueTasksFragment.class);
        // The other tabs load on their own, and two tasks each are waited for.
        TestBackend.waitFor(() -> tasks(done).getCount() == 2 && tasks(overdue).getCount() == 2);
        assertEquals("1号楼外墙清洗", ((MyTasksListEntity) tasks(done).getItem(0)).getDes());
        assertEquals("6号楼水泵房巡查", ((MyTasksListEntity) tasks(overdue).getItem(0)).getDes());
    }

    @Test
    public void aTappedTaskOpensItsDetail() throws Exception {
        MyTasksActivity host = Robolectric.buildActivity(MyTasksActivity.class).setup().get();
        ListView todo = list(host, TodoTasksFragment.class);
        TestBackend.waitFor(() -> tasks(todo).getCount() == 10);
        // List position 1 is the first task, because position 0 is the list's header.
        MyTaskDescriptionActivity detail = openDetail(host, todo, 1);

        // The detail's fields fill once the task's info reply arrives.
        TestBackend.waitFor(() -> text(detail, R.id.tv_task_des).equals("1号楼大堂卫生检查"));
        assertEquals("状态：待办", text(detail, R.id.tv_task_status));
        assertEquals("备注：请拍照上传", text(detail, R.id.tv_task_marks));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_rectify).getVisibility());
    }

    @Test
    public void chosenTasksAreKeptAndListedOnceCached() throws Exception {
        MyTasksActivity host = Robolectric.buildActivity(MyTasksActivity.class).setup().get();
        ListView todo = list(host, TodoTasksFragment.class);
        TestBackend.waitFor(() -> tasks(todo).getCount() == 10);

        // 缓存 opens select mode; two tasks are ticked and kept
        host.findViewById(R.id.textView_titleBarRight).performClick();
        // Select mode is on once the choice bar shows.
        TestBackend.waitFor(() -> host.findViewById(R.id.layout_cache_choice).getVisibility() == View.VISIBLE);
        // Positions 1 and 2 tick the first two tasks.
        todo.performItemClick(null, 1, 1);
        todo.performItemClick(null, 2, 2);
        host.findViewById(R.id.btn_check_cache).performClick();

        // Both ticked tasks are written to the cache table, and the first row is task 5001 of type
        // 1.
        List<CacheEntity> rows = DbManager.getCacheDao().loadAll();
        assertEquals(2, rows.size());
        assertEquals("5001", rows.get(0).getTaskId());
        assertEquals("1", rows.get(0).getType());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MyTaskCacheActivity.class.getName(), started.getComponent().getClassName());

        MyTaskCacheActivity cache = Robolectric.buildActivity(MyTaskCacheActivity.class, started).setup().get();
        ListView cached = (ListView) cache.findViewById(R.id.lv_cache);
        // Both cache rows must show the cached state, meaning their replies have been stored.
        TestBackend.waitFor(() -> cached.getAdapter().getCount() == 2
                && "已缓存".equals(rowText(cached, 0, R.id.tv_cache_state))
                && "已缓存".equals(rowText(cached, 1, R.id.tv_cache_state)));
        assertEquals("1号楼大堂卫生检查", rowText(cached, 0, R.id.tv_task_des));

        // a kept task opens from its stored reply, without asking the server
        int asked = backend.hits("/app/task/info");
        // Opening a kept task uses the stored reply, as the unchanged info hit count below shows.
        cached.performItemClick(null, 0, 0);
        Intent offline = shadowOf(cache).getNextStartedActivity();
        MyTaskDescriptionActivity detail = Robolectric.buildActivity(MyTaskDescriptionActivity.class, offline).setup().get();
        assertEquals("1号楼大堂卫生检查", text(detail, R.id.tv_task_des));
        assertEquals(asked, backend.hits("/app/task/info"));
    }

    @Test
    public void aRectificationWithAPhotoIsAcceptedAndTheTaskLeavesTheToDoList() throws Exception {
        MyTaskRectifyDetailActivity rectify = openRectify();
        pickPhoto(rectify);
        describe(rectify, "已清扫干净");
        chooseDuty(rectify);
        chooseCompletionTime(rectify);
        // With a photo, description, duty and completion time all set, submitting sends the
        // rectification.
        rectify.findViewById(R.id.btn_submit).performClick();

        TestBackend.waitFor(rectify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rectify).getResultCode());
        // the detail closes; the to-do list loses the task and the done list gains it
        shadowOf(detail).receiveResult(rectifyIntent, Activity.RESULT_OK, shadowOf(rectify).getResultIntent());
        // An OK result from the rectification closes the detail.
        assertTrue(detail.isFinishing());
        // The detail's result makes the host reload; the to-do list then starts with the next task
        // and the done list grows from two to three.
        shadowOf(host).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        ListView todo = list(host, TodoTasksFragment.class);
        ListView done = list(host, HasdoTasksFragment.class);
        TestBackend.waitFor(() -> "2号楼电梯厅卫生检查".equals(((MyTasksListEntity) tasks(todo).getItem(0)).getDes())
                && tasks(done).getCount() == 3);

        // the task is reported with the description, and the photo is kept by the server
        Intent reopen = new Intent(app, MyTaskDescriptionActivity.class).putExtra("taskid", "5001");
        // Reopened from the backend, the task now shows as reported.
        MyTaskDescriptionActivity reported = Robolectric.buildActivity(MyTaskDescriptionActivity.class, reopen).setup().get();
        TestBackend.waitFor(() -> text(reported, R.id.tv_task_status).equals("状态：已上报"));
        assertTrue(text(reported, R.id.tv_task_records).endsWith("已清扫干净"));
        // The stub serves the upload as media/1.jpg, and its bytes must equal the three written by
        // pickPhoto.
        try (Response media = new OkHttpClient().newCall(new Request.Builder().url(backend.getUrl() + "media/1.jpg").build()).execute()) {
            assertArrayEquals(new byte[]{1, 2, 3}, media.body().bytes());
        }
    }

    @Test
    public void aRectificationWithoutACompletionTimeIsRefusedBeforeSending() throws Exception {
        // Baseline of rectify requests; a missing completion time must send none.
        int sent = backend.hits("/app/task/rectify");
        MyTaskRectifyDetailActivity rectify = openRectify();
        pickPhoto(rectify);
        describe(rectify, "已清扫干净");
        rectify.findViewById(R.id.btn_submit).performClick();

        assertEquals("请选择完成时间", ShadowToast.getTextOfLatestToast());
        assertFalse(rectify.isFinishing());
        assertEquals(sent, backend.hits("/app/task/rectify"));
    }

    @Test
    public void aSavedDraftComesBackWhenTheTaskIsOpenedAgain() throws Exception {
        int sent = backend.hits("/app/task/rectify");
        MyTaskRectifyDetailActivity rectify = openRectify();
        describe(rectify, "明天处理");
        chooseDuty(rectify);
        chooseCompletionTime(rectify);
        // Save asks for confirmation, and the positive button keeps the draft.
        rectify.findViewById(R.id.btn_save).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation queued, including closing the screen.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(rectify.isFinishing());
        List<ReportedEntity> drafts = DbManager.getReportedDao().loadAll();
        // One draft is stored locally and nothing is sent.
        assertEquals(1, drafts.size());
        assertEquals(sent, backend.hits("/app/task/rectify"));

        // openRectify replaces host, detail and both intents, so the results below go to this new
        // detail.
        MyTaskRectifyDetailActivity again = openRectify();
        // The draft's description and duty are restored into the new screen.
        assertEquals("明天处理", ((ItemTextWriteDescribeView) again.findViewById(R.id.itw_taskdes_reason)).getContent());
        assertEquals("工程部", ((ItemAllTextView) again.findViewById(R.id.itv_duty)).getContent());

        // sent from the draft, the task is reported and its detail closes
        again.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(again::isFinishing);
        shadowOf(detail).receiveResult(rectifyIntent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertTrue(detail.isFinishing());
        // Sending from the draft removes it from the local table.
        assertTrue(DbManager.getReportedDao().loadAll().isEmpty());
    }

    @Test
    public void aNameSearchInTheDutyPickerAfterTurningToAnotherDepartmentChoosesTheMatch() throws Exception {
        // a name search after turning to another department confirms the match, not the department turned to
        MyTaskRectifyDetailActivity rectify = openRectify();
        rectify.findViewById(R.id.itv_duty).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // the left wheel comes to rest on 保洁部, as after a swipe; "赵" leaves 工程部 alone
        rectify.onItemSelected((WheelPicker) picker.findViewById(R.id.wheel_left), "保洁部", 1);
        ((TextView) picker.findViewById(R.id.et_search)).setText("赵");
        // Confirming must take the search match 赵工 and not the department the left wheel stopped
        // on.
        picker.findViewById(R.id.button_confirm).performClick();
        assertEquals("赵工", ((ItemAllTextView) rectify.findViewById(R.id.itv_duty)).getContent());
    }

    /** The first to-do task's detail, then its rectification screen as the detail starts it. */
    private MyTaskRectifyDetailActivity openRectify() throws Exception {
        // Kept in fields so a test can later hand results back to this host and detail.
        host = Robolectric.buildActivity(MyTasksActivity.class).setup().get();
        ListView todo = list(host, TodoTasksFragment.class);
        TestBackend.waitFor(() -> tasks(todo).getCount() == 10);
        detail = openDetail(host, todo, 1);
        // The rectify button shows once the task's detail has loaded.
        TestBackend.waitFor(() -> detail.findViewById(R.id.btn_rectify).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_rectify).performClick();
        // The rectification is started for a result, and its intent is kept for handing that
        // result back.
        rectifyIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        MyTaskRectifyDetailActivity rectify = Robolectric.buildActivity(MyTaskRectifyDetailActivity.class,
                rectifyIntent).setup().get();
        // the duty's reply has come when the phrases to describe with show
        TestBackend.waitFor(() -> rectify.findViewById(R.id.describe_hints_scroll).getVisibility() == View.VISIBLE);
        return rectify;
    }

    /** The duty wheel opens on the first department, 工程部, which is confirmed. */
    private static void chooseDuty(MyTaskRectifyDetailActivity rectify) {
        rectify.findViewById(R.id.itv_duty).performClick();
        // Confirming without turning the wheel takes its first department.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        assertEquals("工程部", ((ItemAllTextView) rectify.findViewById(R.id.itv_duty)).getContent());
    }

    private MyTaskDescriptionActivity openDetail(MyTasksActivity host, ListView todo, int position) {
        // The item is clicked with the same position and id; position 1 must be task 5001, as
        // asserted below.
        todo.performItemClick(null, position, position);
        detailIntent = shadowOf(host).getNextStartedActivity();
        assertEquals("5001", detailIntent.getStringExtra("taskid"));
        return Robolectric.buildActivity(MyTaskDescriptionActivity.class, detailIntent).setup().get();
    }

    /** The add cell opens the camera screen, which returns a photo. */
    private void pickPhoto(MyTaskRectifyDetailActivity rectify) throws Exception {
        View grid = rectify.findViewById(R.id.ipv_task_pv);
        // The photo grid's clickable cells are the first AdapterView inside the view, found depth
        // first.
        android.widget.AdapterView<?> cells = findAdapterView(grid);
        // Cell 0 is the add cell while no photo is picked.
        cells.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(rectify).getNextStartedActivityForResult();
        // A three-byte file in the cache directory is handed back, and the same bytes are later
        // read from the server.
        File photo = new File(app.getCacheDir(), "scene.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The camera's reply carries the file path under photo_path.
        shadowOf(rectify).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("photo_path", photo.getAbsolutePath()));
    }

    /**
     * Searches depth first, children in order, and returns the first AdapterView, or null when the
     * subtree has none.
     */
    private static android.widget.AdapterView<?> findAdapterView(View view) {
        if (view instanceof android.widget.AdapterView) {
            return (android.widget.AdapterView<?>) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.AdapterView<?> found = findAdapterView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void describe(MyTaskRectifyDetailActivity rectify, String text) {
        ((ItemTextWriteDescribeView) rectify.findViewById(R.id.itw_taskdes_reason)).setEditeContent(text);
    }

    /** The completion time picker, confirmed as it opens (61 minutes from now). */
    private static void chooseCompletionTime(MyTaskRectifyDetailActivity rectify) {
        rectify.findViewById(R.id.itv_complete_time).performClick();
        // Confirming takes the time the picker opens on.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
    }

    private static ListView list(MyTasksActivity host, Class<? extends Fragment> type) {
        return pull(host, type).getRefreshableView();
    }

    private static PullToRefreshListView pull(MyTasksActivity host, Class<? extends Fragment> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // The fragment's view must already exist, and the first fragment of the type wins.
                return (PullToRefreshListView) fragment.getView().findViewById(R.id.ptr_lv);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pullDown(View view) {
        // The finger goes down at y 10 and moves in ten steps of 40 from 50 to 410, each event
        // time offset by its y, then lifts at t + 500.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 410; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    private static ListAdapter tasks(ListView list) {
        // Unwraps the header adapter, so counts and items cover only the tasks and not the header
        // or footers.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void clickFooter(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The load-more footer is the adapter's last position.
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        footer.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view at the position and reads one of its text views.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
