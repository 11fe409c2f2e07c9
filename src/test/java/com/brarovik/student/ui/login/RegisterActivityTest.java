/*
 * Robolectric tests of registration. A fully filled form registers an account that can then log
 * in, and it shows the success screen. Wrong input shows one error at a time as the OK button's
 * text.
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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @After
    public void letButterKnifeTakeClicksAgain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Overwrites all five fields, so each call replaces whatever a previous fill left.
     */
    private static void fill(Activity activity, String email, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.last_name)).setText("Wang");
        ((EditText) activity.findViewById(R.id.first_name)).setText("Amy");
        ((EditText) activity.findViewById(R.id.register_account)).setText(email);
        ((EditText) activity.findViewById(R.id.register_password)).setText(password);
        ((EditText) activity.findViewById(R.id.confirm_password)).setText(confirm);
    }

    private static void submit(Activity activity, int error) throws Exception {
        CircularProgressButton button = activity.findViewById(R.id.ok_button);
        button.performClick();
        // Errors appear as the button's text, so the wait compares that text with the expected
        // string.
        Session.waitFor(() -> activity.getString(error).contentEquals(button.getText()));
    }

    @Test
    public void registersAndShowsTheSuccessScreen() throws Exception {
        StubServer.start();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String email = "amy" + System.nanoTime() + "@example.com";
        // An empty confirmation keeps the OK button disabled until the confirmation is typed.
        fill(activity, email, "secret", "");
        assertFalse(activity.findViewById(R.id.ok_button).isEnabled());
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("secret");
        activity.findViewById(R.id.ok_button).performClick();
        Session.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterSuccessActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Logging in through UserAPI proves the account was stored with this password.
        assertTrue(APIManager.createService(UserAPI.class).login(email, "secret").execute().body().isStatus());
        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, started).setup().get();
        assertTrue(Session.text(success.getWindow().getDecorView()).contains(success.getString(R.string.register_done)));
        success.findViewById(R.id.success_button).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void showsTheFirstErrorOnTheButton() throws Exception {
        StubServer.start();
        String email = "amy" + System.nanoTime() + "@example.com";
        APIManager.createService(UserAPI.class).register(email, "secret", "Amy", "Wang").execute();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The address has no @, so the format error shows even though the passwords match.
        fill(activity, "amy", "secret", "secret");
        submit(activity, R.string.email_format_error);
        // The confirmation differs only in the case of one letter, and the password check still
        // refuses it.
        fill(activity, email, "secret", "secreT");
        submit(activity, R.string.password_ensure);
        // With all fields valid, only the server can refuse, and it does so because the address
        // was registered at the start of the test.
        fill(activity, email, "secret", "secret");
        submit(activity, R.string.mail_registered);
    }
}
