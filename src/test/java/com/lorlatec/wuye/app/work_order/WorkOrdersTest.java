/*
 * Robolectric tests that drive the work-order screens against the backend from TestBackend.start()
 * and check what each screen shows and what the backend ends up holding. Each test builds its
 * activities from the intents earlier clicks started, clicks views directly, and uses
 * TestBackend.waitFor to poll until asynchronous loads land. Request counts from backend.hits are
 * read before and after an action, so a test asserts the change rather than a total. The stored
 * helper fetches an order straight from the backend to check what a submit changed. The other
 * helpers find fragment pages, including nested ones, and unwrap header adapters so positions
 * match the data.
 */
package com.lorlatec.wuye.app.work_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.JZYmanageApplication;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.main.MainActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.ApplyForDisableActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.BacklogActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.OrderReportActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.WorkOrderAwaitAllocationDetailActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.WorkOrderCompleteDetailActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.WorkOrderScheduleActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneBaseEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.fragments.WorkOrderAlreadyCompleteFragment;
import com.lorlatec.wuye.app.work_order.await_allocation.fragments.WorkOrderAwaitAllocationFragment;
import com.lorlatec.wuye.app.work_order.cache.WorkOrderCacheActivity;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.widget.base.ItemAddressPhotoView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribePhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import database.DbManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.backend.BackendStub;

