/*
 * Opens course 1 in the Course2 screen as a PROG101 student and switches to the roll-call section.
 * It waits for the sign-in button to show because a roll call is open, taps it, and waits for the
 * signed-done view to appear.
 */
package com.brarovik.student.ui.course;

import android.content.Intent;
import android.view.View;

import com.brarovik.student.Course2;
import com.brarovik.student.R;
import com.brarovik.student.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RollCallFragmentTest {
    @Test
    public void showsTheOpenRollCallAndSigns() throws Exception {
        Session.signIn("PROG101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course2.class)
                .putExtra("course_id", "1").putExtra("course_name", "Introduction to Programming");
        Course2 activity = Robolectric.buildActivity(Course2.class, intent).setup().get();
        activity.findViewById(R.id.lay_si).performClick();
        // The null check is needed because the section's views exist only after it has been
        // opened.
        Session.waitFor(() -> activity.findViewById(R.id.sign_in) != null && activity.findViewById(R.id.sign_in).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.sign_in).performClick();
        Session.waitFor(() -> activity.findViewById(R.id.sign_done).getVisibility() == View.VISIBLE);
    }
}
