/*
 * Checks that logging in through LoginActivity registers the push token with the server only when
 * Google Play services are installed, and that logging out from Settings deletes the token. The
 * server calls can only be seen through the OkHttp log lines that ShadowLog captures. For that
 * reason, called() first waits until the shared HTTP client has no running calls and the main
 * looper has handled their replies.
 */
package com.brarovik.student.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.brarovik.student.Brarovik;
import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.Settings;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GcmRegisterTest {
    @After
    public void letButterKnifeTakeClicksAgain() {
        // Idles the main looper after each test so work that one test left queued there is handled
        // before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the app has called the server's call (OkHttp logs each request) and handled every reply. */
    private static boolean called(String call) throws Exception {
        Session.waitFor(() -> APIManager.getHttpClient().build().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A call counts only with a "<-- 200 OK" line containing "/" + call + " ". The trailing
        // space stops addRegisterKey from matching a longer path that begins with it.
        return ShadowLog.getLogsForTag("OkHttp").stream().anyMatch(log -> log.msg.startsWith("<-- 200 OK") && log.msg.contains("/" + call + " "));
    }

    private static LoginActivity logIn() throws Exception {
        Session.signIn();
        // The account exists after signIn, but logout clears the app's user, so the login below
        // goes through the screen.
        UserManager.getInstance().logout();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_password)).setText(Session.PASSWORD);
        activity.findViewById(R.id.login_button).performClick();
        Session.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Brarovik.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return activity;
    }

    @Test
    public void registersTheTokenAtLoginAndRemovesItAtLogOut() throws Exception {
        PlayServices.install();
        logIn();
        Session.waitFor(() -> called("addRegisterKey"));
        Robolectric.buildActivity(Settings.class).setup().get().findViewById(R.id.l_logout).performClick();
        Session.waitFor(() -> called("deleteRegisterKey"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPlayServicesTheLoginRegistersNothing() throws Exception {
        logIn();
        // Without PlayServices.install() the package manager lacks Play services, so no
        // addRegisterKey request may appear in the log.
        assertFalse(called("addRegisterKey"));
    }
}
