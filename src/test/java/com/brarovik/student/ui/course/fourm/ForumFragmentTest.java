/*
 * Tests the board section of the Course2 screen, which holds a bulletin list and a forum list
 * switched by buttons. openForumPage opens course 1, taps the board entry and waits for the two
 * seeded bulletins. post switches to the forum, starts PostForum2 from the add button, confirms
 * the send dialog and hands PostForum2's result back to Course2. The tests open a bulletin with
 * its attachment, check that the forum stays shown when chosen before the bulletins arrive, post
 * and see the post listed, and open a post to add a reply.
 */
package com.brarovik.student.ui.course.fourm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarovik.student.Course2;
import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.entity.user.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumFragmentTest {
    /**
     * Joins the text of a new view for every adapter row, so the check covers rows that are not
     * laid out.
     */
    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) s.append(Session.text(list.getAdapter().getView(i, null, list)));
        return s.toString();
    }

    private static Course2 openForumPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course2.class)
                .putExtra("course_id", "1").putExtra("course_name", "Introduction to Programming");
        Course2 activity = Robolectric.buildActivity(Course2.class, intent).setup().get();
        activity.findViewById(R.id.lay_board).performClick();
        // The null check covers the time before the board section has been inflated.
        Session.waitFor(() -> activity.findViewById(R.id.bulletin_list) != null
                && ((ListView) activity.findViewById(R.id.bulletin_list)).getAdapter().getCount() == 2);
        return activity;
    }

    /** Writes a new post through PostForum2, as the forum tab's add button does. */
    private static void post(Course2 activity, String title, String content) throws Exception {
        // The add button shows only once the forum list is selected, so the click waits for it.
        activity.findViewById(R.id.btn_forum).performClick();
        Session.waitFor(() -> activity.findViewById(R.id.add).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.add).performClick();
        // The intent is kept so the result can be returned against this same request.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity post = Robolectric.buildActivity(PostForum2.class, next).setup().get();
        ((EditText) post.findViewById(R.id.post_forum_title)).setText(title);
        ((EditText) post.findViewById(R.id.post_forum_content)).setText(content);
        post.findViewById(R.id.send).performClick();
        // Sending opens a confirmation dialog, and the post goes out only after its confirm image
        // is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_correct).performClick();
        Session.waitFor(post::isFinishing);
        // Robolectric does not deliver results, so PostForum2's actual result code is passed to
        // Course2 by hand.
        shadowOf(activity).receiveResult(next, shadowOf(post).getResultCode(), null);
    }

    @Test
    public void showsTheBulletinsAndOneOpensWithItsAttachment() throws Exception {
        Session.signIn("PROG101");
        Course2 activity = openForumPage();
        ListView bulletins = activity.findViewById(R.id.bulletin_list);
        assertTrue(rows(bulletins).contains("Welcome\nWelcome to Introduction to Programming. The syllabus is attached.\n"));
        // Clicks row 0 through the item listener with a new view, position 0 and id 0.
        bulletins.performItemClick(bulletins.getAdapter().getView(0, null, bulletins), 0, 0);
        Activity bulletin = Robolectric.buildActivity(Bulletin2Activity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Session.waitFor(() -> Session.text(bulletin.getWindow().getDecorView()).contains("syllabus.png"));
    }

    @Test
    public void theForumTabChosenBeforeTheBulletinsArriveShowsTheForum() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        String title = "Homework " + System.nanoTime();
        // Created up front so the forum list has a known post to wait for.
        APIManager.createService(ForumAPI.class).postForum(user.getUserId(), user.getAccessToken(), "1", title, "Is it due on Friday?").execute();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course2.class)
                .putExtra("course_id", "1").putExtra("course_name", "Introduction to Programming");
        Course2 activity = Robolectric.buildActivity(Course2.class, intent).setup().get();
        activity.findViewById(R.id.lay_board).performClick();
        // up to the page and its bulletin request, not yet to the reply
        while (activity.findViewById(R.id.btn_forum) == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Choosing the forum here means the bulletin reply arrives afterwards, which is the
        // ordering the test name describes.
        activity.findViewById(R.id.btn_forum).performClick();
        ListView forum = activity.findViewById(R.id.forum_list);
        Session.waitFor(() -> rows(forum).contains(title));
        // The sleep and idle give a late bulletin reply time to arrive and run its handling, so a
        // switch back to the bulletins would show in the check below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, forum.getVisibility());
    }

    @Test
    public void postsANewPostThatTheForumTabThenShows() throws Exception {
        Session.signIn("PROG101");
        Course2 activity = openForumPage();
        String title = "Homework " + System.nanoTime();
        post(activity, title, "Is it due on Friday?");
        ListView forum = activity.findViewById(R.id.forum_list);
        // Waits for title and body on consecutive lines, so the post must come back from the
        // server with its content.
        Session.waitFor(() -> rows(forum).contains(title + "\nIs it due on Friday?\n"));
    }

    @Test
    public void aPostOpensWithItsRepliesAndTakesAReply() throws Exception {
        Session.signIn("PROG101");
        Course2 activity = openForumPage();
        String title = "Homework " + System.nanoTime();
        post(activity, title, "Is it due on Friday?");
        ListView forum = activity.findViewById(R.id.forum_list);
        Session.waitFor(() -> rows(forum).contains(title));
        int at = 0;
        while (!Session.text(forum.getAdapter().getView(at, null, forum)).contains(title)) at++;
        // Passes the found index as both position and id.
        forum.performItemClick(forum.getAdapter().getView(at, null, forum), at, at);
        Activity detail = Robolectric.buildActivity(ForumDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // A new post shows the no-replies text in the count line.
        Session.waitFor(() -> Session.text(detail.findViewById(R.id.text5)).equals("No replies yet\n"));
        // The bottom bar starts the reply screen, whose intent is taken next.
        detail.findViewById(R.id.lay_bottom).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        Activity reply = Robolectric.buildActivity(SendResponseActivity.class, next).setup().get();
        ((EditText) reply.findViewById(R.id.post_forum_content)).setText("Yes, Friday.");
        reply.findViewById(R.id.send).performClick();
        // As with posting, the reply is sent only after the dialog's confirm image is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_correct).performClick();
        Session.waitFor(reply::isFinishing);
        // The reply screen's result is handed to the detail screen by hand, after which its reply
        // list and count are checked.
        shadowOf(detail).receiveResult(next, shadowOf(reply).getResultCode(), null);
        ListView replies = detail.findViewById(R.id.reply_list);
        Session.waitFor(() -> rows(replies).contains("Yes, Friday."));
        // After one reply the count line shows 1.
        assertEquals("1 replies\n", Session.text(detail.findViewById(R.id.text5)));
    }
}
