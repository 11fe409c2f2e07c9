/*
 * Drives the add-course screen under Robolectric after signing a student in through Session, then
 * checks the outcome against the server's course list or the screen's text. The submit helper
 * builds a fresh activity, types a code and clicks submit, so the request is already under way
 * when it returns, and each test then hands Session.waitFor a condition on the views or the
 * backend. One test recreates the activity while the request is pending to check that the progress
 * dialog tagged "dialog" is not left on the new instance.
 */
package com.brarovik.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.EditText;

import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.CourseAPI;
import com.brarovik.student.entity.user.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddCourseActivityTest {
    /**
     * setup() takes the activity through its creation lifecycle, so the views exist before the
     * code is typed and the click is made.
     */
    private AddCourseActivity submit(String code) {
        AddCourseActivity activity = Robolectric.buildActivity(AddCourseActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.course_code_editText)).setText(code);
        activity.findViewById(R.id.submit_button).performClick();
        return activity;
    }

    @Test
    public void enrolsByCourseCode() throws Exception {
        LoginResult user = Session.signIn();
        AddCourseActivity activity = submit("DS202");

        Session.waitFor(() -> activity.findViewById(R.id.success_form).isShown());
        // The course name is read back from the server rather than the screen, so the assertion
        // holds only if the enrolment reached the backend and DS202 is the first course of the
        // first semester for this student.
        assertEquals("Data Structures", APIManager.createService(CourseAPI.class)
                .getCourseList(user.getUserId(), user.getAccessToken()).execute().body()
                .getSemesterList().get(0).getCourses().get(0).getCourseName());
    }

    @Test
    public void aScreenTurnedWhileEnrollingIsNotLeftBehindTheSpinner() throws Exception {
        LoginResult user = Session.signIn();
        ActivityController<AddCourseActivity> controller = Robolectric.buildActivity(AddCourseActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.course_code_editText)).setText("DS202");
        controller.get().findViewById(R.id.submit_button).performClick();
        // up to the spinner, not yet to the reply
        while (controller.get().getSupportFragmentManager().findFragmentByTag("dialog") == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AddCourseActivity turned = controller.recreate().get();
        CourseAPI courses = APIManager.createService(CourseAPI.class);
        Session.waitFor(() -> courses.getCourseList(user.getUserId(), user.getAccessToken()).execute().body().getSemesterList() != null);
        // the first screen's reply comes after it is gone
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated instance has its own fragment manager, so a null here means the late reply
        // put no dialog on the new screen.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void refusesAWrongCode() throws Exception {
        Session.signIn();
        AddCourseActivity activity = submit("NOPE999");

        // The refusal text is read from the activity's own resources, so the check follows
        // whatever text that string resource holds.
        String refused = activity.getString(R.string.course_not_exist2);
        Session.waitFor(() -> Session.text(activity.getWindow().getDecorView()).contains(refused));
        assertFalse(activity.findViewById(R.id.success_form).isShown());
    }
}
