/*
 * Drives a signed-in student from the course screen's forum tab to the add-post screen and back.
 * It checks that the add button is off screen once another tab is chosen, and that a post with a
 * unique title is sent after the confirmation dialog. It then checks that the forum list shows the
 * post with its body and no replies. The course activity is paused and stopped while the add
 * screen runs, then restarted and resumed, so the last wait sees the list as it stands after the
 * course screen returns to the foreground.
 */
package com.brarovik.student.tab.tab4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.tab.CourseActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ForumAddActivityTest {
    @Test
    public void postsToTheForumList() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        Intent intent = CourseActivityTest.courseIntent(user);
        ActivityController<CourseActivity> host = Robolectric.buildActivity(CourseActivity.class, intent).setup();
        CourseActivity activity = host.get();
        CourseActivityTest.openForum(activity);
        // Waits until the forum fragment has put its add button on screen, so the visibility check
        // after the tab switch tests a button that was really shown.
        Session.waitFor(() -> activity.findViewById(R.id.forum_add_fab).isShown());
        // the forum's add button is not left on screen once the student moves on to the bulletins
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(4).select();
        // Idling runs the queued tab change, so the assertion below sees its effect rather than
        // the old state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.forum_add_fab).isShown());
        CourseActivityTest.openForum(activity);
        Session.waitFor(() -> activity.findViewById(R.id.forum_add_fab).isShown());

        activity.findViewById(R.id.forum_add_fab).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // screen can be taken only once.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumAddActivity.class.getName(), opened.getComponent().getClassName());
        host.pause().stop();
        // Robolectric records started intents but does not launch them, so the add screen is built
        // from the recorded intent by hand.
        ForumAddActivity add = Robolectric.buildActivity(ForumAddActivity.class, opened).setup().get();
        // nanoTime makes the title unique across runs against the same backend, so the final
        // contains check cannot match an older post.
        String title = "Study group " + System.nanoTime();
        ((EditText) add.findViewById(R.id.title_editText)).setText(title);
        ((EditText) add.findViewById(R.id.context_editText)).setText("Who wants to revise loops on Friday?");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // performIdentifierAction returns true only if the toolbar menu handled the send item,
        // which is expected to show the confirmation dialog tagged "dialog" that the next
        // statement looks up.
        assertTrue(((Toolbar) add.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send_feedback, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.confirm_fragment_correct_button).performClick();
        // The add screen finishing, followed by the exact toast text, marks the post as accepted.
        Session.waitFor(add::isFinishing);
        assertEquals("張貼成功", ShadowToast.getTextOfLatestToast());

        host.restart().resume();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Title, body and the no-reply line are joined with newlines, so only the new post's own
        // row can match.
        Session.waitFor(() -> Session.text(list).contains(title + "\nWho wants to revise loops on Friday?\n暫無回應"));
    }
}
