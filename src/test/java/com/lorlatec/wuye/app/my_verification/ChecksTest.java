/*
 * Runs the check screens end to end in Robolectric against a local backend. Each test opens the
 * company list, taps a check and reads its to-do, done and overdue tabs, then acts on items: it
 * passes them, reports a highlight with a photo or a problem, or keeps them for offline use and
 * confirms them from the cache screens. Each test signs in and clears the download cache first,
 * and the main looper is idled after it. The helpers reach into fragments and adapters directly,
 * and results are checked both on screen and by fetching the item's detail from the backend.
 */
package com.lorlatec.wuye.app.my_verification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.my_publication.PublicationDetailActivity;
import com.lorlatec.wuye.app.my_verification.cache.MyVerificationCacheActivity;
import com.lorlatec.wuye.app.my_verification.cache.MyVerificationCacheListActivity;
import com.lorlatec.wuye.app.my_verification.entity.ItemCheckListEntity;
import com.lorlatec.wuye.app.my_verification.entity.MyCompanyListVerificationEntity;
import com.lorlatec.wuye.app.my_verification.fragment.HasCheckFragment;
import com.lorlatec.wuye.app.my_verification.fragment.OverdueCheckFragment;
import com.lorlatec.wuye.app.my_verification.fragment.TodoCheckFragment;
import com.lorlatec.wuye.app.multipurpose.RelateStandardScreenActivity;
import com.lorlatec.wuye.app.photograph.UpLoadingProblemActivity;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeNoTagView;

import java.io.File;
import java.time.Duration;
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

import cache.CacheManager;
import database.DbManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.backend.BackendStub;

