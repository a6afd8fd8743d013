/*
 * Logs in through the test backend before each test and keeps the backend for its per-path hit
 * counts, as well as the intent the login produced. Tests build the launcher or the main activity
 * with Robolectric, wait on asynchronous replies with TestBackend.waitFor, and read started
 * activities from the application's shadow through started and startedScreens, which drain that
 * queue. grantAll runs before MainActivity is built whenever a test should not be sent to the
 * permission screen. The After hook resets the RxJava plugin handlers and the application's static
 * alert flag, since both outlive a single test.
 */
package com.lorlatec.wuye.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lorlatec.wuye.JZYmanageApplication;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.DialogAlertActivity;
import com.lorlatec.wuye.app.DialogAlertMytrackActivity;
import com.lorlatec.wuye.app.WelcomeActivity;
import com.lorlatec.wuye.app.data_statistics.employee_statistics.EmployeeStatisticsActivity;
import com.lorlatec.wuye.app.data_statistics.project_statistics.ProjectStatisticsActivity;
import com.lorlatec.wuye.app.knowledge_base.KnowledgeCategoryListActivity;
import com.lorlatec.wuye.app.main.fragment.MainFragment;
import com.lorlatec.wuye.app.my_publication.MyPublicationActivity;
import com.lorlatec.wuye.app.my_tasks.MyTasksActivity;
import com.lorlatec.wuye.app.my_tasks.cache.MyTaskCacheActivity;
import com.lorlatec.wuye.app.my_verification.MyCompanyVerificationAcitity;
import com.lorlatec.wuye.app.patrol.activity.PatrolHomeActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.WorkOrderActivity;
import com.lorlatec.wuye.app.work_order.WorkOrdersActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.BacklogActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.WorkOrderAwaitAllocationDetailActivity;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.ComplaintOrderAuditActivity;
import com.lorlatec.wuye.app.work_order.grab_order.GrabOrderActivity;
import com.lorlatec.wuye.app.work_order.project_order.ProjectOrderActivity;
import com.lorlatec.wuye.app.work_order.send_orders_centre.SendOrdersCentreActivity;
import com.lorlatec.wuye.permissions.PermissionsApplyActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import common.UserInfo;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendStub;

