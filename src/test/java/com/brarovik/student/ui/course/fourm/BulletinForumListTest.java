/*
 * Tests the forum tab of the tab-hosted Course screen, which lists bulletins and forum posts in
 * one ListView. open shows course 1's FORUM tab and waits for the list adapter. row builds each
 * adapter view and returns the first whose text contains a string, and shows turns its failure
 * into false for polling. The tests open a bulletin, write a post through PostForum and feed its
 * result back, and reply to a post created through the API.
 */
package com.brarovik.student.ui.course.fourm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarovik.student.Course;
import com.brarovik.student.OldScreensTestRunner;
import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.entity.user.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(OldScreensTestRunner.class)
public class BulletinForumListTest {
    /**
     * Set by open; the tests read the activities it started and hand results back to it.
     */
    private BulletinForumList forum;
    private ListView list;

    /**
     * Every test signs in before calling this, since the course screen is opened for the signed-in
     * student.
     */
    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course.class)
                .putExtra("course_id", "1").putExtra("course_name", "Introduction to Programming");
        Course course = Robolectric.buildActivity(Course.class, intent).setup().get();
        course.getTabHost().setCurrentTabByTag(Course.Tab.FORUM);
        forum = (BulletinForumList) course.getLocalActivityManager().getActivity(Course.Tab.FORUM);
        list = forum.findViewById(R.id.forum_list);
        Session.waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Scans the adapter rather than laid-out children, so a row can be found before the list has
     * any layout.
     */
    private View row(String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Session.text(row).contains(text)) return row;
        }
        // Throwing makes a failed lookup fail the test with the text that was sought.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void listsBulletinsAndPostsAndABulletinOpens() throws Exception {
        Session.signIn("PROG101");
        open();
        // The first row is the bulletin section header.
        assertTrue(Session.text(list.getAdapter().getView(0, null, list)).startsWith("Bulletins"));
        row("Welcome").performClick();
        Intent next = shadowOf(forum).getNextStartedActivity();
        // This screen passes the id under bulletin_id, not under the BulletinId extra that the
        // tab5 screens use.
        assertEquals("41", next.getStringExtra("bulletin_id"));
        Activity bulletin = Robolectric.buildActivity(Bulletin.class, next).setup().get();
        Session.waitFor(() -> Session.text(bulletin.getWindow().getDecorView()).contains("syllabus.png"));
        assertTrue(Session.text(bulletin.getWindow().getDecorView()).startsWith("Introduction to Programming\nWelcome\n"));
    }

    @Test
    public void postsANewPostThatTheListThenShows() throws Exception {
        Session.signIn("PROG101");
        open();
        row("New post").findViewById(R.id.create_new_post).performClick();
        Intent next = shadowOf(forum).getNextStartedActivity();
        Activity post = Robolectric.buildActivity(PostForum.class, next).setup().get();
        String title = "Lab " + System.nanoTime();
        ((EditText) post.findViewById(R.id.post_forum_title)).setText(title);
        ((EditText) post.findViewById(R.id.post_forum_content)).setText("Where do we hand it in?");
        // Finishing with RESULT_OK, checked below, signals that the post was sent.
        post.findViewById(R.id.ok_button).performClick();
        Session.waitFor(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // Robolectric does not deliver results between activities, so the forum is handed the
        // recorded request with RESULT_OK and null data, as it would be on return.
        shadowOf(forum).receiveResult(next, Activity.RESULT_OK, null);
        // Polled through shows because row throws until the new post appears.
        Session.waitFor(() -> shows(title));
    }

    private boolean shows(String text) {
        try {
            row(text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void aForumPostOpensWithItsRepliesAndTakesOne() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        String title = "Lab " + System.nanoTime();
        ForumAPI api = APIManager.createService(ForumAPI.class);
        // The post is created before the list opens, so it is part of the first load.
        api.postForum(user.getUserId(), user.getAccessToken(), "1", title, "Where do we hand it in?").execute();
        open();
        row(title).performClick();
        Activity thread = Robolectric.buildActivity(Forum.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        Session.waitFor(() -> Session.text(thread.getWindow().getDecorView()).contains("Where do we hand it in?"));
        ((EditText) thread.findViewById(R.id.replay_message)).setText("In class.");
        thread.findViewById(R.id.send).performClick();
        // Waits for the sent reply to appear in the thread's reply layout.
        Session.waitFor(() -> Session.text(thread.findViewById(R.id.reply_layout)).contains("In class."));
    }
}
