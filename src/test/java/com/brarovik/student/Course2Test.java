/*
 * Checks the drawer-based course screen: the drawer header shows the signed-in account, the course
 * name appears in the lesson label and the action bar, and a launch from a push hands straight
 * over to the forum or the bulletin. course builds the launching Intent with the two extras the
 * screen takes; the push test adds "gcm" and "bulletin_id" to it and then varies "bulletin_type".
 */
package com.brarovik.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovik.student.main.UserManager;
import com.brarovik.student.ui.course.fourm.Bulletin;
import com.brarovik.student.ui.course.fourm.Forum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Course2Test {
    private static Intent course(String id, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), Course2.class).putExtra("course_id", id).putExtra("course_name", name);
    }

    @Test
    public void drawerShowsTheAccountPhotoAndName() throws Exception {
        Session.signIn("PROG101");
        Course2 activity = Robolectric.buildActivity(Course2.class, course("1", "Introduction to Programming")).setup().get();
        // The expected email is read back from UserManager, so it follows whichever account
        // Session signed in.
        assertEquals(UserManager.getInstance().getLoginAccount(), ((TextView) activity.findViewById(R.id.email)).getText().toString());
        assertEquals("WangAmy", ((TextView) activity.findViewById(R.id.user_name_text_view)).getText().toString());
        assertEquals("Introduction to Programming", ((TextView) activity.findViewById(R.id.textViewLessonName)).getText().toString());
        assertEquals("Introduction to Programming", activity.getSupportActionBar().getTitle());
        ImageView photo = activity.findViewById(R.id.user_photo_image_view);
        // Picasso hands its result over after a delay, so the clock has to move.
        Session.waitFor(() -> {
            // Each pass moves the main looper's clock forward 100 ms before checking, so delayed
            // deliveries get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return photo.getDrawable() != null;
        });
        // The exact class is compared, so a subclass or another drawable type would not pass.
        assertEquals(BitmapDrawable.class, photo.getDrawable().getClass());
    }

    @Test
    public void pushLaunchOpensTheForumOrTheBulletinOnTop() throws Exception {
        Session.signIn("PROG101");
        Intent push = course("1", "Introduction to Programming").putExtra("gcm", "gcm").putExtra("bulletin_id", "41");
        // A copy of the push Intent carries bulletin_type "forum" and must open Forum with the
        // bulletin id passed on; the unchanged push, with no type, must open Bulletin.
        Course2 activity = Robolectric.buildActivity(Course2.class, new Intent(push).putExtra("bulletin_type", "forum")).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Forum.class.getName(), next.getComponent().getClassName());
        assertEquals("41", next.getStringExtra("bulletin_id"));
        activity = Robolectric.buildActivity(Course2.class, push).setup().get();
        assertEquals(Bulletin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
