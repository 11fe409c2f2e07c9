/*
 * Opens CourseActivity for the signed-in student's first course and checks its tabs and how a
 * bulletin notification is routed. courseIntent() and openForum() are shared with other tests.
 * courseIntent() fetches the course list synchronously and passes the first course of the first
 * semester as the CourseEntity extra. openForum() selects the tab at index 3 and switches to its
 * forum segment once loading has ended.
 */
package com.brarovik.student.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.CourseAPI;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.model.NotificationModel;
import com.brarovik.student.tab.tab5.BulletinContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {
    /** The intent that opens the signed-in student's first course. */
    public static Intent courseIntent(LoginResult user) throws Exception {
        // An empty semester list or course list makes get(0) throw, so the account must be
        // enrolled in at least one course before this is called.
        CourseEntity course = APIManager.createService(CourseAPI.class)
                .getCourseList(user.getUserId(), user.getAccessToken()).execute().body()
                .getSemesterList().get(0).getCourses().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("CourseEntity", course);
        return intent;
    }

    /** Opens the feedback tab and, once its first segment has loaded, the forum segment. */
    public static void openForum(CourseActivity activity) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // the feedback page comes first, and the student switches to the forum once it has loaded
        Session.waitFor(() -> activity.findViewById(R.id.segment_button2) != null && !activity.findViewById(R.id.progressLayout).isShown());
        activity.findViewById(R.id.segment_button2).performClick();
    }

    @Test
    public void opensTheCourseWithItsFiveTabs() throws Exception {
        Intent intent = courseIntent(Session.signIn("PROG101"));
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Only the tab count is known at once; the course name comes from the server later, hence
        // the wait.
        assertEquals(5, tabs.getTabCount());
        Session.waitFor(() -> Session.text(activity.getWindow().getDecorView()).contains("Introduction to Programming"));
    }

    @Test
    public void aBulletinNotificationOpensTheBulletin() throws Exception {
        Intent intent = courseIntent(Session.signIn("PROG101"));
        // A NOTIFICATION extra of type bulletin makes the activity select the last tab, index 4,
        // and start BulletinContentActivity by itself.
        intent.putExtra("NOTIFICATION", new NotificationModel("bulletin", "1", "41", "Introduction to Programming"));
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Lets delayed main-looper work run for 100 ms before polling for the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Session.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(4, tabs.getSelectedTabPosition());
        Intent bulletin = shadowOf(activity).getNextStartedActivity();
        assertEquals(BulletinContentActivity.class.getName(), bulletin.getComponent().getClassName());
        BulletinContentActivity shown = Robolectric.buildActivity(BulletinContentActivity.class, bulletin).setup().get();
        // The bulletin text is loaded from the server, so it is awaited rather than asserted at
        // once.
        Session.waitFor(() -> Session.text(shown.getWindow().getDecorView()).contains("The syllabus is attached."));
    }
}
