/*
 * Tests the settings reached from the personal centre, against a BackendStub with zhangsan signed
 * in. openSettings builds the centre, clicks its setting row and builds SettingActivity from the
 * started intent; open then clicks a row there and builds the target screen from what was started.
 * Every click goes through click, which idles the main looper afterwards so the next click is
 * taken. The password test checks a locally refused short password, a server refusal of a wrong
 * old one, a success, and then logins with the old and new password. The feedback test checks the
 * empty refusal, the 200-character cut, a successful submit, and that the hotline dialog starts
 * the dialer.
 */
package com.lorlatec.wuye.app.personage_centre.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.LoginActivity;
import com.lorlatec.wuye.app.personage_centre.PersonageCentreActivity;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendStub;

/**
 * The settings behind the personal centre: the hub, the password change and the feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private BackendStub backend;

    @Before
    public void logIn() throws Exception {
        backend = TestBackend.start();
        TestBackend.signIn("zhangsan", "123456");
    }

    @Test
    public void theSettingsOpenEachSettingScreen() {
        // The same settings instance serves all four rows; opened reads the class of each activity
        // started in turn.
        SettingActivity settings = openSettings();
        assertEquals(AmendPasswordActivity.class, opened(settings, R.id.itemTextWithArrows_amend_password));
        assertEquals(FeedbackAcitivity.class, opened(settings, R.id.itemTextWithArrows_feedback));
        assertEquals(MessageNotifyActivity.class, opened(settings, R.id.itemTextWithArrows_message_notify));
        assertEquals(AboutUsActivity.class, opened(settings, R.id.itemTextWithArrows_about_us));

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, new Intent()).setup().get();
        assertEquals("当前版本 V 1.0", ((TextView) about.findViewById(R.id.textView_Version)).getText().toString());
        assertEquals(PublicWeiXinActivity.class, opened(about, R.id.itemTextView_public_num));
        assertEquals(WebViewActivity.class, opened(about, R.id.itemTextView_official_website));
        // No assertion: the web view screen must only get through setup with an intent that has no
        // extras.
        Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup();
    }

    @Test
    public void aChangedPasswordIsNeededAtTheNextLoginAndAWrongOldOneIsRefused() throws Exception {
        final AmendPasswordActivity amend = open(AmendPasswordActivity.class, R.id.itemTextWithArrows_amend_password);
        // "12345" has five characters, below the 6 to 20 the message names, so the refusal happens
        // locally and the password endpoint sees no request.
        amendPassword(amend, "123456", "12345", "12345");
        assertEquals(amend.getString(R.string.new_password_must_6_20), ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.hits("/app/user/password"));

        // A wrong old password reaches the server; its refusal leaves the screen open for another
        // try.
        amendPassword(amend, "111111", "654321", "654321");
        waitForToast("原密码错误");
        assertFalse(amend.isFinishing());

        // Same screen, now the right old password; success finishes it.
        amendPassword(amend, "123456", "654321", "654321");
        waitForToast("密码修改成功");
        assertTrue(amend.isFinishing());

        // The old password must now fail at the backend.
        login("zhangsan", "123456");
        waitForToast("用户名或密码错误");
        // A login screen finishes only when the login succeeds, so waiting for isFinishing proves
        // the new password works.
        final LoginActivity login = login("zhangsan", "654321");
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    @Test
    public void feedbackIsSentButNotWhenEmptyIsCutAt200AndTheHotlineOpensTheDialer() throws Exception {
        FeedbackAcitivity feedback = open(FeedbackAcitivity.class, R.id.itemTextWithArrows_feedback);
        click(feedback, R.id.button_submit);
        assertEquals(feedback.getString(R.string.please_present_idea), ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.hits("/app/feedback"));

        // a paste of 250 characters keeps its first 200 instead of erasing the text
        EditText content = (EditText) feedback.findViewById(R.id.editText_reviewContent);
        // The sentence has 10 characters, so 25 copies make 250; the field keeps the first 200 and
        // the counter reads 200/200.
        String pasted = String.join("", Collections.nCopies(25, "3号楼电梯按钮失灵。"));
        content.setText(pasted);
        assertEquals(pasted.substring(0, 200), content.getText().toString());
        assertEquals("200/200", ((TextView) feedback.findViewById(R.id.textView_number_of_words)).getText().toString());

        // A shorter text is under the limit and is sent as typed.
        content.setText("3号楼电梯按钮失灵");
        click(feedback, R.id.button_submit);
        waitForToast("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());

        // A new screen, since the previous one is finishing after the submit.
        feedback = Robolectric.buildActivity(FeedbackAcitivity.class, new Intent()).setup().get();
        click(feedback, R.id.textView_titleBarRight);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button's click handler posts to the main thread, so the looper runs before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the number in the dialer; nothing is called.
        assertEquals("tel:4001234567", dial.getDataString());
    }

    /** The centre's setting row, as the user reaches the settings. */
    private static SettingActivity openSettings() {
        PersonageCentreActivity centre = Robolectric.buildActivity(PersonageCentreActivity.class, new Intent()).setup().get();
        click(centre, R.id.itemTextWithArrows_setting);
        Intent next = shadowOf(centre).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    /**
     * Each call opens a new centre and a new settings screen, so every test screen starts from its
     * own chain.
     */
    private static <T extends Activity> T open(Class<T> screen, int row) {
        SettingActivity settings = openSettings();
        click(settings, row);
        return Robolectric.buildActivity(screen, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the class of the next started activity; a name that cannot be loaded turns into an
     * AssertionError, which fails the test without a checked exception.
     */
    private static Class<?> opened(Activity from, int id) {
        click(from, id);
        try {
            return Class.forName(shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A click, then the main looper runs (ButterKnife takes the next click only after that). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the three password rows in order, then clicks button_exit, the submit button of this
     * screen.
     */
    private static void amendPassword(AmendPasswordActivity amend, String now, String fresh, String again) {
        input(amend, R.id.itemTextWriteView_now_password).setText(now);
        input(amend, R.id.itemTextWriteView_new_password).setText(fresh);
        input(amend, R.id.itemTextWriteView_affirm_password).setText(again);
        click(amend, R.id.button_exit);
    }

    /**
     * Every write row holds its EditText under the same child id, so the row id picks the field.
     */
    private static EditText input(Activity activity, int row) {
        return (EditText) activity.findViewById(row).findViewById(R.id.text_write_content);
    }

    /**
     * Built without an intent; the caller decides whether to wait for it to finish.
     */
    private static LoginActivity login(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login, R.id.btn_login);
        return login;
    }

    /**
     * Only the latest toast counts, so the expected text must differ from the toast shown before
     * it, or the wait would pass at once.
     */
    private static void waitForToast(final String text) throws Exception {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
