/*
 * Posts a text feedback for course "1" through FeedbackAPI, then opens the feedback tab and
 * expects the unread marker and a single row. Tapping the row's reply area must hide the marker
 * and start FeedbackContentActivity. Its page shows the question asked, the reply text and the
 * replier's name.
 */
package com.brarovik.student.tab.tab4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.FeedbackAPI;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.tab.CourseActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackContentActivityTest {
    @Test
    public void opensTheTeachersUnreadReply() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        // Text-only feedback, so the last three arguments are null.
        APIManager.createService(FeedbackAPI.class).postFeedbackText(user.getUserId(), user.getAccessToken(), "1", "Could you explain recursion again?", null, null, null).execute();
        Intent intent = CourseActivityTest.courseIntent(user);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        Session.waitFor(() -> activity.findViewById(R.id.feedback_unread_view).isShown());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Session.waitFor(() -> list.getChildCount() == 1);

        // Only the response_frameLayout of the row is clicked, not the row as a whole.
        list.getChildAt(0).findViewById(R.id.response_frameLayout).performClick();

        // The marker is checked as hidden right after the click, before the next activity is
        // built.
        assertFalse(activity.findViewById(R.id.feedback_unread_view).isShown());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackContentActivity.class.getName(), opened.getComponent().getClassName());
        FeedbackContentActivity content = Robolectric.buildActivity(FeedbackContentActivity.class, opened).setup().get();
        View page = content.findViewById(R.id.mainLayout);
        Session.waitFor(() -> Session.text(page).contains("Thank you, I will go over it again next class."));
        assertTrue(Session.text(page).contains("Could you explain recursion again?"));
        assertTrue(Session.text(page).contains("LinMei"));
    }
}
