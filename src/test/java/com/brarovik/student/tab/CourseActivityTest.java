package com.brarovik.student.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.CourseAPI;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.user.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {
    @Test
    public void opensTheCourseWithItsFiveTabs() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        CourseEntity course = APIManager.createService(CourseAPI.class)
                .getCourseList(user.getUserId(), user.getAccessToken()).execute().body()
                .getSemesterList().get(0).getCourses().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("CourseEntity", course);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        Session.waitFor(() -> Session.text(activity.getWindow().getDecorView()).contains("Introduction to Programming"));
    }
}
