package com.lorlatec.wuye;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.wuye.app.LoginActivity;
import com.lorlatec.wuye.app.main.MainActivity;
import com.lorlatec.wuye.app.main.entity.ModuleEntity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.BackendStub;
import util.RequestParamsFactory;

/**
 * The backend stand-in for the tests: one server for the whole run, because api.ApiUrls reads its
 * address once, set back to its seed data for each test.
 */
public final class TestBackend {
    private static BackendStub backend;

    private TestBackend() {
    }

    public static BackendStub start() throws IOException {
        if (backend == null) {
            backend = BackendStub.start(0, Paths.get("stubs/backend/seed.json"));
            System.setProperty("wuye.server", backend.getUrl());
        } else {
            backend.reset();
        }
        return backend;
    }

    /**
     * Logs in as a user does, with the name and password on the login screen; answers the intent
     * the login starts the home screen with.
     */
    public static Intent logIn(String userName, String password) throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.get().findViewById(R.id.et_password)).setText(password);
        login.get().findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        login.pause().stop().destroy();
        return shadowOf(login.get()).getNextStartedActivity();
    }

    /**
     * Signs in as a user does: logs in, and the home screen keeps what the app keeps of the home
     * reply (user type, estate, ids, rights), in the named position if one is given, switched to
     * there. The home screen closes once its replies are in, and what it started is dropped.
     */
    public static void signIn(String userName, String password, String... position) throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, logIn(userName, password)).setup();
        GridView grid = (GridView) home.get().findViewById(R.id.myGridView_main);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && settled());
        TextView shown = (TextView) home.get().findViewById(R.id.textView_position);
        for (String name : position) {
            shown.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView positions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_id);
            for (int i = 0; i < positions.getAdapter().getCount(); i++) {
                TextView row = (TextView) positions.getAdapter().getView(i, null, positions).findViewById(R.id.textView_position);
                if (name.equals(row.getText().toString())) {
                    positions.performItemClick(null, i, i);
                }
            }
            waitFor(() -> name.equals(shown.getText().toString()) && settled());
        }
        home.pause().stop().destroy();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The home screen's 草稿箱 tile, tapped once the home reply has filled the grid: the drafts box's list. */
    public static ListView draftsBox(MainActivity main) throws Exception {
        waitFor(() -> {
            GridView grid = (GridView) main.findViewById(R.id.myGridView_main);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
        });
        GridView grid = (GridView) main.findViewById(R.id.myGridView_main);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("草稿箱".equals(((ModuleEntity) grid.getAdapter().getItem(i)).getTitle())) {
                grid.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) main.findViewById(R.id.listView_cache);
    }

    /** No request of the app's is on its way and the main looper has run what the replies posted. */
    private static boolean settled() throws Exception {
        Field client = RequestParamsFactory.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs the main looper until the condition holds (replies arrive on okhttp's threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
