/*
 * Tests the password change screen; submit fills the old, new and repeated fields and clicks OK.
 * One test changes the password, builds the started success screen and confirms the change by
 * logging in through the user API with the new password. The other checks that a mismatch error
 * appears at once and that a wrong old password's error appears after the server replies. The main
 * looper is drained after each test and between the two submits.
 */
package com.brarovik.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.UserAPI;
import com.brarovik.student.main.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PwEditActivityTest {
    /**
     * Runs every task queued on the main looper; the error test also calls it between its two
     * submits, so the second click is handled after any task the first one posted.
     */
    @After
    public void letButterKnifeTakeClicksAgain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submit(PwEditActivity activity, String old, String password, String again) {
        ((EditText) activity.findViewById(R.id.editTextOldPW)).setText(old);
        ((EditText) activity.findViewById(R.id.editTextNewPW)).setText(password);
        ((EditText) activity.findViewById(R.id.editTextNewPW2)).setText(again);
        // The click reaches the screen only once the typed text has enabled the button; the first
        // test checks that it starts disabled.
        activity.findViewById(R.id.ok_button).performClick();
    }

    @Test
    public void changesThePasswordAndShowsTheSuccess() throws Exception {
        Session.signIn();
        PwEditActivity activity = Robolectric.buildActivity(PwEditActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.ok_button).isEnabled());
        // The password the test account signs in with serves as the old password.
        submit(activity, Session.PASSWORD, "newer", "newer");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        Session.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        ChangeSuccessActivity success = Robolectric.buildActivity(ChangeSuccessActivity.class, started).setup().get();
        assertTrue(Session.text(success.getWindow().getDecorView()).contains(success.getString(R.string.change_success)));
        // Logging in with the new password shows that the server stored it, not only that the
        // screen moved on.
        assertTrue(APIManager.createService(UserAPI.class)
                .login(UserManager.getInstance().getLoginAccount(), "newer").execute().body().isStatus());
    }

    @Test
    public void showsTheErrorUnderTheFields() throws Exception {
        Session.signIn();
        PwEditActivity activity = Robolectric.buildActivity(PwEditActivity.class).setup().get();
        TextView tip = activity.findViewById(R.id.tip);
        submit(activity, Session.PASSWORD, "newer", "newest");
        // Checked without waiting because the mismatch is caught during the click, before any
        // request is made.
        assertEquals(activity.getString(R.string.password_ensure), tip.getText().toString());
        letButterKnifeTakeClicksAgain();
        submit(activity, "wrong", "newer", "newer");
        // This error depends on the server's reply, so it is polled; contentEquals compares
        // against the TextView's CharSequence directly.
        Session.waitFor(() -> activity.getString(R.string.password_old_wrong).contentEquals(tip.getText()));
    }
}
