/*
 * Tests the forum post content screen. openPost signs in, creates a post through the forum API,
 * finds it in the course screen's forum list and opens it by tapping its row. One test checks the
 * post body and reply count, writes a reply on the response screen, and sees the count and reply
 * list update after the content screen resumes. The other uses a course whose replies are closed
 * and checks that tapping the reply card starts no screen.
 */
package com.brarovik.student.tab.tab4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.tab.CourseActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ForumContentActivityTest {
    /**
     * Set by openPost to the student signed in for the current test.
     */
    private LoginResult user;

    /** The forum list of the student's first course, and the content screen of the post titled title. */
    private ActivityController<ForumContentActivity> openPost(String code, String title) throws Exception {
        user = Session.signIn(code);
        // The course id sent follows the enrolment code: PROG101 posts to "1", any other code to
        // "3", so the post lands in the forum that the course screen then lists.
        APIManager.createService(ForumAPI.class).postForum(user.getUserId(), user.getAccessToken(),
                code.equals("PROG101") ? "1" : "3", title, "Where do I find the slides?").execute();
        Intent intent = CourseActivityTest.courseIntent(user);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        CourseActivityTest.openForum(activity);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // RecyclerView holds child views only for rows it has laid out, so the scan below runs
        // only after the post has reached the list.
        Session.waitFor(() -> Session.text(list).contains(title));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child whose text contains the title is clicked; the unique title keeps that to
            // one row, so one content screen is started.
            if (Session.text(list.getChildAt(i)).contains(title)) list.getChildAt(i).performClick();
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumContentActivity.class.getName(), opened.getComponent().getClassName());
        // Returns the controller, not the activity, so the caller can pause, stop and restart the
        // screen around the response screen.
        return Robolectric.buildActivity(ForumContentActivity.class, opened).setup();
    }

    @Test
    public void showsThePostAndAddsAReply() throws Exception {
        String title = "Slides " + System.nanoTime();
        ActivityController<ForumContentActivity> controller = openPost("PROG101", title);
        ForumContentActivity content = controller.get();
        View page = content.findViewById(R.id.mainLayout);
        // The page text puts the title, body and a zero reply count on consecutive lines.
        Session.waitFor(() -> Session.text(page).contains(title + "\nWhere do I find the slides?\n0則回應"));
        // The post's author line is expected to carry the seeded student's name.
        assertTrue(Session.text(page).contains("WangAmy"));

        content.findViewById(R.id.forum_response_main_cardView).performClick();
        Intent opened = shadowOf(content).getNextStartedActivity();
        assertEquals(ForumResponseActivity.class.getName(), opened.getComponent().getClassName());
        // Pausing and stopping the content screen while the response screen runs follows the real
        // lifecycle, so the restart and resume below run whatever the screen does on return.
        controller.pause().stop();
        ForumResponseActivity response = Robolectric.buildActivity(ForumResponseActivity.class, opened).setup().get();
        ((EditText) response.findViewById(R.id.feedback_text_editText)).setText("They are on the course page.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((Toolbar) response.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send_feedback, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) response.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.confirm_fragment_correct_button).performClick();
        // The response screen finishing after the confirm tap marks the reply as sent.
        Session.waitFor(response::isFinishing);

        controller.restart().resume();
        // The reply count moves from zero to one only after the content screen is resumed.
        Session.waitFor(() -> Session.text(page).contains("1則回應"));
        Session.waitFor(() -> Session.text(content.findViewById(R.id.forum_response_recyclerView)).contains("WangAmy"));
        assertTrue(Session.text(content.findViewById(R.id.forum_response_recyclerView)).contains("They are on the course page."));
    }

    @Test
    public void closedRepliesOpenNoReplyScreen() throws Exception {
        // CALC100 makes openPost send course id "3", the course used here for closed replies.
        ForumContentActivity content = openPost("CALC100", "Homework " + System.nanoTime()).get();
        TextView desc = content.findViewById(R.id.forum_response_desc_textView);
        // Waits for the description text that marks replies as closed before tapping, so the tap
        // is tested in that state.
        Session.waitFor(() -> desc.getText().toString().equals("討論回饋功能關閉中"));
        content.findViewById(R.id.forum_response_main_cardView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets any task posted by the click run, so null here means the tap started
        // no activity at all.
        assertNull(shadowOf(content).getNextStartedActivity());
    }
}
