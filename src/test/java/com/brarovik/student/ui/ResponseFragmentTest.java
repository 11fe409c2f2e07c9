/*
 * Covers the response page of Course2, a fragment page opened through lay_res and left through
 * lay_q, with cases like those for the tab-host screen. A tap shows a thank-you text and a dialog
 * and stays locked on a new Course2. The on/off broadcast toggles the buttons. A failed post gives
 * a toast, no dialog and enabled buttons again. Leaving and reopening the page leaves one matching
 * receiver. Leaving before the chartlets arrive must not bring the page back.
 */
package com.brarovik.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brarovik.student.Brarovik;
import com.brarovik.student.Course2;
import com.brarovik.student.R;
import com.brarovik.student.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResponseFragmentTest {
    private static Course2 openCourse() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course2.class)
                .putExtra("course_id", "1").putExtra("course_name", "Introduction to Programming");
        return Robolectric.buildActivity(Course2.class, intent).setup().get();
    }

    private static Course2 showResponsePage(Course2 activity) throws Exception {
        activity.findViewById(R.id.lay_res).performClick();
        // response_layout may not exist yet after the click, so it is null-checked before its
        // visibility is read.
        Session.waitFor(() -> activity.findViewById(R.id.response_layout) != null
                && activity.findViewById(R.id.response_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static Course2 openResponsePage() throws Exception {
        return showResponsePage(openCourse());
    }

    @Test
    public void showsTheChartletsAndATapPostsFeedback() throws Exception {
        Session.signIn("PROG101");
        Course2 activity = openResponsePage();
        // The page sits in container_body alongside other text, so the labels are matched with
        // contains.
        assertTrue(Session.text(activity.findViewById(R.id.container_body)).contains("Got it\nConfused\nToo fast\nToo slow\n"));
        activity.findViewById(R.id.imageButton2).performClick();
        Session.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Session.text(activity.findViewById(R.id.container_body)).startsWith("Thank you, your feedback was sent"));
        // The first activity is finished and a new Course2 is built, so the locked buttons cannot
        // come from the first page's views.
        activity.finish();
        Course2 reopened = openResponsePage();
        assertFalse(reopened.findViewById(R.id.imageButton1).isEnabled());
    }

    @Test
    public void theResponseBroadcastTurnsItOffAndOn() throws Exception {
        Session.signIn("PROG101");
        Course2 activity = openResponsePage();
        Intent action = new Intent("com.brarovik.student.Response.Action").putExtra("course_id", "1");
        activity.sendBroadcast(new Intent(action).putExtra("status", "off"));
        Session.waitFor(() -> !activity.findViewById(R.id.imageButton3).isEnabled());
        activity.sendBroadcast(new Intent(action).putExtra("status", "on"));
        Session.waitFor(() -> activity.findViewById(R.id.imageButton3).isEnabled());
    }

    @Test
    public void aPostThatFailsSaysSoAndGivesTheChartletsBack() throws Exception {
        Session.signIn("PROG101");
        Course2 activity = openResponsePage();
        // Replacing the stored access token makes the post fail.
        Brarovik.accessToken = "expired";
        activity.findViewById(R.id.imageButton2).performClick();
        Session.waitFor(() -> activity.getString(R.string.internet_download).equals(ShadowToast.getTextOfLatestToast()));
        // A failed post gives only the toast; no dialog was created.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.findViewById(R.id.imageButton2).isEnabled());
    }

    @Test
    public void thePageLeftAndOpenedAgainListensOnce() throws Exception {
        Session.signIn("PROG101");
        Course2 activity = openResponsePage();
        // Leaving for the lay_q page and coming back must leave exactly one receiver for the
        // action, not one per visit.
        activity.findViewById(R.id.lay_q).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        showResponsePage(activity);
        Intent action = new Intent("com.brarovik.student.Response.Action");
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(action).size());
    }

    @Test
    public void thePageLeftBeforeItsChartletsArrive() throws Exception {
        Session.signIn("PROG101");
        Course2 activity = openCourse();
        // the chartlets are fetched as the page opens, and their reply waits on the main thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.lay_res).performClick();
        // Pending transactions run straight away, so the page is added and then replaced before
        // the looper gets to the queued reply.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.lay_q).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Only now does the queued reply run, after the page is gone, and it must not bring
        // response_layout back.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.response_layout));
    }
}
