/*
 * Exercises the main course-list activity: its grouped semester list, pull-to-refresh, and the
 * buttons that start other screens. Courses are enrolled through the codes given to Session.signIn
 * or directly through CourseAPI, and the screen is compared through shown, which flattens the
 * window's views into one string. Started activities are read from Robolectric's shadow rather
 * than launched, so each check looks at the Intent's target class and extras.
 */
package com.brarovik.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ExpandableListView;

import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.CourseAPI;
import com.brarovik.student.entity.user.LoginResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BrarovikTest {
    /**
     * Drains tasks posted to the main looper during the test, so none is still pending when the
     * next test begins.
     */
    @After
    public void letButterKnifeTakeClicksAgain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(Brarovik activity) {
        return Session.text(activity.getWindow().getDecorView());
    }

    @Test
    public void showsTheSemestersWithTheirCoursesAndOpensOne() throws Exception {
        Session.signIn("PROG101", "CALC100");
        Brarovik activity = Robolectric.buildActivity(Brarovik.class).setup().get();
        Session.waitFor(() -> shown(activity).contains("Calculus"));
        // Each semester appears as a group row, a count line and then its course names, with the
        // later semester listed first.
        assertTrue(shown(activity).contains("2024 Fall\n1堂課程\nIntroduction to Programming\n2024 Spring\n1堂課程\nCalculus"));
        ExpandableListView list = activity.findViewById(R.id.guides_list);
        // Clicking the first group must leave both groups expanded; with both open the flat
        // positions are 0 first semester, 1 its course, 2 second semester, 3 its course, which is
        // why position 3 opens course id 3, Calculus.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        list.performItemClick(null, 3, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Course2.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("course_id"));
        assertEquals("Calculus", started.getStringExtra("course_name"));
    }

    @Test
    public void pullToRefreshShowsANewCourse() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        Brarovik activity = Robolectric.buildActivity(Brarovik.class).setup().get();
        Session.waitFor(() -> shown(activity).contains("Introduction to Programming"));
        // The extra course is enrolled through the API behind the screen's back, so only a refresh
        // can make it appear.
        APIManager.createService(CourseAPI.class).addCourseByCode(user.getUserId(), user.getAccessToken(), "DS202").execute();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        // All events share one timestamp; the pointer goes down at y=10 and moves to y=600 in
        // 20-pixel steps, a drag long enough for the layout to start refreshing, which
        // isRefreshing confirms.
        long now = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // the spinner's animation, which calls the listener at its end, does not run without drawing
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Session.waitFor(() -> shown(activity).contains("Data Structures"));
    }

    @Test
    public void opensTheSettingsAndTheEnrolment() throws Exception {
        Session.signIn();
        Brarovik activity = Robolectric.buildActivity(Brarovik.class).setup().get();
        activity.findViewById(R.id.setting_button).performClick();
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // started with extras that are not a push's, it is the same list
        Brarovik withExtras = Robolectric.buildActivity(Brarovik.class,
                new Intent(RuntimeEnvironment.getApplication(), Brarovik.class).putExtra("from", "login")).setup().get();
        // The instance started with a "from" extra must still open Settings from the same button.
        withExtras.findViewById(R.id.setting_button).performClick();
        assertEquals(Settings.class.getName(), shadowOf(withExtras).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.choose_course_btn).performClick();
        assertEquals(NewCourseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
