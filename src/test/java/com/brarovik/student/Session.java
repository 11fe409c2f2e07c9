package com.brarovik.student;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.CourseAPI;
import com.brarovik.student.api.UserAPI;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The tests' way in: the stand-in server up, Hawk ready, and a new student registered, signed in
 * (the session stored in UserManager as the login screen does) and enrolled by course code.
 */
public final class Session {
    public static final String PASSWORD = "secret";

    private Session() {
    }

    public static LoginResult signIn(String... courseCodes) throws Exception {
        // ButterKnife blocks clicks until the main looper runs after one; a test that ended right
        // after a click would leave them blocked for the next tests of this JVM
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        StubServer.start();
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        UserAPI users = APIManager.createService(UserAPI.class);
        String email = "student" + System.nanoTime() + "@school.example";
        users.register(email, PASSWORD, "Amy", "Wang").execute();
        LoginResult user = users.login(email, PASSWORD).execute().body();
        UserManager.getInstance().setLoginUser(user);
        UserManager.getInstance().setUserProfile(users.getProfile(user.getUserId(), user.getAccessToken()).execute().body());
        UserManager.getInstance().setLoginAccount(email);
        Brarovik.user_id = user.getUserId();
        Brarovik.accessToken = user.getAccessToken();
        CourseAPI courses = APIManager.createService(CourseAPI.class);
        for (String code : courseCodes) {
            courses.addCourseByCode(user.getUserId(), user.getAccessToken(), code).execute();
        }
        return user;
    }

    /** Runs the main looper until the condition holds (replies come on it), 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not within 10 s", condition.call());
    }

    /** Every text that the views under root show, one a line. */
    public static String text(View root) {
        StringBuilder out = new StringBuilder();
        if (root.getVisibility() != View.VISIBLE) return "";
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(text(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
