/*
 * Tests the question tab inside the tabbed course screen: answering, keeping a draft after
 * leaving, creating, joining and leaving a group, and peer evaluation. open builds a Course
 * activity for an id and name, stores it in the course field and returns the Clicker hosted in its
 * QUESTION tab, so later steps can press course-level buttons or read the Intents it started.
 * Answers are made by finding views by their text through Session.find, and submit confirms the
 * dialog and waits for the success toast; reopening the course gives a fresh Clicker that shows
 * what the server stored.
 */
package com.brarovik.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.GroupAPI;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.entity.PeerEntity;
import com.brarovik.student.entity.user.LoginResult;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(OldScreensTestRunner.class)
public class ClickerTest {
    /**
     * Set by every open call, so it refers to the most recently built course screen.
     */
    private Course course;

    private Clicker open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course.class).putExtra("course_id", id).putExtra("course_name", name);
        course = Robolectric.buildActivity(Course.class, intent).setup().get();
        // The tab's activity comes from the host's LocalActivityManager, so the Clicker returned
        // lives inside that course instance.
        return (Clicker) course.getLocalActivityManager().getActivity(Course.Tab.QUESTION);
    }

    private static String shown(Activity a) {
        return Session.text(a.getWindow().getDecorView());
    }

    /**
     * Returns the first SeekBar met in a depth-first walk, or null when the tree holds none.
     */
    private static SeekBar seekBar(View root) {
        if (root instanceof SeekBar) return (SeekBar) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SeekBar v = seekBar(((ViewGroup) root).getChildAt(i));
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void submit(Clicker clicker) throws Exception {
        // Clicks the button labelled "Submit", presses the positive button of the confirmation
        // dialog that follows, then waits for the toast reporting the answer sent.
        Session.find(clicker.getWindow().getDecorView(), "Submit").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.waitFor(() -> ShadowToast.showedToast("Your answer was sent"));
    }

    /**
     * Looks only in the most recent dialog, so a view from an earlier dialog is no longer found
     * once another has opened.
     */
    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void answersTheCurrentQuestionAndTheCourseStartsAgain() throws Exception {
        Session.signIn("PROG101");
        Clicker clicker = open("1", "Introduction to Programming");
        Session.waitFor(() -> shown(clicker).contains("Which keyword makes a Java variable a constant?"));
        // nothing chosen: the student is told so, and OK sends nothing
        Session.find(clicker.getWindow().getDecorView(), "Submit").performClick();
        // The unanswered message is read from resources, while the sent and answered toasts are
        // matched as literal English text.
        assertEquals(clicker.getString(R.string.question_unanswered), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Session.find(clicker.getWindow().getDecorView(), "final").performClick();
        submit(clicker);
        // A sent answer makes the course start itself again, which the next started Intent shows.
        assertEquals(Course.class.getName(), shadowOf((Activity) course).getNextStartedActivity().getComponent().getClassName());
        Clicker again = open("1", "Introduction to Programming");
        Session.waitFor(() -> shown(again).startsWith("Answered\n"));
        assertEquals("You have already answered this question", ShadowToast.getTextOfLatestToast());
        assertTrue(Session.find(again.getWindow().getDecorView(), "final").isSelected());
        assertFalse(Session.find(again.getWindow().getDecorView(), "final").isEnabled());
    }

    @Test
    public void keepsADraftWhenTheCourseIsLeft() throws Exception {
        Session.signIn("TW120");
        Clicker clicker = open("6", "Technical Writing");
        // The free-text field is looked up by the literal id 100 (101 in the later tests), so the
        // wait is for the question's input to be created.
        Session.waitFor(() -> clicker.findViewById(100) != null);
        ((EditText) clicker.findViewById(100)).setText("A draft.");
        // imagebtn leaves the course; on reopening, the field must hold the typed text, not a
        // blank.
        course.findViewById(R.id.imagebtn).performClick();
        Clicker again = open("6", "Technical Writing");
        Session.waitFor(() -> again.findViewById(100) != null);
        assertEquals("A draft.", ((EditText) again.findViewById(100)).getText().toString());
    }

    @Test
    public void createsAGroupAnswersItsComboAndLeavesIt() throws Exception {
        Session.signIn("OS310");
        Clicker clicker = open("5", "Operating Systems");
        // The test waits for a dialog holding the group-name field before filling it in and
        // pressing button1.
        Session.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialog(R.id.gpname) != null);
        ((EditText) dialog(R.id.gpname)).setText("Team B");
        dialog(R.id.button1).performClick();
        Session.waitFor(() -> ShadowToast.showedToast("Group created"));
        Session.waitFor(() -> shown(clicker).contains("Round robin"));
        // Both options of the combo question are chosen before its text part, id 101, is filled.
        Session.find(clicker.getWindow().getDecorView(), "Round robin").performClick();
        Session.find(clicker.getWindow().getDecorView(), "Shortest remaining time").performClick();
        ((EditText) clicker.findViewById(101)).setText("Switching tasks.");
        submit(clicker);
        Clicker again = open("5", "Operating Systems");
        Session.waitFor(() -> shown(again).contains("Answered"));
        again.findViewById(R.id.ggbtn).performClick();
        // The group dialog lists the group name first and then its members.
        assertTrue(Session.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("Team B\nWangAmy\n"));
        dialog(R.id.button1).performClick();
        Session.waitFor(() -> ShadowToast.showedToast("You left the group"));
        // After leaving, a dialog with the group-name field shows again.
        Session.waitFor(() -> dialog(R.id.gpname) != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void joinsAClassmatesGroup() throws Exception {
        LoginResult classmate = Session.signIn("OS310");
        // nanoTime gives a group name unlikely to clash with groups left on the server by earlier
        // runs.
        String team = "Team " + System.nanoTime();
        // The classmate creates the group under id "61" before this test's student signs in, so
        // the spinner must list it.
        APIManager.createService(GroupAPI.class).createGroup(classmate.getUserId(), classmate.getAccessToken(), "61", team).execute();
        Session.signIn("OS310");
        Clicker clicker = open("5", "Operating Systems");
        Session.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialog(R.id.spinner1) != null);
        Spinner groups = (Spinner) dialog(R.id.spinner1);
        int at = 0;
        while (!team.equals(groups.getAdapter().getItem(at))) at++;
        groups.setSelection(at);
        Session.waitFor(() -> true);
        dialog(R.id.button2).performClick();
        Session.waitFor(() -> ShadowToast.showedToast("You joined the group"));
        Session.waitFor(() -> shown(clicker).contains(team));
    }

    @Test
    public void evaluatesAClassmateAndSeesOwnResult() throws Exception {
        LoginResult classmate = Session.signIn("DS202");
        LoginResult me = Session.signIn("DS202");
        // The classmate rates this student first, so the student's own result has a score to show
        // later.
        APIManager.createService(QuestionAPI.class).answerEvaluation(classmate.getUserId(), classmate.getAccessToken(), "21",
                me.getUserId(), "ANDROID", new JSONArray("[{\"id\":\"211\",\"score\":\"4\"},{\"id\":\"212\",\"answer\":\"Clear\"}]")).execute();
        Clicker clicker = open("2", "Data Structures");
        Session.waitFor(() -> clicker.findViewById(R.id.peerReviewBetweenGroup) != null);
        GridView peers = clicker.findViewById(R.id.peerReviewBetweenGroup);
        int at = 0;
        while (!((PeerEntity) peers.getAdapter().getItem(at)).getId().equals(String.valueOf(21000 + Integer.parseInt(classmate.getUserId())))) at++;
        peers.getAdapter().getView(at, null, peers).performClick();
        Session.waitFor(() -> shown(clicker).contains("Clarity of the talk"));
        // Seek bar progress 4 is the score this student gives the classmate.
        seekBar(clicker.getWindow().getDecorView()).setProgress(4);
        ((EditText) clicker.findViewById(101)).setText("Very clear talk.");
        submit(clicker);

        Clicker again = open("2", "Data Structures");
        Session.waitFor(() -> again.findViewById(R.id.peerReviewBetweenGroup) != null);
        GridView list = again.findViewById(R.id.peerReviewBetweenGroup);
        int mine = 0;
        while (!((PeerEntity) list.getAdapter().getItem(mine)).isMe()) mine++;
        list.getAdapter().getView(mine, null, list).performClick();
        Session.waitFor(() -> shown(again).contains("Clarity of the talk"));
        assertTrue(shown(again).contains("Average score\n4.00 points\nRank\n"));
    }
}
