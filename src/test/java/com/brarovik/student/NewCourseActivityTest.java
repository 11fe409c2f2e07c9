package com.brarovik.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.student.ui.ChangeSuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewCourseActivityTest {
    @After
    public void letButterKnifeTakeClicksAgain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enrolsByCodeAndTheCourseListShowsTheCourse() throws Exception {
        Session.signIn();
        String[][] enrolments = {{"PROG101", "Introduction to Programming"}, {"DS202", "Data Structures"}};
        for (String[] course : enrolments) {
            NewCourseActivity activity = Robolectric.buildActivity(NewCourseActivity.class).setup().get();
            assertFalse(activity.findViewById(R.id.ok_button).isEnabled());
            ((EditText) activity.findViewById(R.id.editTextCode)).setText(course[0]);
            activity.findViewById(R.id.ok_button).performClick();
            Session.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ChangeSuccessActivity.class.getName(), started.getComponent().getClassName());
            ChangeSuccessActivity success = Robolectric.buildActivity(ChangeSuccessActivity.class, started).setup().get();
            assertTrue(Session.text(success.getWindow().getDecorView()).contains(success.getString(R.string.tip8)));
            success.findViewById(R.id.success_button).performClick();
            assertTrue(success.isFinishing());

            // Done leads back to the course list, over the enrol screen, and the list loads anew
            Intent list = shadowOf(success).getNextStartedActivity();
            assertEquals(Brarovik.class.getName(), list.getComponent().getClassName());
            assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            Brarovik courses = Robolectric.buildActivity(Brarovik.class, list).setup().get();
            Session.waitFor(() -> Session.text(courses.getWindow().getDecorView()).contains(course[1]));
        }
    }

    @Test
    public void showsTheServersErrorUnderTheCodeUntilItIsCleared() throws Exception {
        Session.signIn("PROG101");
        NewCourseActivity activity = Robolectric.buildActivity(NewCourseActivity.class).setup().get();
        EditText code = activity.findViewById(R.id.editTextCode);
        TextView tip = activity.findViewById(R.id.tip);
        code.setText("NOPE");
        activity.findViewById(R.id.ok_button).performClick();
        Session.waitFor(() -> activity.getString(R.string.course_not_exist2).contentEquals(tip.getText()));
        code.setText("PROG101");
        activity.findViewById(R.id.ok_button).performClick();
        Session.waitFor(() -> activity.getString(R.string.course_registered).contentEquals(tip.getText()));
        code.setText("");
        assertEquals("", tip.getText().toString());
        assertFalse(activity.findViewById(R.id.ok_button).isEnabled());
    }
}
