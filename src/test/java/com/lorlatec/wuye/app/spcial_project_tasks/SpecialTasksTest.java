/*
 * Drives the special tasks screen, WorkOrderActivity, whose pager holds one list fragment for each
 * task state, against TestBackend. The helpers find a tab's page by fragment class, searching
 * nested child fragment managers too. They read rows through the unwrapped adapter, so row indexes
 * skip the pull header, while performItemClick on the ListView itself still counts the header.
 * After each action a test polls with TestBackend.waitFor until the reply shows, then reads the
 * task back from the backend through stored() or counts hits to see whether a request went out.
 * The offline test follows a task through DbManager's cache table and SpicialProjectCacheActivity.
 */
package com.lorlatec.wuye.app.spcial_project_tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.photograph.TakePhotoActivity;
import com.lorlatec.wuye.app.scan_code.ScanCodeActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.cache.SpicialProjectCacheActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.AwaitAllocationTaskEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.NeedModificationTaskEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.fragments.AlreadyQualifiedFragment;
import com.lorlatec.wuye.app.spcial_project_tasks.fragments.AwaitAllocationFragment;
import com.lorlatec.wuye.app.spcial_project_tasks.fragments.CompletedFragment;
import com.lorlatec.wuye.app.spcial_project_tasks.fragments.NeedModificationFragment;
import com.lorlatec.wuye.app.spcial_project_tasks.fragments.PastDueFragment;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.download_file.DownloadService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import database.DbManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.backend.BackendStub;

