// The start command (README "Build and test"): runs the app from LauncherActivity against the
// stand-in server the way a user does, and prints what each screen shows as it moves on.
package com.brarovik.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.brarovik.student.gcm.PlayServices;
import com.brarovik.student.main.UserManager;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Same setup as Session.signIn, but here the user is created through the screens.
        StubServer.start();
        // Installed so the login path that registers the push token runs, as on a device with Play
        // services.
        PlayServices.install();
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        // Starts signed out with no remembered account, so the splash leads to the login screen.
        UserManager.getInstance().logout();
        UserManager.getInstance().setLoginAccount("");
        show("the splash, for 1.5 s", Robolectric.buildActivity(LauncherActivity.class).setup().get());
        Activity login = show("the login screen", next());

        // The same id names the sign-up link here and the email field on the register screen; each
        // lookup stays within its own screen.
        login.findViewById(R.id.register_account).performClick();
        Activity register = next();
        String email = "amy" + System.nanoTime() + "@example.com";
        type(register, R.id.last_name, "Wang");
        type(register, R.id.first_name, "Amy");
        type(register, R.id.register_account, email);
        type(register, R.id.register_password, "secret");
        type(register, R.id.confirm_password, "secret");
        show("signing up", register).findViewById(R.id.ok_button).performClick();
        show("signed up", next()).findViewById(R.id.success_button).performClick();

        // Types into the login screen kept from before sign-up, not a new instance.
        type(login, R.id.login_account, email);
        type(login, R.id.login_password, "secret");
        show("logging in", login).findViewById(R.id.login_button).performClick();
        Activity courses = show("the course list, before enrolling", next());

        courses.findViewById(R.id.choose_course_btn).performClick();
        Activity enrol = next();
        type(enrol, R.id.editTextCode, "PROG101");
        show("enrolling by course code", enrol).findViewById(R.id.ok_button).performClick();
        show("enrolled", next()).findViewById(R.id.success_button).performClick();

        Activity list = next();
        // The list fills from the server after it opens; wait until the enrolled course shows.
        Session.waitFor(() -> Session.text(list.getWindow().getDecorView()).contains("Introduction to Programming"));
        show("the course list, after enrolling", list);
        ((ExpandableListView) list.findViewById(R.id.guides_list)).performItemClick(null, 1, 0);
        Activity course = next();
        Session.waitFor(() -> {
            // idleFor moves the looper clock 100 ms per poll, so delayed posts on the course
            // screen also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Ready once the screen shows more than one line of text.
            return Session.text(course.getWindow().getDecorView()).trim().contains("\n");
        });
        show("the course", course);
    }

    /** The next screen that the app starts, started as Android would. */
    private static Activity next() throws Exception {
        // Runs pending main-looper work first so a start posted by the last click is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Watches the application's shadow, so starts from any of the app's activities are seen.
        Session.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Activity show(String what, Activity screen) {
        System.out.println("\n== " + screen.getClass().getSimpleName() + ": " + what + " ==\n"
                + Session.text(screen.getWindow().getDecorView()).trim());
        return screen;
    }
}
