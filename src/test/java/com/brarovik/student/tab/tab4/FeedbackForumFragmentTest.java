/*
 * Robolectric tests of the feedback tab, index 3 of the course screen. One test sends an emoji
 * from the fab menu, and the other pages through 22 posts while counting unread replies.
 * openFeedbackTab keeps the CourseActivity in a field so that press can click a view by id and
 * then idle the main looper, running whatever the click posted.
 */
package com.brarovik.student.tab.tab4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FeedbackForumFragmentTest {
    /**
     * Set by openFeedbackTab, and read by press and by the assertions.
     */
    private CourseActivity activity;

    private View openFeedbackTab(LoginResult user) throws Exception {
        Intent intent = CourseActivityTest.courseIntent(user);
        activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FeedbackForumFragment);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsAnEmojiFromTheFabMenu() throws Exception {
        View tab = openFeedbackTab(Session.signIn("PROG101"));
        // The feedback_interacted text appearing is taken as the sign that the tab has loaded.
        Session.waitFor(() -> Session.text(tab).contains(activity.getString(R.string.feedback_interacted)));

        // The three presses, in order: open the fab menu, open the emoji choices, pick the
        // understand emoji.
        press(R.id.feedback_add_fab);
        press(R.id.feedback_emoji_fab);
        press(R.id.emoji_understand_imageView);

        RecyclerView list = tab.findViewById(R.id.recyclerView);
        Session.waitFor(() -> list.getChildCount() == 1);
        // After a successful send, the latest toast is 發送成功 and the new row starts with the
        // emoji's label.
        assertEquals("發送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Session.text(list).startsWith(activity.getString(R.string.emoji_understand)));
    }

    @Test
    public void pagesTheFeedbackAndCountsUnreadReplies() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        // 22 text posts are made, so the list needs three pages.
        for (int i = 1; i <= 22; i++) {
            APIManager.createService(FeedbackAPI.class).postFeedbackText(user.getUserId(), user.getAccessToken(), "1", "Question " + i, null, null, null).execute();
        }
        View tab = openFeedbackTab(user);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Only the first page of 10 items is loaded at first, while the reply count already covers
        // all 22.
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("您有22則新回應", ((TextView) activity.findViewById(R.id.feedback_reply_textView)).getText().toString());
        assertTrue(activity.findViewById(R.id.feedback_unread_view).isShown());
        // the banner tapped while the next page is on its way, its loading row last in the list
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.feedback_unread_view).performClick();

        // Each scroll to the last item loads one more page, 10 then 20 then 22. idleFor gives each
        // load a second of looper time before the count is checked.
        for (int loaded : new int[] {20, 22}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Session.waitFor(() -> list.getAdapter().getItemCount() == loaded);
        }
        // Each position is scrolled into view so its holder is bound before its text is read. 22
        // distinct texts mean no post was lost or repeated across the pages.
        Set<String> contents = new HashSet<>();
        for (int i = 0; i < 22; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            contents.add(Session.text(list.findViewHolderForAdapterPosition(i).itemView));
        }
        assertEquals(22, contents.size());
    }
}