/**
 * Special tasks: the awaiting list and allocating a task, closing a past-due staff report, the sent
 * tasks' lists and details, and a past-due task kept for offline use.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTasksTest {
    /**
     * Used both for hit counts and for its URL in stored().
     */
    private BackendStub backend;
    /**
     * The application context builds intents, gives the latest popup window through its shadow,
     * and reaches the download cache.
     */
    private Application app;

    @Before
    public void logIn() throws Exception {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        TestBackend.signIn("zhangsan", "123456");
        // The download cache is emptied before each test so tasks cached by one test do not show
        // up in the next.
        DownloadService.getCacheManager(app).clearCache();
    }

    @After
    public void settle() {
        // Runs whatever the test left posted on the main looper before it ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void awaitingTasksAreListedAndOneAllocatedLeavesTheList() throws Exception {
        WorkOrderActivity tasks = open();
        ListView awaiting = list(tasks, AwaitAllocationFragment.class);
        // rows() counts tasks only, so 3 means three tasks; item 1 is the second task, 8101.
        TestBackend.waitFor(() -> rows(awaiting).getCount() == 3);
        assertEquals("8101", ((AwaitAllocationTaskEntity) rows(awaiting).getItem(1)).getId());
        assertEquals("标题：2号楼消防通道检查", rowText(awaiting, 1, R.id.tv_title));
        assertEquals("上传类型：总部考核", rowText(awaiting, 1, R.id.tv_task_type));

        // sorted by due time, latest first; then the staff reports only
        tasks.findViewById(R.id.relativeLayout_right).performClick();
        // The filter popup is read from the application's latest popup window; list row 4 is the
        // sort whose effect is checked next.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(R.id.lv_select_list)).performItemClick(null, 4, 4);
        // The sort is done once 8103 heads the list; the wait is needed because the list reloads
        // asynchronously.
        TestBackend.waitFor(() -> "8103".equals(((AwaitAllocationTaskEntity) rows(awaiting).getItem(0)).getId()));
        ((android.support.design.widget.TabLayout) popup.findViewById(R.id.tab_select_title)).getTabAt(1).select();
        ((android.widget.GridView) popup.findViewById(R.id.gv_task_type1)).performItemClick(null, 0, 0);
        // Tab 1 of the popup holds the task kinds; kind 0 with "sure" leaves the one staff report.
        popup.findViewById(R.id.btn_sure).performClick();
        TestBackend.waitFor(() -> rows(awaiting).getCount() == 1);
        // a kind no awaiting task has: the emptied list is told, so its empty hint shows
        tasks.findViewById(R.id.relativeLayout_right).performClick();
        ((android.widget.GridView) popup.findViewById(R.id.gv_task_type1)).performItemClick(null, 1, 1);
        // The popup's view captured at the first opening is used again; kind 1 matches no awaiting
        // task.
        popup.findViewById(R.id.btn_sure).performClick();
        TestBackend.waitFor(() -> rows(awaiting).getCount() == 0);
        // An empty list alone is not enough; the assertion needs the empty view to be shown.
        assertTrue(awaiting.getEmptyView().isShown());
        // Clearing the filters reloads all three tasks.
        popup.findViewById(R.id.btn_clear).performClick();
        TestBackend.waitFor(() -> rows(awaiting).getCount() == 3);

        // the scan and take-photo buttons
        tasks.findViewById(R.id.button_scan_code).performClick();
        assertEquals(ScanCodeActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        tasks.findViewById(R.id.button_take_photo).performClick();
        Intent photo = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The photo button asks TakePhotoActivity to take a photo first through the
        // "is_take_photo_first" extra.
        assertTrue(photo.getBooleanExtra("is_take_photo_first", false));

        // The allocate button of item 1 (task 8101) opens the detail screen with that id as
        // "taskid".
        rows(awaiting).getView(1, null, awaiting).findViewById(R.id.button_allocation).performClick();
        Intent started = shadowOf(tasks).getNextStartedActivity();
        assertEquals("8101", started.getStringExtra("taskid"));
        AwaitAllocationDetailActivity detail = Robolectric.buildActivity(AwaitAllocationDetailActivity.class, started).setup().get();
        TextView info = (TextView) detail.findViewById(R.id.tv_task_info);
        TestBackend.waitFor(() -> info.getText().toString().startsWith("标题：2号楼消防通道检查"));
        // the picker opens once the people have arrived
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        TestBackend.waitFor(() -> {
            // The receiver is clicked again on each poll, because a click before the people arrive
            // opens no picker.
            detail.findViewById(R.id.tv_receiver).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != before;
        });
        // Item 0 is 李四 of 工程部, which the receiver line then shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("责任人：工程部 - 李四", ((TextView) detail.findViewById(R.id.tv_receiver)).getText().toString());
        detail.findViewById(R.id.btn_submit).performClick();

        TestBackend.waitFor(detail::isFinishing);
        // After the submit, the stored task must be "sent" to receiver 1002, and the awaiting list
        // drops from three tasks to two.
        JsonObject task = stored("8101").getAsJsonObject("task");
        assertEquals("sent", task.get("state").getAsString());
        assertEquals("1002", task.get("receiverid").getAsString());
        TestBackend.waitFor(() -> rows(awaiting).getCount() == 2);
    }

    @Test
    public void aPastDueStaffReportIsClosed() throws Exception {
        WorkOrderActivity tasks = open();
        ListView pastDue = list(tasks, PastDueFragment.class);
        TestBackend.waitFor(() -> rows(pastDue).getCount() == 2);
        // Item 0 of the past-due list is the staff report closed below; its button reads "关闭"
        // instead of complete.
        View row = rows(pastDue).getView(0, null, pastDue);
        assertEquals("标题：墙面维修", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        TextView close = (TextView) row.findViewById(R.id.button_complete);
        assertEquals("关闭", close.getText().toString());

        close.performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // One task, 8104, stays; the closed 8105 is stored as "completed" with status "6".
        TestBackend.waitFor(() -> rows(pastDue).getCount() == 1);
        assertEquals("8104", ((AwaitAllocationTaskEntity) rows(pastDue).getItem(0)).getId());
        JsonObject task = stored("8105").getAsJsonObject("task");
        assertEquals("completed", task.get("state").getAsString());
        assertEquals("6", task.get("status").getAsString());
    }

    @Test
    public void theSentTabsListTheirTasksAndOpenTheirDetails() throws Exception {
        WorkOrderActivity tasks = open();
        ListView needChange = list(tasks, NeedModificationFragment.class);
        TestBackend.waitFor(() -> rows(needChange).getCount() == 2);
        assertEquals("需整改", rowText(needChange, 1, R.id.tv_task_status));
        // Item positions on the ListView count the pull header, so position 2 is the second task,
        // the one rowText read as index 1.
        needChange.performItemClick(null, 2, 2);
        Intent started = shadowOf(tasks).getNextStartedActivity();
        // The need-modification tab opens its detail with type "1".
        assertEquals("1", started.getStringExtra("type"));
        AlreadyAllocationDetailActivity sent = Robolectric.buildActivity(AlreadyAllocationDetailActivity.class, started).setup().get();
        ListView records = (ListView) sent.findViewById(R.id.lv_schedule);
        // The record list gets its adapter only once the reply arrives, so a null adapter is
        // waited out.
        TestBackend.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2);
        assertTrue(((TextView) sent.findViewById(R.id.tv_task_info)).getText().toString().contains("责任人：赵六"));
        // Record 1 holds the requested change as "需整改描述: " followed by its text.
        assertEquals("需整改描述: 除臭不彻底，重新处理", ((TextView) records.getAdapter()
                .getView(1, null, records).findViewById(R.id.tv_task_des)).getText().toString());

        ListView qualified = list(tasks, AlreadyQualifiedFragment.class);
        TestBackend.waitFor(() -> rows(qualified).getCount() == 1);
        assertEquals("已合格", rowText(qualified, 0, R.id.tv_task_status));
        // Position 1 on the ListView is the qualified tab's only task, index 0 in rows().
        qualified.performItemClick(null, 1, 1);
        AlreadyAllocationDetailActivity checked = Robolectric.buildActivity(AlreadyAllocationDetailActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        TextView checkedInfo = (TextView) checked.findViewById(R.id.tv_task_info);
        // The detail text fills in asynchronously and must show the qualified state.
        TestBackend.waitFor(() -> checkedInfo.getText().toString().contains("状态：已合格"));

        ListView completed = list(tasks, CompletedFragment.class);
        TestBackend.waitFor(() -> rows(completed).getCount() == 1);
        assertEquals("发布人：王经理", rowText(completed, 0, R.id.tv_name));
        // The completed tab opens a different screen, HasCompletedDetailActivity.
        completed.performItemClick(null, 1, 1);
        HasCompletedDetailActivity done = Robolectric.buildActivity(HasCompletedDetailActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        TextView doneInfo = (TextView) done.findViewById(R.id.tv_task_info);
        TestBackend.waitFor(() -> doneInfo.getText().toString().startsWith("标题：车库标识更新"));
    }

    @Test
    public void aPastDueTaskKeptOfflineIsFetchedByTheQueueAndOpensAndCompletesFromTheCache() throws Exception {
        WorkOrderActivity tasks = open();
        ListView pastDue = list(tasks, PastDueFragment.class);
        TestBackend.waitFor(() -> rows(pastDue).getCount() == 2);
        // Tab 2 is the past-due page, switched to select mode so tasks can be picked for caching.
        selectMode(tasks, 2);
        View choice = page(tasks, PastDueFragment.class).findViewById(R.id.layout_cache_choice);
        TestBackend.waitFor(() -> choice.getVisibility() == View.VISIBLE);
        // Position 2 picks the second past-due task, 8104, and the cache button then stores only
        // that one.
        pastDue.performItemClick(null, 2, 2);
        choice.findViewById(R.id.btn_check_cache).performClick();

        List<CacheEntity> kept = DbManager.getCacheDao().loadAll();
        assertEquals(1, kept.size());
        assertEquals("8104", kept.get(0).getTaskId());
        Intent started = shadowOf(tasks).getNextStartedActivity();
        assertEquals(SpicialProjectCacheActivity.class.getName(), started.getComponent().getClassName());
        // The cache screen is told it was opened from the past-due tab through "is_pustdue".
        assertTrue(started.getBooleanExtra("is_pustdue", false));

        // the queue runs when the cache screen opens and fetches the task
        ActivityController<SpicialProjectCacheActivity> screen = Robolectric.buildActivity(SpicialProjectCacheActivity.class, started).setup();
        SpicialProjectCacheActivity cache = screen.get();
        // Fragment 1 of the new screen holds the list that shows fetched tasks.
        RecyclerView done = cachedList(cache, 1);
        // Cache status "2" marks the task as fetched, after exactly one request to the cache path.
        TestBackend.waitFor(() -> "2".equals(DbManager.getCacheDao().loadAll().get(0).getCacheStatus()));
        assertEquals(1, backend.hits("/app/special/cache"));
        // Main looper work is run over 300 ms so the list can take up the fetched task.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        TestBackend.waitFor(() -> done.getAdapter().getItemCount() == 1);

        // it opens from the stored reply without asking the server
        int asked = backend.hits("/app/task/detail");
        // Without a measure and layout the RecyclerView has made no child views, and getChildAt(0)
        // would be null.
        done.measure(0, 0);
        done.layout(0, 0, 1000, 1000);
        assertEquals("标题：水泵房漏水维修", ((TextView) done.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        done.getChildAt(0).findViewById(R.id.button_complete).performClick();
        CompleteDetailActivity detail = Robolectric.buildActivity(CompleteDetailActivity.class,
                shadowOf(cache).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.tv_task_info)).getText().toString().startsWith("标题：水泵房漏水维修"));
        // An unchanged detail count shows the screen opened from the stored reply.
        assertEquals(asked, backend.hits("/app/task/detail"));
        // turned, the cache screen is built again, its new cached tab after the two the system kept
        RecyclerView again = cachedList(screen.recreate().get(), 3);
        TestBackend.waitFor(() -> again.getAdapter().getItemCount() == 1);

        ((EditText) detail.findViewById(R.id.et_describe)).setText("已更换水泵密封圈");
        // A completion with text goes to the backend; afterwards the task's last record holds the
        // text and the cache table is empty.
        detail.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(detail::isFinishing);
        JsonObject task = stored("8104");
        assertEquals("completed", task.getAsJsonObject("task").get("state").getAsString());
        JsonArray records = task.getAsJsonArray("record_list");
        assertEquals("已更换水泵密封圈", records.get(records.size() - 1).getAsJsonObject().get("des").getAsString());
        assertEquals(0, DbManager.getCacheDao().loadAll().size());
    }

    @Test
    public void cachingWithNothingPickedAndCompletingWithoutATextAreRefused() throws Exception {
        WorkOrderActivity tasks = open();
        ListView awaiting = list(tasks, AwaitAllocationFragment.class);
        TestBackend.waitFor(() -> rows(awaiting).getCount() == 3);
        // Tab 0, the awaiting page, goes into select mode, and the cache button is pressed with no
        // task picked.
        selectMode(tasks, 0);
        View choice = page(tasks, AwaitAllocationFragment.class).findViewById(R.id.layout_cache_choice);
        TestBackend.waitFor(() -> choice.getVisibility() == View.VISIBLE);
        choice.findViewById(R.id.btn_check_cache).performClick();
        assertEquals("请选择要缓存的任务", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DbManager.getCacheDao().loadAll().size());
        // Nothing is cached and no cache screen is started, only the toast is shown.
        assertEquals(null, shadowOf(tasks).getNextStartedActivity());

        int sent = backend.hits("/app/special/complete");
        Intent complete = new Intent(app, CompleteDetailActivity.class).putExtra("taskid", "8103");
        // Opened with just a task id; submitting with an empty description shows a toast, keeps
        // the screen open and sends no request.
        CompleteDetailActivity detail = Robolectric.buildActivity(CompleteDetailActivity.class, complete).setup().get();
        detail.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写说明", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(sent, backend.hits("/app/special/complete"));
    }

    /** The special tasks, started as home starts them. */
    private WorkOrderActivity open() {
        // An explicit intent, as the home screen uses; the idle lets the pager pages run their
        // posted work before the tests read them.
        WorkOrderActivity tasks = Robolectric.buildActivity(WorkOrderActivity.class, new Intent(app, WorkOrderActivity.class))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tasks;
    }

    /** Shows the tab at position and switches it to select mode through the cache tools. */
    private void selectMode(WorkOrderActivity tasks, int tab) {
        ((android.support.v4.view.ViewPager) tasks.findViewById(R.id.full_view_pager)).setCurrentItem(tab);
        // The idle lets the chosen page settle before the cache tools dialog opens.
        shadowOf(Looper.getMainLooper()).idle();
        tasks.findViewById(R.id.imageView_cache_download).performClick();
        android.app.Dialog tools = ShadowDialog.getLatestDialog();
        // The first ListView in the dialog's view tree holds the tools; item 1 switches on select
        // mode.
        ListView items = find(tools.getWindow().getDecorView(), ListView.class);
        items.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The task's detail as the stand-in now holds it: task and record_list. */
    private JsonObject stored(String id) throws Exception {
        // getUrl() is joined to a path with no leading slash; the reply is parsed as a JSON object
        // with "task" and "record_list", and try-with-resources closes the response.
        Request request = new Request.Builder().url(backend.getUrl() + "app/special/cache?id=" + id).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static ListView list(FragmentActivity host, Class<? extends Fragment> type) {
        return ((PullToRefreshListView) page(host, type).findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }

    private static View page(FragmentActivity host, Class<? extends Fragment> type) {
        // Returns the first fragment of that class whose view has been created, since pages not
        // yet made have no view; if none is found the test fails with an AssertionError.
        for (Fragment fragment : all(host.getSupportFragmentManager().getFragments())) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<Fragment> all(List<Fragment> fragments) {
        // Depth first: each fragment comes before the fragments of its own child manager, so pager
        // pages inside a child fragment are found too.
        List<Fragment> result = new ArrayList<>();
        for (Fragment fragment : fragments) {
            result.add(fragment);
            result.addAll(all(fragment.getChildFragmentManager().getFragments()));
        }
        return result;
    }

    private static RecyclerView cachedList(SpicialProjectCacheActivity cache, int index) {
        // The index follows the order of the activity's fragment manager list, counting fragments
        // kept across a recreate.
        return (RecyclerView) cache.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.swipe_target);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search checks the view itself, then each child depth first, and returns null if
        // nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListAdapter rows(ListView list) {
        // Unwrapping the header adapter makes positions count tasks only; with no adapter yet,
        // EMPTY gives a count of 0 instead of a null pointer.
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? EMPTY : adapter;
    }

    /**
     * Holds no items, so its count is 0 and getView is never asked of it.
     */
    private static final ListAdapter EMPTY = new android.widget.ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0);

    private static String rowText(ListView list, int position, int id) {
        // The position is an index among tasks, without the pull header, because it goes through
        // rows().
        return ((TextView) rows(list).getView(position, null, list).findViewById(id)).getText().toString();
    }
}
