/*
 * Tests the roll-call tab of the tab-hosted Course screen. open signs in with an enrolment code,
 * opens the named course on its ROLL_CALL tab and returns the child RollCall activity. With a roll
 * call open, the student signs and the button gives way to the done view. With none open, the
 * unavailable view shows and the button is gone.
 */
package com.brarovik.student.ui.course;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.brarovik.student.Course;
import com.brarovik.student.OldScreensTestRunner;
import com.brarovik.student.R;
import com.brarovik.student.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(OldScreensTestRunner.class)
public class RollCallTest {
    /** The course's roll-call tab, as a student enrolled with the code sees it. */
    private static RollCall open(String code, String id, String name) throws Exception {
        Session.signIn(code);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course.class)
                .putExtra("course_id", id).putExtra("course_name", name);
        Course course = Robolectric.buildActivity(Course.class, intent).setup().get();
        course.getTabHost().setCurrentTabByTag(Course.Tab.ROLL_CALL);
        // Tab contents run as child activities, so the RollCall instance is fetched by the same
        // tag used to select the tab.
        return (RollCall) course.getLocalActivityManager().getActivity(Course.Tab.ROLL_CALL);
    }

    @Test
    public void showsTheOpenRollCallAndSigns() throws Exception {
        RollCall rollCall = open("PROG101", "1", "Introduction to Programming");
        Session.waitFor(() -> rollCall.findViewById(R.id.sign_in).getVisibility() == View.VISIBLE);
        rollCall.findViewById(R.id.sign_in).performClick();
        Session.waitFor(() -> rollCall.findViewById(R.id.sign_done).getVisibility() == View.VISIBLE);
        // After signing, the sign-in button is expected to be GONE rather than merely invisible.
        assertEquals(View.GONE, rollCall.findViewById(R.id.sign_in).getVisibility());
    }

    @Test
    public void saysSoWhenNoRollCallIsOpen() throws Exception {
        // Course 2 is opened for a DS202 student, the case where no roll call is open.
        RollCall rollCall = open("DS202", "2", "Data Structures");
        Session.waitFor(() -> rollCall.findViewById(R.id.sign_unavailable).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rollCall.findViewById(R.id.sign_in).getVisibility());
    }
}
