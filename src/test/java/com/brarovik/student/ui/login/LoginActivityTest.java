/*
 * Robolectric tests of the login screen. They cover signing in with the remembered account, a
 * wrong password, skipping the screen when a session is stored, the register and forgot-password
 * links, and the timeout toast when the server rejects a stored token. Most tests start from
 * loginScreen, which leaves an account remembered but not logged in.
 */
package com.brarovik.student.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brarovik.student.Brarovik;
import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.dd.CircularProgressButton;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @After
    public void letButterKnifeTakeClicksAgain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signing in and then logging out leaves the account remembered. The screen therefore opens
     * with the account filled in, as the first test checks, but with no session.
     */
    private LoginActivity loginScreen() throws Exception {
        Session.signIn();
        UserManager.getInstance().logout();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void signsInWithTheLastAccount() throws Exception {
        LoginActivity activity = loginScreen();
        CircularProgressButton button = activity.findViewById(R.id.login_button);
        assertEquals(UserManager.getInstance().getLoginAccount(), ((EditText) activity.findViewById(R.id.login_account)).getText().toString());
        // The button stays disabled until a password is typed.
        assertFalse(button.isEnabled());
        ((EditText) activity.findViewById(R.id.login_password)).setText(Session.PASSWORD);
        assertTrue(button.isEnabled());
        button.performClick();
        Session.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Brarovik.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserManager.getInstance().needLogin());
        // The profile's full name is the last name and the first name run together with no space.
        assertEquals("WangAmy", UserManager.getInstance().getUserProfile().getFullName());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorOnTheButton() throws Exception {
        LoginActivity activity = loginScreen();
        CircularProgressButton button = activity.findViewById(R.id.login_button);
        ((EditText) activity.findViewById(R.id.login_password)).setText("wrong");
        button.performClick();
        Session.waitFor(() -> activity.getString(R.string.password_wrong).contentEquals(button.getText()));
        // A progress of -1 is CircularProgressButton's error state, and in that state the button
        // shows the error text.
        assertEquals(-1, button.getProgress());
        assertTrue(UserManager.getInstance().needLogin());
    }

    @Test
    public void storedSessionSkipsTheLogin() throws Exception {
        Session.signIn();
        // With the session kept, setup alone starts Brarovik, so the started intent is read at
        // once without waiting.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Brarovik.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksOpenRegisterAndForgotPassword() throws Exception {
        LoginActivity activity = loginScreen();
        activity.findViewById(R.id.register_account).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Called between the two clicks so that the second click is taken as well.
        letButterKnifeTakeClicksAgain();
        activity.findViewById(R.id.forget_password).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheTimeOutWhenTheServerNoLongerKnowsTheSession() throws Exception {
        LoginActivity activity = loginScreen();
        // A second signIn supplies a real user id. It is then paired with a token the server does
        // not know and stored as the login.
        LoginResult user = Session.signIn();
        UserManager.getInstance().setLoginUser(new Gson().fromJson(
                "{\"status\":true,\"user_id\":\"" + user.getUserId() + "\",\"access_token\":\"expired\"}", LoginResult.class));
        // Opening Brarovik under that login is what brings up the timeout toast.
        Robolectric.buildActivity(Brarovik.class, new Intent(activity, Brarovik.class)).setup();
        Session.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.login_timeout)));
    }
}
