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
    @Test
    public void showsTheOpenRollCallAndSigns() throws Exception {
        Session.signIn("PROG101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course.class)
                .putExtra("course_id", "1").putExtra("course_name", "Introduction to Programming");
        Course course = Robolectric.buildActivity(Course.class, intent).setup().get();
        course.getTabHost().setCurrentTabByTag(Course.Tab.ROLL_CALL);
        RollCall rollCall = (RollCall) course.getLocalActivityManager().getActivity(Course.Tab.ROLL_CALL);
        Session.waitFor(() -> rollCall.findViewById(R.id.sign_in).getVisibility() == View.VISIBLE);
        rollCall.findViewById(R.id.sign_in).performClick();
        Session.waitFor(() -> rollCall.findViewById(R.id.sign_done).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rollCall.findViewById(R.id.sign_in).getVisibility());
    }
}
