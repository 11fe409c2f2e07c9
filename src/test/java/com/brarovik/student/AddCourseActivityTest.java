package com.brarovik.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.CourseAPI;
import com.brarovik.student.entity.user.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddCourseActivityTest {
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
        assertEquals("Data Structures", APIManager.createService(CourseAPI.class)
                .getCourseList(user.getUserId(), user.getAccessToken()).execute().body()
                .getSemesterList().get(0).getCourses().get(0).getCourseName());
    }

    @Test
    public void refusesAWrongCode() throws Exception {
        Session.signIn();
        AddCourseActivity activity = submit("NOPE999");

        String refused = activity.getString(R.string.course_not_exist2);
        Session.waitFor(() -> Session.text(activity.getWindow().getDecorView()).contains(refused));
        assertFalse(activity.findViewById(R.id.success_form).isShown());
    }
}
