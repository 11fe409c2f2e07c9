/*
 * Robolectric tests that answer questions on Course2's question screen: single and multiple
 * choice, an essay, a group combo and a peer evaluation. Each test signs in, opens a course and
 * waits until the body shows the expected question. It then picks or types answers and submits
 * them through the button and its confirm dialog. Success is judged by the sent toast and by the
 * body then showing Answered or Evaluated. The group and evaluation tests first set up groups or
 * ratings through the API, before the screen opens.
 */
package com.brarovik.student.ui.course.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.brarovik.student.Course2;
import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.GroupAPI;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.entity.PeerEntity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.ui.component.MyRadioButton2;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentTest {
    private static Course2 open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course2.class).putExtra("course_id", id).putExtra("course_name", name);
        return Robolectric.buildActivity(Course2.class, intent).setup().get();
    }

    private static String shown(Course2 activity) {
        return Session.text(activity.findViewById(R.id.container_body));
    }

    /** The option row of a single or multiple choice question that shows this text. */
    private static View row(Course2 activity, String text) {
        // Climbs from the view that shows the text up to its nearest ancestor with id R.id.root,
        // which is the whole option row, because clicks and selection checks act on the row rather
        // than the label. The text must sit inside such a row.
        View v = Session.find(activity.findViewById(R.id.container_body), text);
        while (v.getId() != R.id.root) v = (View) v.getParent();
        return v;
    }

    private static View dialog(int id) {
        // Looks only in the dialog shown last and gives null when that dialog lacks the view. This
        // is why the group tests wait for a non-null lookup before they click.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void submit(Course2 activity) {
        // The button only opens a confirm dialog, and its img_correct view is what sends the
        // answer, so both clicks are needed.
        activity.findViewById(R.id.btn).performClick();
        dialog(R.id.img_correct).performClick();
    }

    private static void waitForToast(String text) throws Exception {
        Session.waitFor(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void answersASingleChoiceWithOtherText() throws Exception {
        Session.signIn("PROG101");
        Course2 activity = open("1", "Introduction to Programming");
        Session.waitFor(() -> shown(activity).contains("Which keyword makes a Java variable a constant?"));
        row(activity, "Other").performClick();
        EditText other = activity.findViewById(R.id.et);
        assertEquals(View.VISIBLE, ((View) other.getParent()).getVisibility());
        other.setText("val");
        submit(activity);
        waitForToast("Your answer was sent");
        Session.waitFor(() -> shown(activity).contains("Answered"));
        assertTrue(row(activity, "Other").isSelected());
        assertFalse(row(activity, "final").isSelected());
    }

    @Test
    public void answersAPlainPickAndRefusesNoPick() throws Exception {
        Session.signIn("PROG101");
        Course2 activity = open("1", "Introduction to Programming");
        Session.waitFor(() -> shown(activity).contains("Which keyword makes a Java variable a constant?"));
        // Nothing is picked yet, so the submit is refused at once, and the toast is read without
        // waiting.
        submit(activity);
        assertEquals(activity.getString(R.string.question_unanswered), ShadowToast.getTextOfLatestToast());
        row(activity, "final").performClick();
        submit(activity);
        waitForToast("Your answer was sent");
        Session.waitFor(() -> shown(activity).contains("Answered"));
        assertTrue(row(activity, "final").isSelected());
    }

    @Test
    public void answersAMultipleChoiceAndRefusesPicksBeyondItsMost() throws Exception {
        Session.signIn("SE300");
        Course2 activity = open("4", "Software Engineering");
        Session.waitFor(() -> shown(activity).contains("Choose at most 2 options"));
        row(activity, "Git").performClick();
        row(activity, "Mercurial").performClick();
        // This question allows at most 2 picks, so the third is refused. Gradle stays unselected,
        // and only Git and Mercurial are sent.
        row(activity, "Gradle").performClick();
        assertFalse(row(activity, "Gradle").isSelected());
        submit(activity);
        waitForToast("Your answer was sent");
        Session.waitFor(() -> shown(activity).contains("Answered"));
        assertTrue(row(activity, "Git").isSelected());
        assertTrue(row(activity, "Mercurial").isSelected());
        assertFalse(row(activity, "Gradle").isSelected());
    }

    @Test
    public void answersAnEssay() throws Exception {
        Session.signIn("TW120");
        Course2 activity = open("6", "Technical Writing");
        Session.waitFor(() -> shown(activity).contains("Essay question"));
        ((EditText) activity.findViewById(100)).setText("Loops repeat work.");
        submit(activity);
        waitForToast("Your answer was sent");
        Session.waitFor(() -> shown(activity).contains("Answered"));
        assertTrue(shown(activity).contains("Loops repeat work."));
    }

    @Test
    public void createsAGroupAnswersItsComboAndLeavesIt() throws Exception {
        Session.signIn("OS310");
        Course2 activity = open("5", "Operating Systems");
        // Opening this course raises a group dialog. The test waits for it, says yes, chooses to
        // create a group named Team A and confirms.
        Session.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialog(R.id.btn_yes) != null);
        dialog(R.id.btn_yes).performClick();
        dialog(R.id.create).performClick();
        ((EditText) dialog(R.id.editTextCode)).setText("Team A");
        dialog(R.id.ok_button).performClick();
        Session.waitFor(() -> dialog(R.id.ok) != null);
        dialog(R.id.ok).performClick();
        // The group button's text gives the name on its first line and 1 on the next. The join
        // test expects 2 there once a second account has joined.
        Session.waitFor(() -> Session.text(activity.findViewById(R.id.ggbtn)).startsWith("Team A\n1"));
        assertFalse(shown(activity).contains("Show the picture"));
        // Both picks are needed because the combo's choice part asks for at least 2 options, as
        // the refusal test below shows.
        Session.find(activity.findViewById(R.id.container_body), "Round robin").performClick();
        Session.find(activity.findViewById(R.id.container_body), "Shortest remaining time").performClick();
        ((EditText) activity.findViewById(101)).setText("Saving one task's state and loading another's.");
        submit(activity);
        waitForToast("Your answer was sent");
        Session.waitFor(() -> shown(activity).contains("Answered"));
        // Leaving takes the group button, a confirm in its dialog and a second confirm. Afterwards
        // the group dialog with its yes button shows again.
        activity.findViewById(R.id.ggbtn).performClick();
        dialog(R.id.button1).performClick();
        dialog(R.id.img_correct).performClick();
        waitForToast("You left the group");
        Session.waitFor(() -> dialog(R.id.btn_yes) != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void joinsAClassmatesGroup() throws Exception {
        LoginResult classmate = Session.signIn("OS310");
        // The nanoTime suffix makes the name one that only this test's group carries, so the row
        // found below is the right one.
        String team = "Team " + System.nanoTime();
        // The group is created through the API under the first account. The screen opens after a
        // second sign-in, and the final wait expects two members.
        APIManager.createService(GroupAPI.class).createGroup(classmate.getUserId(), classmate.getAccessToken(), "61", team).execute();
        Session.signIn("OS310");
        Course2 activity = open("5", "Operating Systems");
        Session.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialog(R.id.btn_yes) != null);
        dialog(R.id.btn_yes).performClick();
        dialog(R.id.joint).performClick();
        ListView groups = (ListView) dialog(R.id.listView);
        // Scans the adapter's rows until one row's text holds the team name, so the group must be
        // listed for the loop to stop.
        int at = 0;
        while (!Session.text(groups.getAdapter().getView(at, null, groups)).contains(team)) at++;
        groups.performItemClick(groups.getAdapter().getView(at, null, groups), at, at);
        dialog(R.id.ok_button).performClick();
        dialog(R.id.img_correct).performClick();
        waitForToast("You joined the group");
        Session.waitFor(() -> Session.text(activity.findViewById(R.id.ggbtn)).startsWith(team + "\n2"));
    }

    @Test
    public void refusesAComboPartWithFewerPicksThanItsMust() throws Exception {
        LoginResult user = Session.signIn("OS310");
        // This account is already in a group before the screen opens, so the test goes straight to
        // waiting for the question.
        APIManager.createService(GroupAPI.class).createGroup(user.getUserId(), user.getAccessToken(), "61", "Solo").execute();
        Course2 activity = open("5", "Operating Systems");
        Session.waitFor(() -> shown(activity).contains("Choose at least 2 options"));
        // A single pick is below the part's minimum of 2, so the first submit is refused with a
        // toast that is read at once. Adding a second pick lets the next submit through.
        Session.find(activity.findViewById(R.id.container_body), "Round robin").performClick();
        ((EditText) activity.findViewById(101)).setText("A switch between tasks.");
        submit(activity);
        assertEquals("Please choose as many options as the question asks for", ShadowToast.getTextOfLatestToast());
        Session.find(activity.findViewById(R.id.container_body), "Shortest remaining time").performClick();
        submit(activity);
        waitForToast("Your answer was sent");
    }

    @Test
    public void evaluatesAClassmateAndSeesOwnResult() throws Exception {
        LoginResult classmate = Session.signIn("DS202");
        // The classmate signs in first and rates the later account, so that account has a received
        // score of 4 to show as its own result.
        LoginResult me = Session.signIn("DS202");
        APIManager.createService(QuestionAPI.class).answerEvaluation(classmate.getUserId(), classmate.getAccessToken(), "21",
                me.getUserId(), "ANDROID", new JSONArray("[{\"id\":\"211\",\"score\":\"4\"},{\"id\":\"212\",\"answer\":\"Clear\"}]")).execute();
        Course2 activity = open("2", "Data Structures");
        Session.waitFor(() -> shown(activity).contains("Rate your classmates' presentations"));
        ListView peers = activity.findViewById(R.id.listView);
        // A row's id is the evaluation id times 1000 plus the student id, as AppOld.peers builds
        // it. With evaluation 21, a user id of 7 gives 21007.
        String classmateId = String.valueOf(21000 + Integer.parseInt(classmate.getUserId()));
        int at = 0;
        while (!((PeerEntity) peers.getAdapter().getItem(at)).getId().equals(classmateId)) at++;
        peers.performItemClick(peers.getAdapter().getView(at, null, peers), at, at);
        Session.waitFor(() -> shown(activity).contains("Clarity of the talk"));
        ((SeekBar) activity.findViewById(R.id.seekbarr)).setProgress(4);
        ((EditText) activity.findViewById(101)).setText("Very clear talk.");
        submit(activity);
        waitForToast("Your answer was sent");
        Session.waitFor(() -> shown(activity).contains("Evaluated"));
        // The list is fetched again after sending, and the test then opens the row marked isMe,
        // its own row.
        ListView again = activity.findViewById(R.id.listView);
        int mine = 0;
        while (!((PeerEntity) again.getAdapter().getItem(mine)).isMe()) mine++;
        again.performItemClick(again.getAdapter().getView(mine, null, again), mine, mine);
        // The only score this account has received is the classmate's 4, so its result reads 4.00.
        Session.waitFor(() -> shown(activity).contains("Rank : 4.00"));
        assertTrue(shown(activity).contains("4.00 points"));
    }
}