/**
 * Work orders: the hub's counts, the backlog's lists and filter, processing, transferring and
 * voiding an order, and orders kept for offline use.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrdersTest {
    /**
     * Set fresh for each test in logIn; its hits(path) count is always compared with a baseline
     * taken in the same test, because sign-in and earlier screen loads also reach it.
     */
    private BackendStub backend;
    private Application app;
    /** The backlog the last openDetail opened its order from (it stays open behind the order). */
    private BacklogActivity openedFrom;

    /**
     * Runs before each test: the backend must be started before signIn can reach it, and the
     * download cache is cleared so cached files from an earlier test cannot change what this one
     * sees.
     */
    @Before
    public void logIn() throws Exception {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        TestBackend.signIn("zhangsan", "123456");
        DownloadService.getCacheManager(app).clearCache();
    }

    /** Runs what the last clicks left queued (ButterKnife enables its buttons again this way). */
    @After
    public void settle() {
        // Runs every task posted to the main looper, so work queued by a test's last clicks
        // finishes before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHubShowsThePendingCountsAndOpensTheBacklog() throws Exception {
        // setup() takes the activity through create, start and resume, which is when the hub asks
        // for its counts.
        WorkOrdersActivity hub = Robolectric.buildActivity(WorkOrdersActivity.class).setup().get();
        GridView grid = (GridView) hub.findViewById(R.id.myGridView_main);
        // The counts arrive asynchronously, so the test polls until the third cell shows its count
        // before reading any other cell.
        TestBackend.waitFor(() -> "3".equals(cellText(grid, 2, R.id.textView_count)));
        assertEquals("待办工单", cellText(grid, 2, R.id.textView_name));
        assertEquals("2", cellText(grid, 0, R.id.textView_count));
        assertEquals("1", cellText(grid, 1, R.id.textView_count));
        assertEquals("2", cellText(grid, 3, R.id.textView_count));

        // The view argument is null and position and id are both 2, so the grid's item listener
        // sees the third cell, the one checked above.
        grid.performItemClick(null, 2, 2);
        // Robolectric starts nothing itself; getNextStartedActivity returns and removes the intent
        // the click recorded.
        assertEquals(BacklogActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theToDoTabListsTheUsersOrdersAndTheFilterNarrowsThem() throws Exception {
        BacklogActivity backlog = Robolectric.buildActivity(BacklogActivity.class).setup().get();
        // Index 0 is the first WorkOrderAwaitAllocationFragment that has a view, in
        // fragment-manager order; list then unwraps the pull-to-refresh view.
        ListView todo = list(backlog, WorkOrderAwaitAllocationFragment.class, 0);
        // orders unwraps the header adapter, so 3 counts data rows only, and it returns an empty
        // adapter until the list is loaded, which keeps the poll from failing early.
        TestBackend.waitFor(() -> orders(todo).getCount() == 3);
        // order reads the wrapped adapter, so index 0 here is the first data row, while clicks on
        // the list itself must add one for the header.
        assertEquals("卫生间漏水", order(todo, 0).getDes());
        assertEquals("楼栋房号：二期 5栋 1单元 301", rowText(todo, 0, R.id.tv_room_number));

        // sort by end time, earliest first
        backlog.findViewById(R.id.relativeLayout_right).performClick();
        // Opening the selector shows a popup window; the latest popup is the one just opened, and
        // its sort list is found inside its content view.
        ListView sorts = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select_list);
        // Position 2 picks the third sort entry; the reload is asynchronous, so the test waits
        // until the first row changes to a different order.
        sorts.performItemClick(null, 2, 2);
        TestBackend.waitFor(() -> "3号楼电梯异响".equals(order(todo, 0).getDes()));

        // filter: kinds, source 业主投诉
        backlog.findViewById(R.id.relativeLayout_right).performClick();
        // A second click on the same view opens a new popup, so the latest popup is read again
        // rather than reusing the earlier reference.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        TabLayout tabs = (TabLayout) popup.findViewById(R.id.tab_select_title);
        // Selecting the second tab fills the sources grid asynchronously, so it is polled until it
        // holds three entries before one is clicked.
        tabs.getTabAt(1).select();
        GridView sources = (GridView) popup.findViewById(R.id.gv_task_type1);
        TestBackend.waitFor(() -> sources.getAdapter().getCount() == 3);
        sources.performItemClick(null, 1, 1);
        // Confirming applies the filter; the next poll expects one row and the popup closed.
        popup.findViewById(R.id.btn_sure).performClick();

        TestBackend.waitFor(() -> orders(todo).getCount() == 1);
        assertEquals("楼上装修噪音投诉", order(todo, 0).getDes());
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

        // a pull asks again with the filter kept, and the refresh ends
        int asked = backend.hits("/app/workorder/await_list");
        PullToRefreshListView pull = (PullToRefreshListView) page(backlog, WorkOrderAwaitAllocationFragment.class, 0)
                .findViewById(R.id.pullToRefreshListView);
        pullDown(pull);
        TestBackend.waitFor(() -> backend.hits("/app/workorder/await_list") == asked + 1);
        // Advancing the looper clock by a second runs delayed tasks, which is what lets the
        // refresh indicator stop before isRefreshing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(pull.isRefreshing());
        // Still one row after the new request shows the filter went with it.
        assertEquals(1, orders(todo).getCount());
    }

    @Test
    public void anOrdersDetailShowsAndSubmittingItWithAPhotoAndSatisfactionMovesItToCompleted() throws Exception {
        // openDetail(2) clicks the third data row, list position 3 under the header, and returns
        // once its title has loaded.
        WorkOrderAwaitAllocationDetailActivity detail = openDetail(2);
        assertEquals("3号楼电梯异响", ((TextView) ((ItemAddressPhotoView) detail.findViewById(R.id.ipa_address_photo))
                .findViewById(R.id.textView_title)).getText().toString());
        // its schedule so far
        detail.findViewById(R.id.iTextView_work_plan).performClick();
        // The schedule screen is built from the intent the click started, since clicks only record
        // intents here.
        WorkOrderScheduleActivity schedule = Robolectric.buildActivity(WorkOrderScheduleActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView steps = (ListView) schedule.findViewById(R.id.listView_schedule);
        assertEquals(1, steps.getAdapter().getCount());
        assertEquals("赵六 派单给 张三", ((TextView) steps.getAdapter().getView(0, null, steps)
                .findViewById(R.id.tv_task_event)).getText().toString());

        // Attaches a photo through the camera screen's result, which the submit below needs.
        attachPhoto(detail);
        ItemTextWriteDescribePhotoView note = (ItemTextWriteDescribePhotoView) detail.findViewById(R.id.itwd_complete_describe);
        note.setEditeContent("已更换电梯导轨");
        // find returns the first RadioGroup in that view's subtree; child 1 is its second button.
        RadioGroup satisfaction = find(detail.findViewById(R.id.iTextView_requite_satisfaction), RadioGroup.class);
        satisfaction.getChildAt(1).performClick();
        detail.findViewById(R.id.btn_commit).performClick();

        // The submit is asynchronous, and the screen finishing is the signal that it succeeded.
        TestBackend.waitFor(detail::isFinishing);
        // Reads the order back from the backend so the test checks what the submit stored, not
        // what the screen displayed.
        JsonObject order = stored("7101");
        assertEquals("2", order.get("list").getAsString());
        assertEquals("2", order.get("satisfaction").getAsString());
        JsonArray plan = order.getAsJsonArray("plan");
        // The newest plan step is the one this submit added, so it should carry the note and the
        // single attached photo.
        JsonObject step = plan.get(plan.size() - 1).getAsJsonObject();
        assertEquals("已更换电梯导轨", step.get("des").getAsString());
        assertEquals(1, step.getAsJsonArray("taskSrc").size());

        // A new backlog loads its list afresh; two rows instead of three show the order has left
        // the to-do tab.
        BacklogActivity backlog = Robolectric.buildActivity(BacklogActivity.class).setup().get();
        ListView todo = list(backlog, WorkOrderAwaitAllocationFragment.class, 0);
        TestBackend.waitFor(() -> orders(todo).getCount() == 2);
    }

    @Test
    public void aSavedDraftOpensFromTheDraftsBoxAndLeavesItOnceSent() throws Exception {
        // Baseline for the submit path; saving a draft must leave this count unchanged.
        int sent = backend.hits("/app/workorder/submit");
        WorkOrderAwaitAllocationDetailActivity detail = openDetail(0);
        ((ItemTextWriteDescribePhotoView) detail.findViewById(R.id.itwd_complete_describe)).setEditeContent("明天带配件上门");
        // Saving asks for confirmation first; the latest dialog is that prompt, and its positive
        // button performs the save.
        detail.findViewById(R.id.btn_save).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posted, after which the detail screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        assertEquals(sent, backend.hits("/app/workorder/submit"));

        // 草稿箱 from the home grid: the four caches, then the draft
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // draftsBox opens the box from the home screen and returns its list.
        ListView box = TestBackend.draftsBox(main);
        assertEquals(5, box.getAdapter().getCount());
        // Index 4 is the last row, the draft, after the four rows counted above.
        String row = (String) box.getAdapter().getItem(4);
        // The row itself is the failure message, so a mismatch shows the text the box actually
        // built.
        assertTrue(row, row.startsWith("待办工单：卫生间漏水\n保存于 20"));
        box.performItemClick(null, 4, 4);
        // The box opens the draft for a result, and that result is delivered by hand further down.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        WorkOrderAwaitAllocationDetailActivity again = Robolectric.buildActivity(WorkOrderAwaitAllocationDetailActivity.class, opened.intent).setup().get();
        ItemTextWriteDescribePhotoView note = (ItemTextWriteDescribePhotoView) again.findViewById(R.id.itwd_complete_describe);
        // The reopened screen shows the saved note and the order's title, so both came back from
        // the draft.
        assertEquals("明天带配件上门", note.getContent());
        assertEquals("卫生间漏水", ((TextView) again.findViewById(R.id.ipa_address_photo).findViewById(R.id.textView_title)).getText().toString());

        // sent from there, it leaves the box
        again.findViewById(R.id.btn_commit).performClick();
        TestBackend.waitFor(again::isFinishing);
        // Sending from the draft makes exactly one submit request.
        assertEquals(sent + 1, backend.hits("/app/workorder/submit"));
        JsonArray plan = stored("7103").getAsJsonArray("plan");
        assertEquals("明天带配件上门", plan.get(plan.size() - 1).getAsJsonObject().get("des").getAsString());
        // Robolectric does not deliver results on its own; passing the detail's result code and
        // intent back to the home screen is what removes the draft's row, taking the box from 5
        // rows to 4.
        shadowOf(main).receiveResult(opened.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(4, box.getAdapter().getCount());
        // No reported rows remain in the local database once the draft is sent.
        assertEquals(0, DbManager.getReportedDao().count());
        // the home screen sets the alert flag on resume and clears it only when destroyed
        JZYmanageApplication.alertEnabled = false;
    }

    @Test
    public void transferringAnOrderToAReceiverTakesItOffTheUsersList() throws Exception {
        // The second data row; the stored order checked below is 7102.
        WorkOrderAwaitAllocationDetailActivity detail = openDetail(1);
        detail.findViewById(R.id.textView_reported).performClick();
        // The transfer button starts OrderReportActivity, checked by class name before it is
        // built.
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderReportActivity.class.getName(), started.getComponent().getClassName());
        OrderReportActivity report = Robolectric.buildActivity(OrderReportActivity.class, started).setup().get();

        ((ItemTextWriteDescribePhotoView) report.findViewById(R.id.itwd_complete_describe)).setEditeContent("需工程部处理");
        // the receiver picker: 工程部 李四
        report.findViewById(R.id.iTextView_work_plan).performClick();
        // The receiver picker loads before it shows, so the test polls until a dialog exists and
        // is showing.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The dialog is confirmed without picking a row, so the receiver is whichever the picker
        // had selected when it opened; receiverid below checks which that was.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        report.findViewById(R.id.button_confirm).performClick();

        // The transfer is asynchronous; the report screen finishing marks it done.
        TestBackend.waitFor(report::isFinishing);
        JsonObject order = stored("7102");
        assertEquals("1002", order.get("receiverid").getAsString());
        assertEquals("1", order.get("limitNum").getAsString());

        BacklogActivity backlog = Robolectric.buildActivity(BacklogActivity.class).setup().get();
        ListView todo = list(backlog, WorkOrderAwaitAllocationFragment.class, 0);
        TestBackend.waitFor(() -> orders(todo).getCount() == 2);
        // Neither remaining row is the transferred order.
        for (int i = 0; i < 2; i++) {
            assertFalse("7102".equals(order(todo, i).getId()));
        }

        // the transfer's refresh reached the first backlog's 已过期 page before its first load: it shows the user's order
        ((android.support.v4.view.ViewPager) openedFrom.findViewById(R.id.full_view_pager)).setCurrentItem(2);
        // Running the looper after switching the pager creates that page's fragment and starts its
        // first load.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the second WorkOrderAwaitAllocationFragment in fragment order, the one on the
        // page just shown.
        ListView pastDue = list(openedFrom, WorkOrderAwaitAllocationFragment.class, 1);
        TestBackend.waitFor(() -> orders(pastDue).getCount() == 1);
        assertEquals("车库照明损坏", order(pastDue, 0).getDes());
    }

    @Test
    public void anAssistantPickedInALaterDepartmentIsKeptAfterASearchThatLeavesFewerDepartments() throws Exception {
        // confirming after the search reads the department shown, not the index picked before it
        WorkOrderAwaitAllocationDetailActivity detail = openDetail(0);
        // Opens the assistant picker; the wait also requires the department list, which appears
        // only once the picker's content is built.
        detail.findViewById(R.id.iTextView_assist_people).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_department) != null);
        // The department at position 2 and its first person are picked, then the search text
        // narrows the departments before confirming.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.lv_department)).performItemClick(null, 2, 2);
        ((ListView) picker.findViewById(R.id.lv_assist_people)).performItemClick(null, 0, 0);
        ((android.widget.EditText) picker.findViewById(R.id.et_search)).setText("工程");
        picker.findViewById(R.id.button_confirm).performClick();
        // The picked person shows on the detail row after the confirm.
        assertEquals("钱七", ((TextView) detail.findViewById(R.id.iTextView_assist_people)
                .findViewById(R.id.right_side_content)).getText().toString());
    }

    @Test
    public void aCompletedOrdersDetailShowsItsScheduleAndAVoidApplicationIsAccepted() throws Exception {
        BacklogActivity backlog = Robolectric.buildActivity(BacklogActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) backlog.findViewById(R.id.full_view_pager)).setCurrentItem(1);
        // Runs the page switch so the completed page's fragment exists before its list is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is the first WorkOrderAlreadyCompleteFragment with a view, the page just shown.
        ListView completed = list(backlog, WorkOrderAlreadyCompleteFragment.class, 0);
        TestBackend.waitFor(() -> orders(completed).getCount() == 1);
        // Baseline for the completed list's endpoint, so the wait below counts only the pull's
        // request.
        int asked = backend.hits("/app/workorder/list");
        PullToRefreshListView pull = (PullToRefreshListView) page(backlog, WorkOrderAlreadyCompleteFragment.class, 0)
                .findViewById(R.id.pullToRefreshListView);
        pullDown(pull);
        TestBackend.waitFor(() -> backend.hits("/app/workorder/list") == asked + 1);
        // Lets the delayed end of the refresh run before isRefreshing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(pull.isRefreshing());
        // Position 1 is the first data row, under the header.
        completed.performItemClick(null, 1, 1);
        Intent started = shadowOf(backlog).getNextStartedActivity();
        // The completed list opens its detail with type "2".
        assertEquals("2", started.getStringExtra("type"));
        WorkOrderCompleteDetailActivity detail = Robolectric.buildActivity(WorkOrderCompleteDetailActivity.class, started).setup().get();

        ListView schedule = (ListView) detail.findViewById(R.id.swlv_schedue);
        // The adapter can still be null before the schedule loads, so both conditions are polled
        // together.
        TestBackend.waitFor(() -> schedule.getAdapter() != null && schedule.getAdapter().getCount() == 2);
        assertEquals("张三 完成了工单", ((TextView) schedule.getAdapter().getView(1, null, schedule)
                .findViewById(R.id.tv_task_event)).getText().toString());
        View apply = detail.findViewById(R.id.button_confirm);
        // The void button must be visible on this order's detail before it is clicked.
        assertEquals(View.VISIBLE, apply.getVisibility());

        apply.performClick();
        Intent voidIntent = shadowOf(detail).getNextStartedActivity();
        // The void screen is built from the intent the button started.
        ApplyForDisableActivity disable = Robolectric.buildActivity(ApplyForDisableActivity.class, voidIntent).setup().get();
        ((ItemTextWriteDescribePhotoView) disable.findViewById(R.id.itwd_complete_describe)).setEditeContent("业主撤回报修");
        disable.findViewById(R.id.button_confirm).performClick();

        // The application is sent asynchronously; finishing marks it accepted.
        TestBackend.waitFor(disable::isFinishing);
        // Checks the exact result code the void screen sets when it finishes.
        assertEquals(88, shadowOf(disable).getResultCode());
        JsonObject order = stored("7105");
        assertEquals("2", order.get("is_prev_complain").getAsString());
        JsonArray plan = order.getAsJsonArray("plan");
        // The newest plan step carries the note entered on the void screen.
        assertEquals("业主撤回报修", plan.get(plan.size() - 1).getAsJsonObject().get("des").getAsString());
    }

    @Test
    public void aCachedOrderOpensOfflineFromTheCacheScreen() throws Exception {
        BacklogActivity backlog = Robolectric.buildActivity(BacklogActivity.class).setup().get();
        ListView todo = list(backlog, WorkOrderAwaitAllocationFragment.class, 0);
        // Waits for the three to-do rows so the cache tools act on a loaded list.
        TestBackend.waitFor(() -> orders(todo).getCount() == 3);

        // the cache tools: switch to select mode, pick the first order, keep it
        backlog.findViewById(R.id.imageView_cache_download).performClick();
        // The cache tools open as a dialog; find searches its decor view for the first ListView,
        // the list of tools.
        android.app.Dialog tools = ShadowDialog.getLatestDialog();
        ListView items = find(tools.getWindow().getDecorView(), ListView.class);
        items.performItemClick(null, 1, 1);
        // Runs the posted switch into select mode before checking for the choice bar.
        shadowOf(Looper.getMainLooper()).idle();
        View choice = page(backlog, WorkOrderAwaitAllocationFragment.class, 0).findViewById(R.id.layout_cache_choice);
        TestBackend.waitFor(() -> choice.getVisibility() == View.VISIBLE);
        // Position 1 is the first data row, order 7103, under the header.
        todo.performItemClick(null, 1, 1);
        choice.findViewById(R.id.btn_check_cache).performClick();

        // Keeping an order writes exactly one cache row, for the order picked.
        List<CacheEntity> rows = DbManager.getCacheDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("7103", rows.get(0).getTaskId());
        Intent started = shadowOf(backlog).getNextStartedActivity();
        assertEquals(WorkOrderCacheActivity.class.getName(), started.getComponent().getClassName());

        // The controller is kept so the screen can be recreated at the end.
        ActivityController<WorkOrderCacheActivity> screen = Robolectric.buildActivity(WorkOrderCacheActivity.class, started).setup();
        WorkOrderCacheActivity cache = screen.get();
        // cachedList indexes the activity's top-level fragments; index 1 is the second one, the
        // finished tab.
        android.support.v7.widget.RecyclerView done = cachedList(cache, 1);
        // The download runs asynchronously; the test waits for the cache status value the finished
        // tab shows.
        TestBackend.waitFor(() -> "2".equals(DbManager.getCacheDao().loadAll().get(0).getCacheStatus()));
        // the downloading tab hands a finished order over after a short pause
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // Only after that pause does the finished tab hold the order, while the downloading tab is
        // empty.
        TestBackend.waitFor(() -> done.getAdapter().getItemCount() == 1);
        assertEquals(0, cachedList(cache, 0).getAdapter().getItemCount());

        // it opens from the stored reply, without asking the server
        int asked = backend.hits("/app/task/detail");
        // A RecyclerView makes no child views until it is measured and laid out, so getChildAt(0)
        // would otherwise be null.
        done.measure(0, 0);
        done.layout(0, 0, 1000, 1000);
        assertEquals("卫生间漏水", ((TextView) done.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("楼栋房号：二期 5栋 1单元 301", ((TextView) done.getChildAt(0).findViewById(R.id.tv_room_number)).getText().toString());
        done.getChildAt(0).performClick();
        // Clicking the cached row starts the detail screen, built here from that intent.
        Intent offline = shadowOf(cache).getNextStartedActivity();
        WorkOrderAwaitAllocationDetailActivity detail = Robolectric.buildActivity(WorkOrderAwaitAllocationDetailActivity.class, offline).setup().get();
        assertEquals("卫生间漏水", ((TextView) detail.findViewById(R.id.ipa_address_photo).findViewById(R.id.textView_title)).getText().toString());
        // The detail loaded without a request to the detail endpoint, so it came from the cache.
        assertEquals(asked, backend.hits("/app/task/detail"));

        // turned, the screen is built again, its new cached tab after the two the system kept
        android.support.v7.widget.RecyclerView kept = cachedList(screen.recreate().get(), 3);
        // The recreated screen's tab fills asynchronously with the same cached order.
        TestBackend.waitFor(() -> kept.getAdapter().getItemCount() == 1);
    }

    @Test
    public void submittingWithoutTheRequiredFieldsIsRefusedBeforeSending() throws Exception {
        // Baseline for the submit path; a refused submit must not change it.
        int sent = backend.hits("/app/workorder/submit");
        WorkOrderAwaitAllocationDetailActivity detail = openDetail(2);
        ((ItemTextWriteDescribePhotoView) detail.findViewById(R.id.itwd_complete_describe)).setEditeContent("已处理");
        // Committing with a note but no photo is refused locally.
        detail.findViewById(R.id.btn_commit).performClick();
        // The refusal shows as a toast, read from Robolectric's record of the latest one.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(sent, backend.hits("/app/workorder/submit"));

        // a transfer without a receiver
        int reported = backend.hits("/app/workorder/report");
        detail.findViewById(R.id.textView_reported).performClick();
        OrderReportActivity report = Robolectric.buildActivity(OrderReportActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((ItemTextWriteDescribePhotoView) report.findViewById(R.id.itwd_complete_describe)).setEditeContent("需上报");
        // Confirming without choosing a receiver is refused with a toast and no request.
        report.findViewById(R.id.button_confirm).performClick();
        assertEquals("请选择处理人", ShadowToast.getTextOfLatestToast());
        assertEquals(reported, backend.hits("/app/workorder/report"));
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pullDown(View view) {
        // Every event time is offset from one start time, so the gesture has a consistent
        // timeline.
        long t = android.os.SystemClock.uptimeMillis();
        // The finger goes down at y 10 and moves in steps of 40 from 50 to 410, ten moves, each
        // timed t + y milliseconds.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 410; y += 40) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // It lifts at y 410, 400 pixels below where it went down, at t + 500.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, 100, 410, 0));
    }

    /** The to-do tab's row at position (1-based, under the list's header), opened as its caller does. */
    private WorkOrderAwaitAllocationDetailActivity openDetail(int position) throws Exception {
        // Each call builds a new backlog, and openedFrom keeps it so a test can go back to it
        // afterwards.
        BacklogActivity backlog = Robolectric.buildActivity(BacklogActivity.class).setup().get();
        openedFrom = backlog;
        ListView todo = list(backlog, WorkOrderAwaitAllocationFragment.class, 0);
        // The row can only be clicked once the list holds its three orders.
        TestBackend.waitFor(() -> orders(todo).getCount() == 3);
        // position + 1 skips the header row, so position 0 opens the first data row.
        todo.performItemClick(null, position + 1, position + 1);
        Intent started = shadowOf(backlog).getNextStartedActivity();
        // The detail is built from the intent the click recorded.
        WorkOrderAwaitAllocationDetailActivity detail = Robolectric.buildActivity(WorkOrderAwaitAllocationDetailActivity.class, started).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.ipa_address_photo).findViewById(R.id.textView_title);
        // The detail loads asynchronously; a non-empty title means it has loaded.
        TestBackend.waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    /** The camera button opens the photo screen, which returns a photo. */
    private void attachPhoto(Activity detail) throws Exception {
        // The camera button on the note view starts an activity for a result; its intent is taken
        // so the result can be answered.
        ItemTextWriteDescribePhotoView note = (ItemTextWriteDescribePhotoView) detail.findViewById(R.id.itwd_complete_describe);
        note.findViewById(R.id.describe_photo_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        // The file holds three bytes; the screen gets only its path, through the photo_path extra.
        File photo = new File(app.getCacheDir(), "order.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{4, 5, 6});
        }
        // Delivering RESULT_OK with that intent is what attaches the photo to the detail.
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("photo_path", photo.getAbsolutePath()));
    }

    /** The order as the stand-in now holds it (its detail, asked for directly). */
    private JsonObject stored(String id) throws Exception {
        // The path has no leading slash, so the URL relies on getUrl() ending in one.
        Request request = new Request.Builder().url(backend.getUrl() + "app/workorder/detail?taskid=" + id).build();
        // try-with-resources closes the response; only its data object is returned.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /**
     * Depth-first search that tests the view itself before its children and returns the first view
     * of that type, or null when the subtree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the index-th page of that type (in the order the screen made them). */
    private static ListView list(android.support.v4.app.FragmentActivity host, Class<? extends Fragment> type, int index) {
        // Goes from the fragment's page to its pull-to-refresh view and returns the ListView
        // inside it.
        return ((PullToRefreshListView) page(host, type, index).findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }

    /**
     * Counts only fragments of the given type that already have a view, so index 1 is the second
     * created page of that type; when none matches it fails the test with an AssertionError.
     */
    private static View page(android.support.v4.app.FragmentActivity host, Class<? extends Fragment> type, int index) {
        int seen = 0;
        for (Fragment fragment : all(host.getSupportFragmentManager().getFragments())) {
            // seen is increased only when the fragment matches, so fragments of other types do not
            // shift the index.
            if (type.isInstance(fragment) && fragment.getView() != null && seen++ == index) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Flattens nested fragments, each parent before its children, so page also finds fragments
     * held by child fragment managers.
     */
    private static List<Fragment> all(List<Fragment> fragments) {
        List<Fragment> result = new java.util.ArrayList<>();
        for (Fragment fragment : fragments) {
            result.add(fragment);
            result.addAll(all(fragment.getChildFragmentManager().getFragments()));
        }
        return result;
    }

    /**
     * Looks only at the activity's own fragments, not nested ones, and returns the RecyclerView
     * with id swipe_target from the fragment at that index.
     */
    private static android.support.v7.widget.RecyclerView cachedList(WorkOrderCacheActivity cache, int index) {
        List<Fragment> fragments = cache.getSupportFragmentManager().getFragments();
        return (android.support.v7.widget.RecyclerView) fragments.get(index).getView().findViewById(R.id.swipe_target);
    }

    /**
     * Returns the adapter under any header wrapper, so positions and counts match data rows; with
     * no adapter set yet it returns EMPTY, so polls read a count of 0 instead of failing.
     */
    private static ListAdapter orders(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? EMPTY : adapter;
    }

    /**
     * An adapter with no items, created once for the class.
     */
    private static final ListAdapter EMPTY = new android.widget.ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0);

    /**
     * Casts the row at that data position to the to-do order entity.
     */
    private static WorkOrderUndoneBaseEntity order(ListView list, int position) {
        return (WorkOrderUndoneBaseEntity) orders(list).getItem(position);
    }

    private static String rowText(ListView list, int position, int id) {
        // The row is built fresh from the adapter, so it can be read without the list laying
        // anything out.
        View row = orders(list).getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String cellText(GridView grid, int position, int id) {
        // The cell is built fresh from the grid's adapter, so its text can be read before the grid
        // lays it out.
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
}
