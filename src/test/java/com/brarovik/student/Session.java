package com.brarovik.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.CourseAPI;
import com.brarovik.student.api.UserAPI;
import com.brarovik.student.common.CropViewActivity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.tab4.FeedbackForumFragment;
import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

    /**
     * Every call registers a new account, so tests never share a student; with no course codes the
     * student is enrolled in nothing.
     */
    public static LoginResult signIn(String... courseCodes) throws Exception {
        // ButterKnife blocks clicks until the main looper runs after one; a test that ended right
        // after a click would leave them blocked for the next tests of this JVM
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The null target works because the field is static, so the flag is shared by every test
        // of this JVM.
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // as in a new process: a test that ended after a reply would leave the flag set, and the
        // next test's feedback tab would load twice
        FeedbackForumFragment.setIsNeedToRefresh(false);
        // Runs before any service is created below, since every call here goes to this server.
        StubServer.start();
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        UserAPI users = APIManager.createService(UserAPI.class);
        // nanoTime keeps the address distinct on each call, so repeated sign-ins in one run never
        // register the same address twice.
        String email = "student" + System.nanoTime() + "@school.example";
        // The reply is not read: if registration does not go through, login comes back without a
        // body and the next lines throw.
        users.register(email, PASSWORD, "Amy", "Wang").execute();
        LoginResult user = users.login(email, PASSWORD).execute().body();
        UserManager.getInstance().setLoginUser(user);
        UserManager.getInstance().setUserProfile(users.getProfile(user.getUserId(), user.getAccessToken()).execute().body());
        UserManager.getInstance().setLoginAccount(email);
        // Besides UserManager, the id and token also go into the static fields on Brarovik for
        // screens that read them there.
        Brarovik.user_id = user.getUserId();
        Brarovik.accessToken = user.getAccessToken();
        CourseAPI courses = APIManager.createService(CourseAPI.class);
        for (String code : courseCodes) {
            // Replies are not checked, so an unknown code leaves the student unenrolled without
            // failing here.
            courses.addCourseByCode(user.getUserId(), user.getAccessToken(), code).execute();
        }
        return user;
    }

    /** Answers the gallery pick that host started with a new picture, name in the cache folder. */
    public static void pickPicture(Activity host, String name) throws IOException {
        // Takes the oldest unconsumed start-for-result, so call this right after the action that
        // opened the gallery.
        Intent gallery = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40x30 PNG is written so code that decodes the file finds an image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The crop screen that host started: opened, done as the user taps it, its result handed back. Returns its intent. */
    public static Intent crop(Activity host) {
        Intent cropIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CropViewActivity.class.getName(), cropIntent.getComponent().getClassName());
        // Built from the host's own intent so the crop screen sees the same extras it would in the
        // app.
        CropViewActivity crop = Robolectric.buildActivity(CropViewActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.crop_done_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Hands back exactly the result the crop screen set, not one made up here.
        shadowOf(host).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        return cropIntent;
    }

    /** Runs the main looper until the condition holds (replies come on it), 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only between polls; the final assertion evaluates the condition
        // once more, so a condition met on the last idle still passes.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // The sleep lets replies on the network threads post to the main looper before it is
            // run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not within 10 s", condition.call());
    }

    /** The shown view under root with this text. */
    public static View find(View root, String text) {
        // Only VISIBLE counts, so GONE and INVISIBLE views and everything under them are never
        // matched.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Whole-text, case-sensitive match; the first hit in depth-first order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Every text that the views under root show, one a line. */
    public static String text(View root) {
        StringBuilder out = new StringBuilder();
        // A hidden branch adds nothing, including the text of its visible children.
        if (root.getVisibility() != View.VISIBLE) return "";
        // Empty TextViews add no line; for example, labels "A" and "B" give "A\nB\n".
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