/**
 * The home screen from the launcher: its modules and the areas they open, the drafts, the estate
 * and position switches, the update, the location window, pushes and patrol-track messages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Gives per-path hit counts, which tests compare before and after an action rather than read
     * as absolute numbers.
     */
    private BackendStub backend;
    private Application app;
    /** What the login started the home screen with. */
    private Intent home;

    @Before
    public void logIn() throws Exception {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Replaced in the test that logs in as a different user.
        home = TestBackend.logIn("zhangsan", "123456");
    }

    @After
    public void resetSharedState() {
        // Undoes the computation scheduler handler that the location test installs, so later tests
        // do not get a TestScheduler that only moves when advanced.
        RxJavaPlugins.reset();
        // set by the home screen on resume, cleared only on its destroy: later tests' screens
        // would fetch track messages on start
        JZYmanageApplication.alertEnabled = false;
    }

    @Test
    public void theLauncherReachesHomeAndEachTileOpensItsArea() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen moves on to the home screen only after the looper has advanced, so
        // 1.5 s are idled before reading the started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // no runtime permission granted yet: the home screen asks for them
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final MainFragment home = home(main);
        // startedScreens drains the started queue, so every intent started before this point is
        // gone afterwards.
        assertTrue(startedScreens().contains(PermissionsApplyActivity.class.getName()));
        assertEquals("阳光花园", text(main, R.id.textView_title));
        assertEquals("张三", text(main, R.id.textView_name));
        assertEquals("维修主管", text(main, R.id.textView_position));

        GridView grid = (GridView) main.findViewById(R.id.myGridView_main);
        // Ten modules come from the home reply; index 1 is the drafts tile, which shows a fragment
        // instead of starting a screen, hence its null in areas.
        assertEquals(10, grid.getAdapter().getCount());
        // my tasks carries the count of the user's tasks to do as its badge
        assertEquals("12", ((TextView) grid.getChildAt(0).findViewById(R.id.textView_count)).getText().toString());
        // Tile 0 goes through the grid's click path once; the other tiles call the fragment's
        // listener directly.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Class<?>[] areas = {MyTasksActivity.class, null, WorkOrdersActivity.class, MyPublicationActivity.class,
                PatrolHomeActivity.class, ProjectStatisticsActivity.class, EmployeeStatisticsActivity.class,
                MyCompanyVerificationAcitity.class, KnowledgeCategoryListActivity.class, WorkOrderActivity.class};
        // Starts at 1 because tile 0 was clicked above, and skips the null drafts entry.
        for (int i = 1; i < areas.length; i++) {
            if (areas[i] != null) {
                home.onItemClick(grid, null, i, i);
            }
        }
        // One drain collects every intent started so far, the tile-0 one included, in order.
        List<Intent> opened = started();
        List<String> names = new ArrayList<>();
        for (Intent intent : opened) {
            names.add(intent.getComponent().getClassName());
        }
        for (Class<?> area : areas) {
            if (area != null) {
                assertTrue(area.getName(), names.contains(area.getName()));
            }
        }
        // The project statistics tile passes judge 2, the value the project statistics test builds
        // in fromHome.
        Intent projects = opened.get(names.indexOf(ProjectStatisticsActivity.class.getName()));
        assertEquals(2, projects.getIntExtra("judge", 0));

        // the work-order hub shows the pages the home reply gave its module, and each tile opens its screen
        WorkOrdersActivity hub = Robolectric.buildActivity(WorkOrdersActivity.class,
                opened.get(names.indexOf(WorkOrdersActivity.class.getName()))).setup().get();
        // Five pages, as the home reply gave this module.
        assertEquals(5, ((GridView) hub.findViewById(R.id.myGridView_main)).getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            // Calls the listener directly with null views for positions 0 to 4.
            hub.onItemClick(null, null, i, i);
        }
        List<String> pages = startedScreens();
        for (Class<?> page : new Class<?>[]{GrabOrderActivity.class, SendOrdersCentreActivity.class, BacklogActivity.class,
                ProjectOrderActivity.class, ComplaintOrderAuditActivity.class}) {
            assertTrue(page.getName(), pages.contains(page.getName()));
        }

        // back on the home screen warns before leaving; the drafts then still open, and go back home
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.tip_exit_app), ShadowToast.getTextOfLatestToast());
        // Tile 1 shows the fragment tagged "2", and the idle runs its transaction.
        home.onItemClick(grid, null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isVisible());
        ListView caches = (ListView) main.findViewById(R.id.listView_cache);
        assertEquals(4, caches.getAdapter().getCount());
        caches.performItemClick(null, 0, 0);
        assertEquals(MyTaskCacheActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The back arrow hides the drafts fragment and shows the home fragment again.
        main.findViewById(R.id.imageView_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isHidden());
        assertFalse(home.isHidden());

        // the knowledge base lists its categories
        KnowledgeCategoryListActivity knowledge = Robolectric.buildActivity(KnowledgeCategoryListActivity.class).setup().get();
        final ListView categories = (ListView) knowledge.findViewById(R.id.listView_category);
        // The categories load asynchronously; there are three, and the first's name is checked
        // through the adapter item.
        TestBackend.waitFor(() -> categories.getAdapter().getCount() == 3);
        assertEquals("设备维修", ((KnowledgeCategoryListActivity.Category) categories.getAdapter().getItem(0)).getName());
    }

    @Test
    public void withoutAnEstateTheEstateListOpensAndAChoiceReloadsHome() throws Exception {
        // This user has no estate: home starts the city list and shows an empty grid.
        home = TestBackend.logIn("lisi", "123456789");
        grantAll();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        TestBackend.waitFor(() -> startedScreens().contains(CityListActivity.class.getName()));
        assertEquals(0, ((GridView) main.findViewById(R.id.myGridView_main)).getAdapter().getCount());

        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        final ListView estates = (ListView) cities.findViewById(R.id.listView_estate);
        final ListView companies = (ListView) cities.findViewById(R.id.listView_parent_company);
        // Companies and estates load separately, so the wait covers both lists.
        TestBackend.waitFor(() -> companies.getAdapter().getCount() == 2 && estates.getAdapter().getCount() == 2);
        // Choosing the second estate finishes the city screen, and home reloads with that estate's
        // title, the id "102" and three modules.
        estates.performItemClick(null, 1, 1);
        TestBackend.waitFor(cities::isFinishing);
        TestBackend.waitFor(() -> "翠湖小区".equals(text(main, R.id.textView_title)));
        assertEquals("102", UserInfo.getInstance(app).getEid());
        assertEquals(3, ((GridView) main.findViewById(R.id.myGridView_main)).getAdapter().getCount());
    }

    @Test
    public void switchingPositionReloadsHomeForIt() throws Exception {
        grantAll();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        home(main);
        main.findViewById(R.id.textView_position).performClick();
        // Tapping the position opens a dialog listing the user's positions, and the idle lets it
        // show.
        shadowOf(Looper.getMainLooper()).idle();
        ListView positions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_id);
        assertEquals(2, positions.getAdapter().getCount());
        // Choosing the second position reloads home for it, which changes the title, the grid and
        // the stored user id.
        positions.performItemClick(null, 1, 1);
        TestBackend.waitFor(() -> "安保队长".equals(text(main, R.id.textView_position)));
        assertEquals("翠湖小区", text(main, R.id.textView_title));
        assertEquals(4, ((GridView) main.findViewById(R.id.myGridView_main)).getAdapter().getCount());
        assertEquals(1003, UserInfo.getInstance(app).getUserId());
        // The push alias kept in the app's private preferences becomes the new user id as text.
        assertEquals("1003", app.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // in a comma-decimal locale too the download's progress shows as a whole percentage
        Locale before = Locale.getDefault();
        // This locale writes decimals with a comma, so a progress value with a decimal part would
        // fail the \d+% check below.
        Locale.setDefault(Locale.GERMANY);
        try {
            grantAll();
            // Version code 0 makes any version the backend reports count as newer, so the update
            // flow starts.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
            MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
            // Two update dialogs show, one from the home screen and one from the update check, and
            // both are confirmed.
            TestBackend.waitFor(() -> updateDialogs().size() == 2);
            for (AlertDialog dialog : updateDialogs()) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // Each poll drains the started queue, so the VIEW intent for the downloaded package
            // must be checked in the pass that finds it.
            TestBackend.waitFor(() -> {
                for (Intent intent : started()) {
                    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                        assertEquals("application/vnd.android.package-archive", intent.getType());
                        assertTrue(intent.getData().getPath().endsWith("update_jzyManage.apk"));
                        return true;
                    }
                }
                return false;
            });
            TestBackend.waitFor(() -> !text(main, R.id.textView_length).isEmpty());
            // The progress label must be whole digits followed by %, such as 100%.
            assertTrue(text(main, R.id.textView_length), text(main, R.id.textView_length).matches("\\d+%"));
        } finally {
            // The default locale belongs to the whole process, so it is restored even when an
            // assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void insideTheLocationWindowTheFixIsUploaded() throws Exception {
        // Rx computation timers then run on this clock, which moves only through advanceTimeBy, so
        // the 20-second ticks can be stepped without waiting.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        grantAll();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        // A GPS location that the location manager will report to the home screen.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        // Hit counts are read before the screen is built and compared as differences.
        final int windows = backend.hits("/app/location/time");
        final int uploads = backend.hits("/app/location/upload");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        home(main);
        // The home screen asks the backend for the location window once.
        TestBackend.waitFor(() -> backend.hits("/app/location/time") == windows + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second after the window reply no upload has happened yet; uploads come only from the
        // timer.
        assertEquals(uploads, backend.hits("/app/location/upload"));
        // a tick every 20 s, once the window's reply has started the timer
        TestBackend.waitFor(() -> {
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            return backend.hits("/app/location/upload") > uploads;
        });
    }

    @Test
    public void aPushOpensItsScreen() throws Exception {
        grantAll();
        Robolectric.buildActivity(MainActivity.class, home).setup();
        // Waits for the track alert the home screen opens on start; startedScreens drains the
        // queue, so the next started activity read below is the push's.
        TestBackend.waitFor(() -> startedScreens().contains(DialogAlertMytrackActivity.class.getName()));

        // in the app: an alert, whose confirm opens the order
        app.sendBroadcast(push(3, 103, 6001).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogAlertActivity.class.getName(), alert.getComponent().getClassName());
        DialogAlertActivity dialog = Robolectric.buildActivity(DialogAlertActivity.class, alert).setup().get();
        assertEquals("您有新的工单", text(dialog, R.id.textView_message));
        dialog.findViewById(R.id.button_right).performClick();
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(WorkOrderAwaitAllocationDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("6001", order.getStringExtra("taskid"));
        assertEquals("1001", order.getStringExtra("receiverid"));

        // outside the app: a notification, which opens home and then the order
        JZYmanageApplication.alertEnabled = false;
        app.sendBroadcast(push(3, 103, 6002).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The notification's saved intents are a stack: home first, then the order.
        Intent[] tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), tapped[0].getComponent().getClassName());
        assertEquals("6002", tapped[1].getStringExtra("taskid"));
        assertEquals("1001", tapped[1].getStringExtra("receiverid"));
        // a second push for the same screen keeps the first notification opening its own order
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.sendBroadcast(push(3, 103, 6003).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> orders = new HashSet<>();
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            orders.add(shadowOf(shown.contentIntent).getSavedIntents()[1].getStringExtra("taskid"));
        }
        // Two notifications remain and each opens its own order, so the second did not replace the
        // first's intent.
        assertEquals(new HashSet<>(Arrays.asList("6002", "6003")), orders);

        // a track push outside the app: its notification opens home and then the track alert
        notifications.cancelAll();
        // Tag 5 is the patrol-track push, and its second intent opens the track alert.
        app.sendBroadcast(push(5, 0, 7001).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntents();
        assertEquals(DialogAlertMytrackActivity.class.getName(), tapped[1].getComponent().getClassName());
    }

    @Test
    public void aTrackMessageIsAnsweredAndTheServerKeepsTheAnswer() throws Exception {
        grantAll();
        final int answers = backend.hits("/app/track/submit");
        JZYmanageApplication.alertEnabled = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        TestBackend.waitFor(() -> startedScreens().contains(DialogAlertMytrackActivity.class.getName()));
        // back from the background the app and the home screen fetch the messages again, and each
        // reopens the alert
        final int fetches = backend.hits("/app/track/msg");
        // Pause, stop, start and resume act out leaving the app and returning to the foreground.
        main.pause().stop().start().resume();
        final List<String> opened = new ArrayList<>();
        // opened grows across polls because each startedScreens call drains the queue; the wait
        // ends once the track alert has opened twice since the return.
        TestBackend.waitFor(() -> {
            opened.addAll(startedScreens());
            return opened.indexOf(DialogAlertMytrackActivity.class.getName())
                    != opened.lastIndexOf(DialogAlertMytrackActivity.class.getName());
        });
        assertEquals(fetches + 1, backend.hits("/app/track/msg"));
        DialogAlertMytrackActivity track = Robolectric.buildActivity(DialogAlertMytrackActivity.class).setup().get();
        assertEquals("巡更轨迹提醒：请确认今晚22:00的3号楼巡更路线", text(track, R.id.textView_message));

        // refusing needs a reason: nothing is sent without one
        track.findViewById(R.id.button_left).performClick();
        assertEquals(track.getString(R.string.please_input_describe), ShadowToast.getTextOfLatestToast());
        assertEquals(answers, backend.hits("/app/track/submit"));

        // The right button accepts, and the alert finishes once the answer is sent.
        track.findViewById(R.id.button_right).performClick();
        TestBackend.waitFor(track::isFinishing);
        assertEquals("已接受", ShadowToast.getTextOfLatestToast());
        // A plain HTTP call outside the app reads the server's pending track messages; an empty
        // data array shows that the answer was kept.
        String pending = new OkHttpClient().newCall(new Request.Builder().url(backend.getUrl() + "app/track/messages").build())
                .execute().body().string();
        assertEquals(0, JsonParser.parseString(pending).getAsJsonObject().getAsJsonArray("data").size());
    }

    /** A JPush custom message as the SDK broadcasts it. */
    private static Intent push(int tag, int state, int id) {
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_MESSAGE, "您有新的工单");
        extras.putString(JPushInterface.EXTRA_TITLE, "工单");
        // The extra's "pjson" field is itself a JSON string holding tag, state, tag_id, status and
        // is_hreceiver, hence the double escaping; push(3, 103, 6001) gives tag 3, state 103,
        // tag_id 6001.
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"pjson\":\"{\\\"tag\\\":" + tag + ",\\\"state\\\":" + state
                + ",\\\"tag_id\\\":" + id + ",\\\"status\\\":\\\"1\\\",\\\"is_hreceiver\\\":\\\"0\\\"}\"}");
        // Callers add the app's package so the broadcast goes only to the app's own receivers.
        return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtras(extras);
    }

    /** The update dialogs shown: the home screen's and the update check's. */
    private static List<AlertDialog> updateDialogs() {
        List<AlertDialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs already dismissed, so only AlertDialogs still
            // showing are kept.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                shown.add((AlertDialog) dialog);
            }
        }
        return shown;
    }

    private void grantAll() {
        // The four runtime permissions; with them granted, the tests below build the home screen
        // without first waiting on the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void aDraftsBoxLeftUnderTheRebuiltHomeScreenIgnoresATapOnItsBackArrow() throws Exception {
        grantAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        // Opens the drafts fragment on the first instance.
        TestBackend.draftsBox(controller.get());
        // turned, the screen is built again: the kept drafts box lies under the new home screen
        MainActivity main = controller.recreate().get();
        home(main);
        // Taps the restored drafts fragment's back arrow; the home fragment must stay visible
        // afterwards.
        main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.imageView_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home(main).isHidden());
    }

    /** The home fragment, once the main info has filled the grid. */
    private static MainFragment home(final MainActivity main) throws Exception {
        // Polls until the grid exists and its adapter has at least one tile; before the main info
        // reply it can be missing or empty.
        TestBackend.waitFor(() -> {
            GridView grid = (GridView) main.findViewById(R.id.myGridView_main);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
        });
        // Tag "1" is the home fragment and tag "2" the drafts.
        return (MainFragment) main.getSupportFragmentManager().findFragmentByTag("1");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screens started since the last call, in order. */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        // Drains getNextStartedActivity until null, so each intent is returned once and a later
        // call sees only newer starts.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        return intents;
    }

    private List<String> startedScreens() {
        List<String> names = new ArrayList<>();
        for (Intent intent : started()) {
            // Intents without a component, such as the installer's VIEW intent, are skipped.
            if (intent.getComponent() != null) {
                names.add(intent.getComponent().getClassName());
            }
        }
        return names;
    }
}
