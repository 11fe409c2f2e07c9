/*
 * Fills RegisterActivity's five fields, clicks submit, and checks the result. That is either the
 * success view plus a working login against StubServer, or the error shown on a field. submit()
 * builds a fresh activity each time and stores it in the field activity, which error() reads, so
 * error() looks at the latest submission.
 */
package com.brarovik.student.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.UserAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private RegisterActivity activity;

    private void submit(String email, String password, String confirm) {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.last_name)).setText("Chang");
        ((EditText) activity.findViewById(R.id.first_name)).setText("Bo");
        ((EditText) activity.findViewById(R.id.register_account)).setText(email);
        ((EditText) activity.findViewById(R.id.register_password)).setText(password);
        ((EditText) activity.findViewById(R.id.confirm_password)).setText(confirm);
        activity.findViewById(R.id.submit_button).performClick();
        // Idling runs what the click posted to the main looper, so field errors are set before the
        // asserts read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String error(int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // getError is null for a field that passed its check; the null is passed on so tests can
        // assert that there is no error.
        return error == null ? null : error.toString();
    }

    @Test
    public void registersANewAccount() throws Exception {
        StubServer.start();
        String email = "bo" + System.nanoTime() + "@school.example";
        submit(email, "pa55word", "pa55word");

        Session.waitFor(() -> activity.findViewById(R.id.success_form).isShown());
        // A direct login with the new address shows that the server stored the account, not just
        // that the screen switched.
        assertTrue(APIManager.createService(UserAPI.class).login(email, "pa55word").execute().body().isStatus());
    }

    @Test
    public void checksTheEmailAndThePasswordConfirmation() throws Exception {
        StubServer.start();
        submit("bo-at-school", "pa55word", "pa55word");
        // A malformed address stops at the email check, and the matching passwords leave the
        // confirm field without an error.
        assertEquals(activity.getString(R.string.email_format_error), error(R.id.register_account));
        assertNull(error(R.id.confirm_password));

        // A fresh valid address isolates the mismatch between "pa55word" and "pa55w0rd", so only
        // the confirm field reports an error.
        submit("bo" + System.nanoTime() + "@school.example", "pa55word", "pa55w0rd");
        assertNull(error(R.id.register_account));
        assertEquals(activity.getString(R.string.password_ensure), error(R.id.confirm_password));

        assertFalse(activity.findViewById(R.id.success_form).isShown());
    }
}
