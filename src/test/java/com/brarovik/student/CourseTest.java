/*
 * Covers the tabbed course activity: its title, the five tab labels with the question tab opened
 * first, a refresh that restarts the activity on the current tab, and the back button. open is
 * package-visible and builds the activity from a course id and name, and each test signs a student
 * in through Session first. Tabs are switched by their Course.Tab tag, and the hosted activity is
 * read from the LocalActivityManager.
 */
package com.brarovik.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brarovik.student.ui.course.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(OldScreensTestRunner.class)
public class CourseTest {
    static Course open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course.class).putExtra("course_id", id).putExtra("course_name", name);
        return Robolectric.buildActivity(Course.class, intent).setup().get();
    }

    @Test
    public void showsTheCourseWithItsFiveTabsAndTheQuestionFirst() throws Exception {
        Session.signIn("PROG101");
        Course course = open("1", "Introduction to Programming");
        assertEquals("Introduction to Programming", ((TextView) course.findViewById(R.id.textCourse)).getText().toString());
        // The expected text ends every label with a newline, the last one included, in tab order.
        assertEquals("Question\nRoll call\nHistory\nFeedback\nBulletins and forum\n", Session.text(course.getTabHost().getTabWidget()));
        assertTrue(course.getLocalActivityManager().getCurrentActivity() instanceof Clicker);
        Session.waitFor(() -> Session.text(course.getTabHost().getTabContentView()).contains("Which keyword makes a Java variable a constant?"));
        course.getTabHost().setCurrentTabByTag(Course.Tab.HISTORY);
        assertTrue(course.getLocalActivityManager().getCurrentActivity() instanceof History);
    }

    @Test
    public void refreshStartsTheCourseAgainOnTheSameTab() throws Exception {
        Session.signIn("PROG101");
        Course course = open("1", "Introduction to Programming");
        course.getTabHost().setCurrentTabByTag(Course.Tab.HISTORY);
        course.findViewById(R.id.refresh_btn).performClick();
        // The restart is a new Course Intent with the same id and name plus "entry_tab" set to the
        // tab shown, while the old instance finishes.
        Intent again = shadowOf((Activity) course).getNextStartedActivity();
        assertEquals(Course.class.getName(), again.getComponent().getClassName());
        assertEquals("1", again.getStringExtra("course_id"));
        assertEquals("Introduction to Programming", again.getStringExtra("course_name"));
        assertEquals(Course.Tab.HISTORY, again.getStringExtra("entry_tab"));
        assertTrue(course.isFinishing());
    }

    @Test
    public void backFinishesTheShownTab() throws Exception {
        Session.signIn("PROG101");
        Course course = open("1", "Introduction to Programming");
        // Taken before the click, since the activity of the tab shown is the one expected to
        // finish.
        Activity clicker = course.getLocalActivityManager().getCurrentActivity();
        course.findViewById(R.id.imagebtn).performClick();
        assertTrue(clicker.isFinishing());
    }
}
