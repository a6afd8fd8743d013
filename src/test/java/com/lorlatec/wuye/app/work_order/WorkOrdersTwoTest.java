/*
 * Robolectric tests drive the work-order screens against a backend from TestBackend, signing in
 * before each test. Each test builds an activity from an intent and waits with TestBackend.waitFor
 * until the asynchronous loads fill its lists. It then clicks rows or buttons, takes the intent
 * the click started, and builds the next activity from it, because Robolectric records started
 * activities instead of launching them. Results are checked on screen and also by reading the
 * backend's JSON directly through fetch. The list, all and rows helpers find a fragment's ListView
 * and read its data rows without headers.
 */
package com.lorlatec.wuye.app.work_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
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
import com.lorlatec.wuye.app.multipurpose.VideoPlayActivity;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.AlreadyStartDetailActivity;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.ComplaintOrderAuditActivity;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.fragments.ComplaintOrderIngFragment;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.fragments.ComplaintOrderOverFragment;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.fragments.ComplaintOrderStartFragment;
import com.lorlatec.wuye.app.work_order.dispatchnotity.DispatchNotifyDetailActivity;
import com.lorlatec.wuye.app.work_order.dispatchnotity.DispatchnotifyTaskActivity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderApproveListEntity;
import com.lorlatec.wuye.app.work_order.grab_order.GrabOrderActivity;
import com.lorlatec.wuye.app.work_order.grab_order.GrabOrderDetailActivity;
import com.lorlatec.wuye.app.work_order.grab_order.entity.GrabOrderBaseEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneBaseEntity;
import com.lorlatec.wuye.app.work_order.project_order.NeedAbarbeitungActivity;
import com.lorlatec.wuye.app.work_order.project_order.ProjectOrderActivity;
import com.lorlatec.wuye.app.work_order.project_order.SpecialCompleteDetailActivity;
import com.lorlatec.wuye.app.work_order.project_order.frgments.WorkOrderFinishAndCloseFragment;
import com.lorlatec.wuye.app.work_order.project_order.frgments.WorkOrderSpecialProcessingFragment;
import com.lorlatec.wuye.app.work_order.project_order.frgments.WorkOrderSpecialPushFragment;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ProjectOrderTaskEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.OrderReportActivity;
import com.lorlatec.wuye.app.work_order.send_orders_centre.SendOrderCompleteDetailActivity;
import com.lorlatec.wuye.app.work_order.send_orders_centre.SendOrdersAwaitComleteDetailActivity;
import com.lorlatec.wuye.app.work_order.send_orders_centre.SendOrdersCentreActivity;
import com.lorlatec.wuye.app.work_order.send_orders_centre.fragments.SendOrdersAlreadyCompleteFragment;
import com.lorlatec.wuye.app.work_order.send_orders_centre.fragments.SendOrdersAwaitAllocationFragment;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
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

import database.DbManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.backend.BackendStub;

