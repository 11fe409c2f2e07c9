/*
 * Drives the response tab of the older tab-host course screen under Robolectric. Each test signs
 * in, opens course "1", switches to the response tab and takes the embedded Response activity from
 * the course's local activity manager. The tests check four things: the four chartlet labels and
 * that a tap locks the buttons, also on a reopened screen; that the course broadcast with status
 * "off" and then "on" turns the buttons off and on; that a failed post shows a toast and enables
 * the buttons again; and that destroying the course's child activities leaves no receiver for the
 * action.
 */
package com.brarovik.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(OldScreensTestRunner.class)
public class ResponseTest {
    /**
     * Response is never started on its own because it lives inside the Course tab host. It can be
     * fetched by the RESPONSE tag only after that tab is made current. It is returned once
     * response_layout is visible, so callers see the chartlets already loaded.
     */
    private static Response open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course.class)
                .putExtra("course_id", "1").putExtra("course_name", "Introduction to Programming");
        Course course = Robolectric.buildActivity(Course.class, intent).setup().get();
        course.getTabHost().setCurrentTabByTag(Course.Tab.RESPONSE);
        Response response = (Response) course.getLocalActivityManager().getActivity(Course.Tab.RESPONSE);
        Session.waitFor(() -> response.findViewById(R.id.response_layout).getVisibility() == View.VISIBLE);
        return response;
    }

    @Test
    public void showsTheChartletsAndATapPostsFeedback() throws Exception {
        Session.signIn("PROG101");
        Response response = open();
        assertEquals("Got it\nConfused\nToo fast\nToo slow\n", Session.text(response.findViewById(R.id.response_layout)));
        // Tapping the second chartlet posts feedback. The first button, not the tapped one, is
        // then checked, so the lock reaches beyond the button pressed.
        response.findViewById(R.id.imageButton2).performClick();
        assertFalse(response.findViewById(R.id.imageButton1).isEnabled());
        // A brand-new course screen must find out on its own that feedback was sent. The noimage
        // view then shows the responsed string followed by the newline that Session.text puts
        // after each text, as in the label check above.
        Response again = open();
        Session.waitFor(() -> Session.text(again.findViewById(R.id.noimage)).equals(again.getString(R.string.responsed) + "\n"));
        assertFalse(again.findViewById(R.id.imageButton1).isEnabled());
    }

    @Test
    public void theResponseBroadcastTurnsItOffAndOn() throws Exception {
        Session.signIn("PROG101");
        Response response = open();
        // The course_id extra matches the "1" the course was opened with. Each broadcast copies
        // this intent and adds only its status.
        Intent action = new Intent("com.brarovik.student.Response.Action").putExtra("course_id", "1");
        response.sendBroadcast(new Intent(action).putExtra("status", "off"));
        Session.waitFor(() -> !response.findViewById(R.id.imageButton3).isEnabled());
        response.sendBroadcast(new Intent(action).putExtra("status", "on"));
        Session.waitFor(() -> response.findViewById(R.id.imageButton3).isEnabled());
    }

    @Test
    public void aPostThatFailsSaysSoAndGivesTheChartletsBack() throws Exception {
        Session.signIn("PROG101");
        Response response = open();
        // Replacing the stored access token makes the post fail. The toast then carries the
        // internet_download string, and the tapped button is enabled again.
        Brarovik.accessToken = "expired";
        response.findViewById(R.id.imageButton2).performClick();
        Session.waitFor(() -> response.getString(R.string.internet_download).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(response.findViewById(R.id.imageButton2).isEnabled());
    }

    @Test
    public void theClosedCourseScreenNoLongerListens() throws Exception {
        Session.signIn("PROG101");
        Response response = open();
        ((Course) response.getParent()).getLocalActivityManager().dispatchDestroy(true);
        // This intent has no course_id. It only asks whether any receiver still matches the action
        // once the course's child activities are destroyed.
        Intent action = new Intent("com.brarovik.student.Response.Action");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(action).isEmpty());
    }
}
