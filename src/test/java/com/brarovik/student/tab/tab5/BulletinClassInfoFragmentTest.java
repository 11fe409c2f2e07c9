/*
 * Checks the course screen's bulletin tab. openBulletinTab signs in with an enrolment code,
 * selects tab index 4 and waits for the container to hold a BulletinClassInfoFragment, then
 * returns that fragment's view. One test reads the two seeded bulletins and checks that a tap
 * starts the bulletin content screen with the bulletin's id. The other switches the segment to the
 * class list and checks that the student's row comes first, followed by two teacher rows.
 */
package com.brarovik.student.tab.tab5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.tab.CourseActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BulletinClassInfoFragmentTest {
    /**
     * Kept so the tests can read the activity's queue of started intents after openBulletinTab
     * returns.
     */
    private CourseActivity activity;

    private View openBulletinTab(String code) throws Exception {
        LoginResult user = Session.signIn(code);
        Intent intent = CourseActivityTest.courseIntent(user);
        activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(4).select();
        // The fragment is swapped in asynchronously, so its view is read only once the container
        // holds the expected type.
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BulletinClassInfoFragment);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void listsTheBulletinsAndOpensOne() throws Exception {
        View tab = openBulletinTab("PROG101");
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        Session.waitFor(() -> list.getChildCount() == 2);
        // The first argument is the failure message, so a failed prefix check prints the row's
        // actual text.
        assertTrue(Session.text(list.getChildAt(0)), Session.text(list.getChildAt(0)).startsWith("LinMei\n2024-09-01 08:00:00\nWelcome\n"));
        assertTrue(Session.text(list.getChildAt(1)).contains("Midterm\nThe midterm exam is on November 5th."));

        list.getChildAt(0).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BulletinContentActivity.class.getName(), opened.getComponent().getClassName());
        // The extra is read as a string, so the id is compared as the text "41".
        assertEquals("41", opened.getStringExtra("BulletinId"));
    }

    @Test
    public void showsTheStudentThenTheTeachers() throws Exception {
        View tab = openBulletinTab("DS202");
        assertEquals("Bulletins\nClass info\n", Session.text(tab.findViewById(R.id.segmentGroup)));
        // the bulletins come first, and the student switches to the class once they have loaded
        Session.waitFor(() -> !tab.findViewById(R.id.progressLayout).isShown());
        // The segment group text lists bulletins first and class info second, so this is the class
        // list button.
        tab.findViewById(R.id.segment_button2).performClick();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        Session.waitFor(() -> list.getChildCount() == 3);
        // The student's row shows the login account under the name, while each teacher row shows a
        // fixed role label instead.
        assertEquals("WangAmy\n" + UserManager.getInstance().getLoginAccount() + "\n", Session.text(list.getChildAt(0)));
        assertEquals("LinMei\n授課教師\n", Session.text(list.getChildAt(1)));
        assertEquals("ChenWei\n授課教師\n", Session.text(list.getChildAt(2)));
    }
}