/**
 * Work orders II: grabbing orders, the dispatch centre, project orders (review, rectification,
 * reminders), complaint approval and notified orders.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrdersTwoTest {
    /**
     * Reassigned before every test from TestBackend.start(). Tests read its URL for direct
     * requests and its per-path hit counts.
     */
    private BackendStub backend;
    private Application app;

    /**
     * Runs before each test, so every test begins signed in against the backend that start
     * returned. The application is kept so intents can be built without an activity.
     */
    @Before
    public void logIn() throws Exception {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        TestBackend.signIn("zhangsan", "123456");
    }

    /**
     * Drains tasks still queued on the main looper after each test, so work a test posted runs
     * before the next test starts.
     */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the whole grab flow: list, detail, grab, then the backend's record and the refreshed
     * list.
     */
    @Test
    public void grabbingAnOrderFromTheEstatesListMakesItTheUsersToDoOrder() throws Exception {
        // The "type" extra is passed in the form the screen reads it, and its value is kept as it
        // stands.
        GrabOrderActivity grab = Robolectric.buildActivity(GrabOrderActivity.class,
                new Intent(app, GrabOrderActivity.class).putExtra("type", "4")).setup().get();
        // PullToRefreshListView wraps a plain ListView, and the rows live in that inner
        // refreshable view.
        ListView list = ((PullToRefreshListView) grab.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The list loads asynchronously, so the test polls until both rows arrive instead of
        // reading the adapter at once.
        TestBackend.waitFor(() -> rows(list).getCount() == 2);
        assertEquals("地下车库排风扇异响", ((GrabOrderBaseEntity) rows(list).getItem(0)).getDes());

        // getView inflates row 1's view straight from the adapter, so its button listener runs
        // without the row being laid out on screen.
        rows(list).getView(1, null, list).findViewById(R.id.button_complete).performClick();
        // The click only records the intent, and the test builds the detail activity from it by
        // hand to follow the flow.
        Intent started = shadowOf(grab).getNextStartedActivity();
        assertEquals("9102", started.getStringExtra("id"));
        GrabOrderDetailActivity detail = Robolectric.buildActivity(GrabOrderDetailActivity.class, started).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        // The title is filled only after the detail request returns, so an empty title means the
        // load has not finished yet.
        TestBackend.waitFor(() -> title.getText().length() > 0);
        assertEquals("3栋单元门闭门器损坏", title.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_detail)).getText().toString().contains("陈业主"));

        // A successful grab finishes the detail screen, and the test waits for that before
        // checking the toast and the backend.
        detail.findViewById(R.id.button_grab).performClick();
        TestBackend.waitFor(detail::isFinishing);
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        // Reads the order back from the backend to prove the grab was stored, not only shown. The
        // receiver becomes the signed-in user's id and "list" becomes "1".
        JsonObject order = fetch("app/workorder/detail?taskid=9102");
        assertEquals("1001", order.get("receiverid").getAsString());
        assertEquals("1", order.get("list").getAsString());
        // the list refreshes without it
        TestBackend.waitFor(() -> rows(list).getCount() == 1);
    }

    /**
     * Checks all four states of the dispatch centre at once, then opens a completed order.
     */
    @Test
    public void theDispatchCentreListsTheSentOrdersByStateAndShowsACompletedOne() throws Exception {
        SendOrdersCentreActivity centre = Robolectric.buildActivity(SendOrdersCentreActivity.class,
                new Intent(app, SendOrdersCentreActivity.class).putExtra("type", "2")).setup().get();
        // list() counts matching fragments in fragment-manager order. The three
        // SendOrdersAlreadyCompleteFragment pages therefore come out as processing, completed and
        // closed by index 0, 1 and 2.
        ListView waiting = list(centre, SendOrdersAwaitAllocationFragment.class, 0);
        ListView processing = list(centre, SendOrdersAlreadyCompleteFragment.class, 0);
        ListView completed = list(centre, SendOrdersAlreadyCompleteFragment.class, 1);
        ListView closed = list(centre, SendOrdersAlreadyCompleteFragment.class, 2);
        // The four lists load independently, so the test waits for all of them together rather
        // than one at a time.
        TestBackend.waitFor(() -> rows(waiting).getCount() == 1 && rows(processing).getCount() == 1
                && rows(completed).getCount() == 1 && rows(closed).getCount() == 1);
        assertEquals("客厅灯具不亮", ((WorkOrderUndoneBaseEntity) rows(waiting).getItem(0)).getDes());
        assertEquals("阳台下水道堵塞", ((WorkOrderUndoneBaseEntity) rows(processing).getItem(0)).getDes());
        assertEquals("门铃无响应", ((WorkOrderUndoneBaseEntity) rows(closed).getItem(0)).getDes());

        // The only completed order is clicked at position 1, because position 0 is the list's
        // header that rows() strips away.
        completed.performItemClick(null, 1, 1);
        Intent started = shadowOf(centre).getNextStartedActivity();
        // The detail screen gets both the task id and a type, and here the type is "3".
        assertEquals("7303", started.getStringExtra("taskid"));
        assertEquals("3", started.getStringExtra("type"));
        SendOrderCompleteDetailActivity detail = Robolectric.buildActivity(SendOrderCompleteDetailActivity.class, started).setup().get();
        // The title sits inside an included layout, so it is found through its container's id.
        TextView title = (TextView) detail.findViewById(R.id.ipa_address_photo).findViewById(R.id.textView_title);
        TestBackend.waitFor(() -> title.getText().length() > 0);
        assertEquals("厨房水龙头漏水", title.getText().toString());
    }

    /**
     * Covers a saved draft and then a real submission, including that the draft is removed once
     * the order is sent.
     */
    @Test
    public void theDispatcherCompletesAWaitingOrderHimself() throws Exception {
        // a draft saved first goes when the order is sent (pins the draft clean-up reading the file type)
        SendOrdersAwaitComleteDetailActivity draft = openWaitingOrder();
        ((EditText) draft.findViewById(R.id.itwd_complete_describe).findViewById(R.id.describe_photo_content)).setText("明天更换灯管");
        // Saving asks for confirmation, so the test clicks the alert's positive button before the
        // draft is written.
        draft.findViewById(R.id.btn_save).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The save may post its work to the main looper, so the test idles before reading the
        // database.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one draft row must exist before sending, so the later empty check proves the
        // submission removed it.
        assertEquals(1, DbManager.getReportedDao().loadAll().size());

        // Opens a fresh centre, so the test works with lists loaded after the draft was saved.
        SendOrdersCentreActivity centre = Robolectric.buildActivity(SendOrdersCentreActivity.class,
                new Intent(app, SendOrdersCentreActivity.class).putExtra("type", "2")).setup().get();
        ListView waiting = list(centre, SendOrdersAwaitAllocationFragment.class, 0);
        ListView completed = list(centre, SendOrdersAlreadyCompleteFragment.class, 1);
        TestBackend.waitFor(() -> rows(waiting).getCount() == 1 && rows(completed).getCount() == 1);

        // The waiting row's complete button opens the completion screen for order 7301.
        rows(waiting).getView(0, null, waiting).findViewById(R.id.button_complete).performClick();
        Intent started = shadowOf(centre).getNextStartedActivity();
        assertEquals("7301", started.getStringExtra("taskid"));
        SendOrdersAwaitComleteDetailActivity detail = Robolectric.buildActivity(SendOrdersAwaitComleteDetailActivity.class, started).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.ipa_address_photo).findViewById(R.id.textView_title);
        TestBackend.waitFor(() -> title.getText().length() > 0);
        assertEquals("客厅灯具不亮", title.getText().toString());
        ((EditText) detail.findViewById(R.id.itwd_complete_describe).findViewById(R.id.describe_photo_content)).setText("已更换灯管");
        // Commits the completion description typed just above.
        detail.findViewById(R.id.btn_commit).performClick();

        TestBackend.waitFor(detail::isFinishing);
        // After completion, the backend's "list" value for 7301 is "2".
        assertEquals("2", fetch("app/workorder/detail?taskid=7301").get("list").getAsString());
        // Sending removed the saved draft for this order.
        assertTrue(DbManager.getReportedDao().loadAll().isEmpty());
        // The waiting list refreshes by itself, while the completed list needs a pull to refresh.
        TestBackend.waitFor(() -> rows(waiting).getCount() == 0);
        // pulling the completed list down shows it there, and the refresh ends
        PullToRefreshListView pull = (PullToRefreshListView) completed.getParent().getParent();
        // Simulates the drag gesture so the real pull-to-refresh path runs.
        pullDown(pull);
        // The completed list grows from one row to two.
        TestBackend.waitFor(() -> rows(completed).getCount() == 2);
        // Advances the looper clock by a second, so delayed callbacks that end the refresh
        // animation can run before isRefreshing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(pull.isRefreshing());
    }

    /**
     * Passes the waiting order to another receiver through the report screen.
     */
    @Test
    public void theDispatcherSendsAWaitingOrderOnToAReceiver() throws Exception {
        SendOrdersCentreActivity centre = Robolectric.buildActivity(SendOrdersCentreActivity.class,
                new Intent(app, SendOrdersCentreActivity.class).putExtra("type", "2")).setup().get();
        ListView waiting = list(centre, SendOrdersAwaitAllocationFragment.class, 0);
        TestBackend.waitFor(() -> rows(waiting).getCount() == 1);
        rows(waiting).getView(0, null, waiting).findViewById(R.id.button_complete).performClick();
        SendOrdersAwaitComleteDetailActivity detail = Robolectric.buildActivity(SendOrdersAwaitComleteDetailActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.ipa_address_photo).findViewById(R.id.textView_title);
        TestBackend.waitFor(() -> title.getText().length() > 0);

        // The "reported" text opens OrderReportActivity, which is built from the detail's started
        // intent.
        detail.findViewById(R.id.textView_reported).performClick();
        OrderReportActivity report = Robolectric.buildActivity(OrderReportActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) report.findViewById(R.id.itwd_complete_describe).findViewById(R.id.describe_photo_content)).setText("请工程部处理");
        // The work-plan row opens a picker dialog asynchronously, so the test waits until a dialog
        // is showing before confirming it.
        report.findViewById(R.id.iTextView_work_plan).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirms the picker's default choice, which sets the receiver used by the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        // Submits the report with the description and receiver chosen.
        report.findViewById(R.id.button_confirm).performClick();

        TestBackend.waitFor(report::isFinishing);
        // The backend now names 1002 as the receiver of 7301, and the order leaves the waiting
        // list.
        assertEquals("1002", fetch("app/workorder/detail?taskid=7301").get("receiverid").getAsString());
        TestBackend.waitFor(() -> rows(waiting).getCount() == 0);
    }

    /**
     * Exercises the assistant picker's search filtering together with its department list.
     */
    @Test
    public void theDispatcherPicksAssistantsAfterSearchingThePicker() throws Exception {
        // pins the picker's ids kept in step with its names after a cleared search, and the department a search resets
        SendOrdersAwaitComleteDetailActivity detail = openWaitingOrder();
        // The picker dialog appears asynchronously, so the test waits until a dialog with the
        // search box exists.
        detail.findViewById(R.id.iTextView_assist_people).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_search) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        EditText search = (EditText) picker.findViewById(R.id.et_search);
        ListView departments = (ListView) picker.findViewById(R.id.lv_department);
        ListView people = (ListView) picker.findViewById(R.id.lv_assist_people);

        // "王", then cleared: 工程部's 李四 and 王五 again; tap 王五
        search.setText("王");
        search.setText("");
        // Idling lets any filtering posted to the looper finish before the list is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        people.performItemClick(null, 1, 1);
        // 保洁部, then "李" leaves 工程部 with 李四 only; tap him
        departments.performItemClick(null, 2, 2);
        search.setText("李");
        // Position 0 is the only row left after filtering.
        people.performItemClick(null, 0, 0);
        picker.findViewById(R.id.button_confirm).performClick();
        // Names are joined with commas in the order they were picked, first the one picked before
        // the department switch.
        assertEquals("王五,李四", ((TextView) detail.findViewById(R.id.iTextView_assist_people)
                .findViewById(R.id.right_side_content)).getText().toString());
    }

    /**
     * Feeds a recorded video back to the screen, opens it, and leaves the player with cancel.
     */
    @Test
    public void leavingTheVideoPlayerWithoutDeletingKeepsTheVideo() throws Exception {
        // pins the player's return without a result (request 66)
        SendOrdersAwaitComleteDetailActivity detail = openWaitingOrder();
        View note = detail.findViewById(R.id.itwd_complete_describe);
        // The camera cell starts an activity for a result, which is captured so a result can be
        // returned to the same request.
        note.findViewById(R.id.describe_photo_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        // Both files must really exist so the final exists() checks mean something. Their three
        // bytes are never read as media.
        File video = new File(app.getFilesDir(), "VID_1.mp4");
        File cover = new File(app.getFilesDir(), "VID_1.jpg");
        for (File file : new File[]{video, cover}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        // Returns RESULT_OK with the video and cover paths, just as a camera screen would hand
        // them back.
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
                .putExtra("video", video.getPath()).putExtra("cut_video_path", cover.getPath()));

        GridView grid = (GridView) note.findViewById(R.id.describe_photo_grid);
        // Cell 0 is the video just added, and clicking it opens the player for a result.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, opened.intent).setup().get();
        // Cancel leaves the player without deleting anything.
        player.findViewById(R.id.textView_cancel).performClick();
        // Passes on whatever code and intent the player set, so the detail handles exactly what
        // the player returned.
        shadowOf(detail).receiveResult(opened.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        // the video and the add cell
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(video.exists() && cover.exists());
    }

    /**
     * Takes two pushed project orders down the qualified path and the rectification path.
     */
    @Test
    public void aPushedProjectOrderIsMarkedQualifiedAndAnotherIsSentBackForRectification() throws Exception {
        ProjectOrderActivity project = Robolectric.buildActivity(ProjectOrderActivity.class,
                new Intent(app, ProjectOrderActivity.class).putExtra("type", "3")).setup().get();
        ListView pushed = list(project, WorkOrderSpecialPushFragment.class, 0);
        TestBackend.waitFor(() -> rows(pushed).getCount() == 2);

        // 合格
        rows(pushed).getView(0, null, pushed).findViewById(R.id.button_allocation).performClick();
        // Each poll makes a fresh HTTP request through projectOrder, so the wait ends as soon as
        // the backend changes.
        TestBackend.waitFor(() -> "finished".equals(projectOrder("9501").get("state").getAsString()));
        TestBackend.waitFor(() -> rows(pushed).getCount() == 1);

        // 需整改, with a deadline
        rows(pushed).getView(0, null, pushed).findViewById(R.id.button_complete).performClick();
        Intent started = shadowOf(project).getNextStartedActivity();
        assertEquals("9502", started.getStringExtra("taskid"));
        NeedAbarbeitungActivity rectify = Robolectric.buildActivity(NeedAbarbeitungActivity.class, started).setup().get();
        ((EditText) rectify.findViewById(R.id.itwd_complete_describe).findViewById(R.id.describe_no_photo_content)).setText("箱门密封条未更换");
        // The deadline picker is confirmed with its default time.
        rectify.findViewById(R.id.iols_select_abarbeitung_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        rectify.findViewById(R.id.button_confirm).performClick();

        // The screen finishes only after the rectification request returns.
        TestBackend.waitFor(rectify::isFinishing);
        JsonObject order = projectOrder("9502");
        assertEquals("processing", order.get("state").getAsString());
        // endtime is in seconds, so it is scaled to milliseconds and must lie more than 3500
        // seconds ahead. For example, endtime 1,700,003,600 becomes 1,700,003,600,000 ms.
        assertTrue(Long.parseLong(order.get("endtime").getAsString()) * 1000 > System.currentTimeMillis() + 3500 * 1000L);
        JsonArray records = fetch("app/task/detail?taskid=9502").getAsJsonArray("taskRecordList");
        // The newest task record carries the description that was sent.
        assertEquals("箱门密封条未更换", records.get(records.size() - 1).getAsJsonObject().get("des").getAsString());
    }

    /**
     * An empty description must stop the request on the device itself.
     */
    @Test
    public void rectificationWithoutADescriptionIsNotSent() throws Exception {
        // Records the hit count first, so the later equality proves no request reached the path.
        int sent = backend.hits("/app/project/abarbeitung");
        // The intent is built directly with the extras the screen reads, which skips the list
        // entirely.
        Intent intent = new Intent(app, NeedAbarbeitungActivity.class).putExtra("taskid", "9502")
                .putExtra("deal_num", "PO8102").putExtra("receiverid", "1002").putExtra("is_return_visit", true);
        NeedAbarbeitungActivity rectify = Robolectric.buildActivity(NeedAbarbeitungActivity.class, intent).setup().get();
        rectify.findViewById(R.id.button_confirm).performClick();
        assertEquals("请填写描述", ShadowToast.getTextOfLatestToast());
        assertFalse(rectify.isFinishing());
        // The hit count is unchanged, so nothing was sent.
        assertEquals(sent, backend.hits("/app/project/abarbeitung"));
        // The order is still in the "push" state on the backend.
        assertEquals("push", projectOrder("9502").get("state").getAsString());
    }

    /**
     * Lists processing and expired orders and sends a reminder for the expired one.
     */
    @Test
    public void processingAndExpiredProjectOrdersAreListedAndTheReceiverIsReminded() throws Exception {
        ProjectOrderActivity project = Robolectric.buildActivity(ProjectOrderActivity.class,
                new Intent(app, ProjectOrderActivity.class).putExtra("type", "3")).setup().get();
        ListView processing = list(project, WorkOrderSpecialProcessingFragment.class, 0);
        ListView expired = list(project, WorkOrderSpecialProcessingFragment.class, 1);
        // The two WorkOrderSpecialProcessingFragment pages are told apart only by their index in
        // fragment order.
        TestBackend.waitFor(() -> rows(processing).getCount() == 1 && rows(expired).getCount() == 1);
        assertEquals("外墙渗水处理", ((ProjectOrderTaskEntity) rows(processing).getItem(0)).getDes());
        assertEquals("屋顶防水层修补", ((ProjectOrderTaskEntity) rows(expired).getItem(0)).getDes());

        // The expired row's button asks for confirmation in an alert, which is accepted with its
        // positive button.
        rows(expired).getView(0, null, expired).findViewById(R.id.button_complete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast arrives after the request completes, so the test polls for that exact text.
        TestBackend.waitFor(() -> "已提醒李四".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray records = fetch("app/task/detail?taskid=9602").getAsJsonArray("taskRecordList");
        // The reminder is logged as the order's newest task record.
        assertEquals("提醒完成", records.get(records.size() - 1).getAsJsonObject().get("typeName").getAsString());
    }

    /**
     * Lists finished and closed orders and checks that a finished one offers voiding.
     */
    @Test
    public void finishedAndClosedProjectOrdersAreListedAndAFinishedOneCanBeVoided() throws Exception {
        ProjectOrderActivity project = Robolectric.buildActivity(ProjectOrderActivity.class,
                new Intent(app, ProjectOrderActivity.class).putExtra("type", "3")).setup().get();
        ((ViewPager) project.findViewById(R.id.full_view_pager)).setCurrentItem(2);
        // list() only counts fragments whose view exists, so the pager is turned to the third page
        // first.
        ListView finished = list(project, WorkOrderFinishAndCloseFragment.class, 0);
        ListView closed = list(project, WorkOrderFinishAndCloseFragment.class, 1);
        TestBackend.waitFor(() -> rows(finished).getCount() == 1 && rows(closed).getCount() == 1);
        assertEquals("停车场划线", ((ProjectOrderTaskEntity) rows(closed).getItem(0)).getDes());

        // Position 1 is the first data row below the header.
        finished.performItemClick(null, 1, 1);
        Intent started = shadowOf(project).getNextStartedActivity();
        assertEquals("9701", started.getStringExtra("taskid"));
        // The detail screen is built from the intent the click started.
        SpecialCompleteDetailActivity detail = Robolectric.buildActivity(SpecialCompleteDetailActivity.class, started).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.ipa_address_photo).findViewById(R.id.textView_title);
        TestBackend.waitFor(() -> title.getText().length() > 0);
        assertEquals("单元门禁更换", title.getText().toString());
        // complained about before, so it may be voided
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_btn).getVisibility());
        // The void button starts another screen, which gets the same task id.
        detail.findViewById(R.id.btn_save_commit).performClick();
        assertEquals("9701", shadowOf(detail).getNextStartedActivity().getStringExtra("taskid"));
    }

    /**
     * Steps through the three approval pages and passes one complaint.
     */
    @Test
    public void complaintOrdersAreListedByApprovalStateAndAnAwaitingOneIsPassed() throws Exception {
        ComplaintOrderAuditActivity audit = Robolectric.buildActivity(ComplaintOrderAuditActivity.class,
                new Intent(app, ComplaintOrderAuditActivity.class).putExtra("type", "5")).setup().get();
        ViewPager pager = (ViewPager) audit.findViewById(R.id.full_view_pager);
        // Each page is shown before its list is fetched, so list() finds that page's fragment
        // view.
        ListView started = list(audit, ComplaintOrderStartFragment.class, 0);
        TestBackend.waitFor(() -> rows(started).getCount() == 2);
        pager.setCurrentItem(1);
        ListView awaiting = list(audit, ComplaintOrderIngFragment.class, 0);
        TestBackend.waitFor(() -> rows(awaiting).getCount() == 2);
        pager.setCurrentItem(2);
        ListView approved = list(audit, ComplaintOrderOverFragment.class, 0);
        TestBackend.waitFor(() -> rows(approved).getCount() == 1);
        assertEquals("停车收费争议", ((WorkOrderApproveListEntity) rows(approved).getItem(0)).getComplain_des());

        // pass the first awaiting one
        awaiting.performItemClick(null, 1, 1);
        // Position 1, the first awaiting row, opens complaint 6201.
        Intent intent = shadowOf(audit).getNextStartedActivity();
        assertEquals("6201", intent.getStringExtra("taskid"));
        AlreadyStartDetailActivity detail = Robolectric.buildActivity(AlreadyStartDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        TestBackend.waitFor(() -> title.getText().length() > 0);
        assertEquals("客服电话无人接听", title.getText().toString());
        // Passing finishes the detail screen.
        detail.findViewById(R.id.btn_pass).performClick();
        TestBackend.waitFor(detail::isFinishing);

        // The passed complaint moves from the awaiting list, two rows to one, into the approved
        // list, one row to two.
        TestBackend.waitFor(() -> rows(awaiting).getCount() == 1 && rows(approved).getCount() == 2);
        // The backend stores "2" as the complaint's evaluate_status.
        assertEquals("2", complaint("6201").get("evaluate_status").getAsString());
    }

    @Test
    public void notifiedOrdersAreListedAndOneOpensReadOnly() throws Exception {
        // Built without extras, and this screen's list uses the ptr_listview id instead of the
        // fragments' id.
        DispatchnotifyTaskActivity notified = Robolectric.buildActivity(DispatchnotifyTaskActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) notified.findViewById(R.id.ptr_listview)).getRefreshableView();
        TestBackend.waitFor(() -> rows(list).getCount() == 2);
        assertEquals("消防通道堵塞", ((WorkOrderUndoneBaseEntity) rows(list).getItem(0)).getDes());

        // Position 2 is the second data row, which opens order 7302.
        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(notified).getNextStartedActivity();
        assertEquals("7302", intent.getStringExtra("taskid"));
        DispatchNotifyDetailActivity detail = Robolectric.buildActivity(DispatchNotifyDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        TestBackend.waitFor(() -> title.getText().length() > 0);
        assertEquals("阳台下水道堵塞", title.getText().toString());
        // The detail text includes the person in charge.
        assertTrue(((TextView) detail.findViewById(R.id.tv_detail)).getText().toString().contains("负责人：王五"));
    }

    /** The dispatch centre's waiting order 7301, opened with 完成 and loaded. */
    private SendOrdersAwaitComleteDetailActivity openWaitingOrder() throws Exception {
        // Repeats the centre-to-detail steps of the tests above and returns only once the detail's
        // title has loaded.
        SendOrdersCentreActivity centre = Robolectric.buildActivity(SendOrdersCentreActivity.class,
                new Intent(app, SendOrdersCentreActivity.class).putExtra("type", "2")).setup().get();
        ListView waiting = list(centre, SendOrdersAwaitAllocationFragment.class, 0);
        TestBackend.waitFor(() -> rows(waiting).getCount() == 1);
        rows(waiting).getView(0, null, waiting).findViewById(R.id.button_complete).performClick();
        SendOrdersAwaitComleteDetailActivity detail = Robolectric.buildActivity(SendOrdersAwaitComleteDetailActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.ipa_address_photo).findViewById(R.id.textView_title);
        TestBackend.waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pullDown(View view) {
        // Sends ACTION_DOWN at y=10, then ten moves from y=50 to y=410 in steps of 40, then
        // ACTION_UP at y=410. Event times rise with y, ending 500 ms after the down event.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 410; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    /** A project order as the stand-in now holds it. */
    private JsonObject projectOrder(String id) throws Exception {
        // Returns the "taskinfo" object inside the task detail's data.
        return fetch("app/task/detail?taskid=" + id).getAsJsonObject("taskinfo");
    }

    private JsonObject complaint(String id) throws Exception {
        // Complaint detail data is returned as it stands, with no nested object.
        return fetch("app/complaint/detail?taskid=" + id);
    }

    /** The data of a stand-in reply, asked for directly. */
    private JsonObject fetch(String path) throws Exception {
        // Paths carry no leading slash and are appended to the backend URL exactly as given.
        Request request = new Request.Builder().url(backend.getUrl() + path).build();
        // execute() runs synchronously on the test thread, and try-with-resources closes the
        // response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Returns the reply's "data" object, which is null when the reply has none.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The list of the index-th page of that type (in the order the screen made them). */
    private static ListView list(FragmentActivity host, Class<? extends Fragment> type, int index) {
        // seen grows only for fragments of the type that have a view. seen++ == index compares
        // before incrementing, so index 0 takes the first match and index 2 the third.
        int seen = 0;
        for (Fragment fragment : all(host.getSupportFragmentManager().getFragments())) {
            if (type.isInstance(fragment) && fragment.getView() != null && seen++ == index) {
                // Every matching page must hold a PullToRefreshListView with this id.
                return ((PullToRefreshListView) fragment.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
            }
        }
        // No matching fragment fails the test with the type's name in the message.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Flattens fragments depth-first, each parent before its child fragments. That order is what
     * list()'s indices count.
     */
    private static List<Fragment> all(List<Fragment> fragments) {
        List<Fragment> result = new ArrayList<>();
        for (Fragment fragment : fragments) {
            result.add(fragment);
            result.addAll(all(fragment.getChildFragmentManager().getFragments()));
        }
        return result;
    }

    /**
     * Unwraps a header-wrapped adapter, so counts and getItem see data rows only.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Before a fragment sets its adapter, rows returns an empty adapter, so waitFor conditions
        // read 0 instead of failing on null.
        return adapter == null ? EMPTY : adapter;
    }

    /**
     * An ArrayAdapter with no items, whose resource id 0 is never inflated because it has no rows.
     */
    private static final ListAdapter EMPTY = new android.widget.ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0);
}
