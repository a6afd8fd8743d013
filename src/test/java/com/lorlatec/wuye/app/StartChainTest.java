/*
 * Robolectric tests that drive the welcome and login screens against a local backend which
 * TestBackend starts once and resets before each test. Login replies arrive on OkHttp threads, so
 * the tests poll with TestBackend.waitFor while the main looper runs. Checks cover the welcome
 * screen's timed redirect, what a successful login stores, the server's rejection message, and
 * input or connectivity checks that stop a request from being sent.
 */
package com.lorlatec.wuye.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.main.MainActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import common.UserInfo;
import database.DbManager;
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
 * The app from its launcher to a logged-in user, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // The first call starts the server; later calls only reset it to its seed data.
        backend = TestBackend.start();
    }

    @Test
    public void launcherOpensLoginWhenNobodyIsLoggedInElseMain() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Nothing has started after 1400 ms, and LoginActivity has started after 1500 ms, so the
        // redirect delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Leaves a logged-in user behind, so a second launch must go to MainActivity instead.
        TestBackend.logIn("zhangsan", "123456");
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodCredentialsStoreTheUserAndStartMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks push as stopped beforehand, so the later isPushStopped check shows that the login
        // turned it back on.
        app.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).edit().putBoolean("stopped", true).apply();
        final LoginActivity login = login("zhangsan", "123456");
        // The reply arrives on an OkHttp thread, so this polls until the login screen has started
        // its next activity.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(1001, UserInfo.getInstance(app).getUserId());
        assertFalse(JPushInterface.isPushStopped(app));
        // The push alias is the user id written as text.
        assertEquals("1001", app.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("alias", null));
        // A successful login also leaves the database opened.
        assertTrue(DbManager.getDao() != null);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity login = login("zhangsan", "654321");
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });

        // The toast shows the server's own message; no screen is started and the stored user id
        // stays 0.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals(0, UserInfo.getInstance(login).getUserId());
    }

    @Test
    public void emptyFieldsOrNoNetworkSendNothing() {
        // The hit count taken now is compared at the end, proving that none of the three attempts
        // reached the login endpoint.
        int sent = backend.hits("/app/login");

        // An empty user name puts an error on the field instead of sending the request.
        LoginActivity login = login("", "123456");
        EditText userName = (EditText) login.findViewById(R.id.et_username);
        assertEquals("请输入账号", userName.getError().toString());

        login = login("zhangsan", "");
        assertEquals("请输入密码", ((EditText) login.findViewById(R.id.et_password)).getError().toString());

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtils reports offline and the login shows
        // tip_no_internet.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login("zhangsan", "123456");
        assertEquals(login.getString(R.string.tip_no_internet), ShadowToast.getTextOfLatestToast());

        // None of the three attempts opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(sent, backend.hits("/app/login"));
    }

    /** Opens the login screen, fills it in and taps the login button. */
    private static LoginActivity login(String userName, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Runs only what the click posted to the main looper; it does not wait for network
        // replies, which is why the tests use waitFor after it.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }
}