/**
 * Checks: the user's checks, a check's to-do, done and overdue items, passing an item, a
 * highlight with a photo, and a check kept for offline use and confirmed from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecksTest {
    /**
     * The running backend returned by start. Tests use it to count hits on an endpoint and to
     * build URLs for item details and uploaded media.
     */
    private BackendStub backend;
    private Application app;

    @Before
    public void logIn() throws Exception {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        TestBackend.signIn("zhangsan", "123456");
        // The download service's cache manager is cleared after sign-in, so each test starts
        // keeping checks from an empty cache.
        DownloadService.getCacheManager(app).clearCache();
    }

    @After
    public void settle() {
        // Runs what the test's clicks left queued on the main looper before the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUsersChecksListAndACheckShowsItsItemsToDoDoneAndOverdue() throws Exception {
        MyVerificationAcitity check = openFirstCheck();
        ListView todo = list(check, TodoCheckFragment.class);
        ListView done = list(check, HasCheckFragment.class);
        ListView overdue = list(check, OverdueCheckFragment.class);
        // Lists load asynchronously, so each count is polled. The to-do tab should hold three
        // rows, and done and overdue one each once their pages are switched to.
        TestBackend.waitFor(() -> rows(todo).getCount() == 3);
        check.switchPage(1);
        TestBackend.waitFor(() -> rows(done).getCount() == 1);
        check.switchPage(2);
        TestBackend.waitFor(() -> rows(overdue).getCount() == 1);
        // The to-do title comes from a row view the adapter builds. The other two come from the
        // row entities' category names.
        assertEquals("消防通道", rowText(todo, 0, R.id.tv_title));
        assertEquals("电梯机房", ((ItemCheckListEntity) rows(done).getItem(0)).getCateName());
        assertEquals("应急照明", ((ItemCheckListEntity) rows(overdue).getItem(0)).getCateName());
    }

    @Test
    public void passingAnItemMovesItToDone() throws Exception {
        MyVerificationAcitity check = openFirstCheck();
        ListView todo = list(check, TodoCheckFragment.class);
        ListView done = list(check, HasCheckFragment.class);
        TestBackend.waitFor(() -> rows(todo).getCount() == 3);
        check.switchPage(1);
        TestBackend.waitFor(() -> rows(done).getCount() == 1);
        check.switchPage(0);

        // The first to-do row's pass button opens a confirm dialog, and its positive button
        // confirms the item as normal.
        rowView(todo, 0).findViewById(R.id.btn_checkok).performClick();
        answer(DialogInterface.BUTTON_POSITIVE); // 验证正常

        // Both lists change together: to-do drops from three to two and done grows from one to
        // two.
        TestBackend.waitFor(() -> rows(todo).getCount() == 2 && rows(done).getCount() == 2);
        // States set on the backend in these tests: a pass gives 1, a highlight 2 and a problem
        // report 3.
        assertEquals("1", item("3011").get("state").getAsString());
        // The next row moves up to position 0.
        assertEquals("灭火器", rowText(todo, 0, R.id.tv_title));
    }

    @Test
    public void aHighlightWithAPhotoIsAcceptedAndItsDetailShowsIt() throws Exception {
        MyVerificationAcitity check = openFirstCheck();
        ListView todo = list(check, TodoCheckFragment.class);
        TestBackend.waitFor(() -> rows(todo).getCount() == 3);
        rowView(todo, 1).findViewById(R.id.ll_container).performClick();
        Intent opened = shadowOf(check).getNextStartedActivity();
        // The second to-do row's container opens its detail with checkid 3012.
        assertEquals("3012", opened.getStringExtra("checkid"));
        MyVerificationDetailAcitity detail = Robolectric.buildActivity(MyVerificationDetailAcitity.class, opened).setup().get();
        // The detail has loaded once its kind field shows the fetched value.
        TestBackend.waitFor(() -> "灭火器".equals(((ItemAllTextView) detail.findViewById(R.id.itv_kind)).getContent()));

        // 有亮点 opens the highlight screen; a photo is taken
        detail.findViewById(R.id.btn_checkok).performClick();
        // Here the dialog's negative button is the highlight choice, which starts the highlight
        // screen for a result.
        answer(DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        LightspotAcitity highlight = Robolectric.buildActivity(LightspotAcitity.class, started.intent).setup().get();
        ((AdapterView<?>) highlight.findViewById(R.id.gv_take_photo)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(highlight).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "highlight.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A three-byte file in the cache dir serves as the taken photo, so the upload can be
            // compared byte for byte later.
            out.write(new byte[]{4, 5, 6});
        }
        shadowOf(highlight).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("photo_path", photo.getAbsolutePath()));

        // without a description nothing is sent
        int sent = backend.hits("/app/check/lightspot");
        highlight.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写描述内容", ShadowToast.getTextOfLatestToast());
        // The hit count is unchanged after the refused commit, so no request was made.
        assertEquals(sent, backend.hits("/app/check/lightspot"));
        // Runs what the refused click left queued, so the commit button takes the next click.
        shadowOf(Looper.getMainLooper()).idle();

        ((ItemTextWriteDescribeNoTagView) highlight.findViewById(R.id.itw_describle)).setEditeContent("灭火器摆放整齐，标识清楚");
        highlight.findViewById(R.id.btn_commit).performClick();
        // The commit uploads and then finishes the screen asynchronously, so finishing is polled.
        TestBackend.waitFor(highlight::isFinishing);
        assertFalse(check.isFinishing());
        JsonObject item = item("3012");
        // The item now has state 2 and a pics entry whose src is a path on the backend. Fetching
        // that path must return the same three bytes.
        assertEquals("2", item.get("state").getAsString());
        String src = item.getAsJsonArray("pics").get(0).getAsJsonObject().get("src").getAsString();
        try (Response media = new OkHttpClient().newCall(new Request.Builder().url(backend.getUrl() + src).build()).execute()) {
            assertArrayEquals(new byte[]{4, 5, 6}, media.body().bytes());
        }

        // the done list opens the item's detail with what was submitted
        MyVerificationAcitity again = openFirstCheck();
        ListView done = list(again, HasCheckFragment.class);
        again.switchPage(1);
        // A newly opened check reloads from the backend, so its done tab now holds two items.
        TestBackend.waitFor(() -> rows(done).getCount() == 2);
        assertEquals("有亮点", rowText(done, 0, R.id.tv_status));
        // performItemClick counts the list's header, so position 1 is the first done row, the one
        // showing the highlight status.
        done.performItemClick(null, 1, 1);
        MyVerificationDetailAcitity doneDetail = Robolectric.buildActivity(MyVerificationDetailAcitity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        TestBackend.waitFor(() -> "有亮点".equals(((ItemAllTextView) doneDetail.findViewById(R.id.itv_check_out)).getContent()));
        assertEquals("灭火器摆放整齐，标识清楚", ((TextView) doneDetail.findViewById(R.id.tv_light_content)).getText().toString());
        assertEquals(1, ((AdapterView<?>) doneDetail.findViewById(R.id.gv_light)).getAdapter().getCount());
        // The done detail shows the submitted description and one photo, and hides the bottom bar.
        assertEquals(View.GONE, doneDetail.findViewById(R.id.linearLayout_bottom).getVisibility());
    }

    @Test
    public void aKeptCheckIsCachedAndAnItemConfirmedFromTheOfflineList() throws Exception {
        MyVerificationAcitity check = openFirstCheck();
        ListView todo = list(check, TodoCheckFragment.class);
        TestBackend.waitFor(() -> rows(todo).getCount() == 3);

        // the download icon opens select mode; nothing chosen is refused, then two items are kept
        check.findViewById(R.id.relativeLayout_right).performClick();
        // Idled so the select-mode layout shows and the cache button takes clicks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, check.findViewById(R.id.layout_cache_choice).getVisibility());
        check.findViewById(R.id.btn_check_cache).performClick();
        // With no rows chosen, the cache button only shows a toast.
        assertEquals(app.getString(R.string.please_select_work_order_cache), ShadowToast.getTextOfLatestToast());
        // Runs what the refused click queued, so the buttons take the next clicks.
        shadowOf(Looper.getMainLooper()).idle();
        rowView(todo, 0).findViewById(R.id.ll_container).performClick();
        rowView(todo, 1).findViewById(R.id.ll_container).performClick();
        check.findViewById(R.id.btn_check_cache).performClick();
        List<CacheEntity> kept = DbManager.getCacheDao().loadAll();
        // Two chosen items give three stored entries. Confirming one of them later brings the
        // count down to two.
        assertEquals(3, kept.size());

        // the cache screen runs the queue: the check moves to the cached tab
        int detailsBefore = backend.hits("/app/check/detail");
        Intent started = shadowOf(check).getNextStartedActivity();
        // The controller is kept so the same screen can be recreated further down.
        ActivityController<MyVerificationCacheActivity> screen = Robolectric.buildActivity(MyVerificationCacheActivity.class, started).setup();
        MyVerificationCacheActivity cache = screen.get();
        // Tabs are indexed by fragment order in the manager: 1 is the cached tab and 0 is the
        // caching tab.
        RecyclerView cached = recycler(cache, 1);
        // a finished row leaves the caching tab 300 ms after it is done
        TestBackend.waitFor(() -> {
            // Each poll moves the main looper clock 300 ms forward, so a finished row's delayed
            // move can happen between polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return cached.getAdapter().getItemCount() == 1 && recycler(cache, 0).getAdapter().getItemCount() == 0;
        });
        assertEquals(2, backend.hits("/app/check/detail") - detailsBefore);
        // The row is bound by hand, so its views can be read and clicked without a layout pass.
        RecyclerView.ViewHolder holder = holder(cached, 0);
        assertEquals("第四季度安全核查", ((TextView) holder.itemView.findViewById(R.id.tv_title_name)).getText().toString());
        holder.itemView.findViewById(R.id.ll_bg).performClick();

        // the check's kept items; one is confirmed normal
        Intent listed = shadowOf(cache).getNextStartedActivity();
        // The cached row opens the item list with check id 301.
        assertEquals("301", listed.getStringExtra("id"));
        // turned, the cache screen is built again, its new cached tab after the two the system kept
        RecyclerView again = recycler(screen.recreate().get(), 3);
        // The rebuilt tab reloads the same single cached check.
        TestBackend.waitFor(() -> again.getAdapter().getItemCount() == 1);
        MyVerificationCacheListActivity items = Robolectric.buildActivity(MyVerificationCacheListActivity.class, listed).setup().get();
        RecyclerView itemList = (RecyclerView) items.findViewById(R.id.swipe_target);
        // The item list opened from the cached row shows the two kept items.
        assertEquals(2, itemList.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = holder(itemList, 0);
        assertEquals("消防通道", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        first.itemView.findViewById(R.id.btn_checkok).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> itemList.getAdapter().getItemCount() == 1);
        assertEquals("1", item("3011").get("state").getAsString());
        // Confirming removes the row, marks 3011 as passed on the backend and drops one cache
        // entry, from three to two.
        assertEquals(2, DbManager.getCacheDao().loadAll().size());
    }

    @Test
    public void confirmingAnOfflineItemLeavesOnlyThatChecksItems() throws Exception {
        // the list reloaded after a confirm holds this check's kept items, not another check's
        keep(openFirstCheck(), 0, 1);
        // Waits for both checks to be cached and opens the first cached row's items, which belong
        // to 301.
        RecyclerView itemList = cachedList(keep(openCheck(2, "302"), 0), 2);
        holder(itemList, 0).itemView.findViewById(R.id.btn_checkok).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // the confirmed item leaves the cache, then the list reloads
        TestBackend.waitFor(() -> DbManager.getCacheDao().loadAll().size() == 4);
        // The entry count is polled first, then the reload posted after the confirm is run by
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, itemList.getAdapter().getItemCount());
        // Only 301's other kept item is left, with none of 302's.
        assertEquals("灭火器", ((TextView) holder(itemList, 0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aProblemReportedFromAnOfflineItemMarksItAbnormal() throws Exception {
        // the report from a kept item sends that item's id as it is
        RecyclerView itemList = cachedList(keep(openFirstCheck(), 0), 1);
        holder(itemList, 0).itemView.findViewById(R.id.btn_discovery).performClick();
        // The problem button starts the report through the application context, so the intent is
        // read from the application's shadow, not from an activity's.
        sendReport(shadowOf(app).getNextStartedActivity());
        assertEquals("3", item("3011").get("state").getAsString());
        // and the kept item is cached again
        TestBackend.waitFor(() -> CacheManager.STATUS_CACHED.equals(DbManager.getCacheDao().loadAll().get(0).getCacheStatus()));
    }

    @Test
    public void aProblemReportedFromAnItemMarksItAbnormal() throws Exception {
        MyVerificationAcitity check = openFirstCheck();
        ListView todo = list(check, TodoCheckFragment.class);
        TestBackend.waitFor(() -> rows(todo).getCount() == 3);
        rowView(todo, 0).findViewById(R.id.btn_discovery).performClick();
        // The report is opened from the to-do row's problem button and sent through the shared
        // helper.
        sendReport(shadowOf(check).getNextStartedActivity());
        assertEquals("3", item("3011").get("state").getAsString());
        // the report's broadcast reloads the to-do list
        TestBackend.waitFor(() -> rows(todo).getCount() == 2);

        // the abnormal item opens the problem's progress
        MyVerificationDetailAcitity detail = Robolectric.buildActivity(MyVerificationDetailAcitity.class,
                new Intent(app, MyVerificationDetailAcitity.class).putExtra("checkid", "3011").putExtra("type", "2")).setup().get();
        // A detail opened directly with checkid 3011 and type 2 shows the abnormal state. Its
        // content text opens the problem's progress screen.
        ItemAllTextView state = (ItemAllTextView) detail.findViewById(R.id.itv_check_out);
        TestBackend.waitFor(() -> "有异常(点此查看处理进度)".equals(state.getContent()));
        state.findViewById(R.id.textView_content).performClick();
        PublicationDetailActivity progress = Robolectric.buildActivity(PublicationDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ItemAllTextView description = (ItemAllTextView) progress.findViewById(R.id.itv_describe);
        TestBackend.waitFor(() -> "消防通道堆放杂物".equals(description.getContent()));
    }

    /** The company list, as the home grid opens it, and its first check as a tap opens it. */
    private MyVerificationAcitity openFirstCheck() throws Exception {
        // Position 1, because the list's header takes position 0. Position 2 opens check 302.
        return openCheck(1, "301");
    }

    /** The company list, as the home grid opens it, and its check at this position, with this id, as a tap opens it. */
    private MyVerificationAcitity openCheck(int position, String id) throws Exception {
        MyCompanyVerificationAcitity company = Robolectric.buildActivity(MyCompanyVerificationAcitity.class,
                new Intent(app, MyCompanyVerificationAcitity.class)).setup().get();
        ListView checks = ((PullToRefreshListView) company.findViewById(R.id.ptr_lv)).getRefreshableView();
        // Two checks are expected. The title check on wrapped row 1 shows that the right data
        // loaded.
        TestBackend.waitFor(() -> rows(checks).getCount() == 2);
        assertEquals("第四季度卫生核查", ((MyCompanyListVerificationEntity) rows(checks).getItem(1)).getTitle());
        checks.performItemClick(null, position, position);
        Intent opened = shadowOf(company).getNextStartedActivity();
        // The started intent must carry the expected check id under id.
        assertEquals(id, opened.getStringExtra("id"));
        return Robolectric.buildActivity(MyVerificationAcitity.class, opened).setup().get();
    }

    /** The problem report this opens, sent as a task (自主报修) with a standard, a receiver and a description. */
    private static void sendReport(Intent opened) throws Exception {
        UpLoadingProblemActivity report = Robolectric.buildActivity(UpLoadingProblemActivity.class, opened).setup().get();
        // The standard field's select text starts the standard picker for a result.
        report.findViewById(R.id.itv_standard).findViewById(R.id.text_select_content).performClick();
        ShadowActivity.IntentForResult started = shadowOf(report).getNextStartedActivityForResult();
        RelateStandardScreenActivity standards = Robolectric.buildActivity(RelateStandardScreenActivity.class, started.intent).setup().get();
        ExpandableListView standardList = (ExpandableListView) standards.findViewById(R.id.expandableListView);
        // The adapter is set only once the standards have loaded, so it is polled.
        TestBackend.waitFor(() -> standardList.getExpandableListAdapter() != null);
        standardList.expandGroup(1);
        // Flat positions count groups and shown children. With group 0 collapsed at 0 and group 1
        // at 1, position 2 is group 1's first child.
        standardList.performItemClick(null, 2, 0);
        // The picker's result is handed to the report by hand, as Robolectric does not pass it
        // between activities.
        shadowOf(report).receiveResult(started.intent, shadowOf(standards).getResultCode(), shadowOf(standards).getResultIntent());
        report.findViewById(R.id.itv_duty).performClick();
        // The receiver dialog appears only after its data loads, so both its presence and its
        // showing are polled.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) report.findViewById(R.id.itw_describle).findViewById(R.id.describe_content)).setText("消防通道堆放杂物");
        report.findViewById(R.id.btn_save_commit).performClick();
        // Sending finishes the report asynchronously, so the helper returns only after it is
        // finishing.
        TestBackend.waitFor(report::isFinishing);
    }

    /** The check's to-do rows at these positions kept for offline use from select mode; the cache screen it starts. */
    private static Intent keep(MyVerificationAcitity check, int... positions) throws Exception {
        ListView todo = list(check, TodoCheckFragment.class);
        // Waits until the to-do tab has loaded at least one row before entering select mode.
        TestBackend.waitFor(() -> rows(todo).getCount() > 0);
        check.findViewById(R.id.relativeLayout_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int position : positions) {
            // Each listed position is tapped once to select it.
            rowView(todo, position).findViewById(R.id.ll_container).performClick();
        }
        check.findViewById(R.id.btn_check_cache).performClick();
        // The cache button starts the cache screen, and its intent is returned for the caller to
        // build.
        return shadowOf(check).getNextStartedActivity();
    }

    /** The cache screen runs its queue until this many checks are cached; the first one's list of kept items. */
    private static RecyclerView cachedList(Intent cacheScreen, int checks) throws Exception {
        MyVerificationCacheActivity cache = Robolectric.buildActivity(MyVerificationCacheActivity.class, cacheScreen).setup().get();
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Each poll moves the clock 300 ms, until the cached tab holds the expected number of
            // checks and the caching tab is empty.
            return recycler(cache, 1).getAdapter().getItemCount() == checks && recycler(cache, 0).getAdapter().getItemCount() == 0;
        });
        // Taps the first cached row, which starts the item list built below.
        holder(recycler(cache, 1), 0).itemView.findViewById(R.id.ll_bg).performClick();
        MyVerificationCacheListActivity items = Robolectric.buildActivity(MyVerificationCacheListActivity.class,
                shadowOf(cache).getNextStartedActivity()).setup().get();
        return (RecyclerView) items.findViewById(R.id.swipe_target);
    }

    /** The item as the stand-in now holds it (its detail). */
    private JsonObject item(String id) throws Exception {
        Request request = new Request.Builder().url(backend.getUrl() + "app/check/detail?id=" + id).build();
        try (Response reply = new OkHttpClient().newCall(request).execute()) {
            // Asks the backend's detail endpoint for the item and returns the reply's data object,
            // which the asserts read.
            return new JsonParser().parse(reply.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Activity host, Class<? extends Fragment> type) {
        // Finds the tab by fragment type and returns the ListView inside its pull-to-refresh view.
        // The test fails if no fragment matches.
        for (Fragment fragment : ((android.support.v4.app.FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((PullToRefreshListView) fragment.getView().findViewById(R.id.ptr_lv)).getRefreshableView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView recycler(MyVerificationCacheActivity host, int tab) {
        // Indexes the fragment manager's list, so a tab's index depends on the order its fragment
        // was added. After a recreate the new tabs follow the restored ones.
        Fragment fragment = host.getSupportFragmentManager().getFragments().get(tab);
        return (RecyclerView) fragment.getView().findViewById(R.id.swipe_target);
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds a holder straight from the adapter, so a row can be read and clicked
        // even when no layout has placed it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static ListAdapter rows(ListView list) {
        // Unwraps the header adapter the pull-to-refresh list adds, so counts and items cover only
        // the data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View rowView(ListView list, int position) {
        // Builds a fresh row view on each call with no view to reuse, so two calls never share a
        // row view.
        return rows(list).getView(position, null, list);
    }

    private static String rowText(ListView list, int position, int id) {
        // Reads the text of one view inside the row built at that position.
        return ((TextView) rowView(list, position).findViewById(id)).getText().toString();
    }
}
