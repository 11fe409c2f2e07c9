/*
 * Robolectric tests of the forgotten-password screen. A registered address leads to the success
 * screen, and once that screen returns OK, on to the login screen. Bad input shows its error as
 * the submit button's text.
 */
package com.brarovik.student.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.UserAPI;
import com.dd.CircularProgressButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    /**
     * Idles the main looper after each test, so tasks that a click left posted run before the next
     * test clicks. Going by the method's name, ButterKnife needs this before it takes clicks
     * again.
     */
    @After
    public void letButterKnifeTakeClicksAgain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsTheMailAndGoesBackToTheLogin() throws Exception {
        StubServer.start();
        // The nanoTime part gives an address the server has not seen, so the registration on the
        // next line can succeed.
        String email = "amy" + System.nanoTime() + "@example.com";
        APIManager.createService(UserAPI.class).register(email, "secret", "Amy", "Wang").execute();
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // The button stays disabled until an address is typed.
        assertFalse(activity.findViewById(R.id.submit_button).isEnabled());
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        activity.findViewById(R.id.submit_button).performClick();
        // The success screen is started for a result, so its intent is read from the pending
        // results, not from plain starts.
        Session.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(email, started.intent.getStringExtra(ForgetPasswordSuccessActivity.KEY_EMAIL));
        ForgetPasswordSuccessActivity success = Robolectric.buildActivity(ForgetPasswordSuccessActivity.class, started.intent).setup().get();
        success.findViewById(R.id.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        // Feeding the OK result back to this screen is what makes it finish and start the login
        // screen.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheErrorOnTheButton() throws Exception {
        StubServer.start();
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        CircularProgressButton button = activity.findViewById(R.id.submit_button);
        ((EditText) activity.findViewById(R.id.email)).setText("amy");
        button.performClick();
        Session.waitFor(() -> activity.getString(R.string.email_format_error).contentEquals(button.getText()));
        ((EditText) activity.findViewById(R.id.email)).setText("nobody" + System.nanoTime() + "@example.com");
        button.performClick();
        Session.waitFor(() -> activity.getString(R.string.email_failure).contentEquals(button.getText()));
    }
}
