/*
 * Walks a student through the group question with id 14. With no group, QuestionContentActivity
 * finishes and hands over to NotGroupedActivity. From there the student creates a group or joins a
 * listed one, and the question then shows with that group. Robolectric does not chain activities,
 * so each step reads the intent the previous activity started and builds the next activity from
 * it. returnResult() carries a finished activity's result code and data back by hand. press()
 * idles the main looper before and after each click so queued UI work runs in order.
 */
package com.brarovik.student.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.GroupAPI;
import com.brarovik.student.entity.question.QuestionResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.tab.tab1.QuestionContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GroupQuestionTest {
    /**
     * The description given to the question row; NotGroupedActivity is expected to show it again.
     */
    static final String GROUP_QUESTION = "Work in a group: two short questions.";

    /** Opens the group question from the course, as its row does; without a group it hands over to NotGroupedActivity. */
    static QuestionContentActivity openQuestion(LoginResult user) throws Exception {
        // The flag is static, so it is set explicitly before the question activity is built rather
        // than left as an earlier test set it.
        QuestionContentActivity.setIsNeedToRefresh(false);
        Robolectric.buildActivity(CourseActivity.class, CourseActivityTest.courseIntent(user)).setup();
        QuestionResult row = new QuestionResult();
        row.setQuestionId("14");
        row.setQuestionDescription(GROUP_QUESTION);
        return show(new Intent(RuntimeEnvironment.getApplication(), QuestionContentActivity.class).putExtra("QuestionResult", row));
    }

    static QuestionContentActivity show(Intent intent) throws Exception {
        QuestionContentActivity activity = Robolectric.buildActivity(QuestionContentActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(R.id.main_linearLayout);
        // Returns once content rows appear or the activity finishes. Without a group it finishes,
        // so callers check isFinishing to tell the two cases apart.
        Session.waitFor(() -> content.getChildCount() > 0 || activity.isFinishing());
        return activity;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Asserts the target class before building, so a wrong hand-over fails here with both
        // class names.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String shown(Activity activity) {
        return Session.text(activity.getWindow().getDecorView());
    }

    static void press(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // The confirmation is the fragment tagged dialog; its confirm button is pressed with the
        // looper idled around the click.
        press(dialog.getDialog().findViewById(R.id.confirm_fragment_correct_button));
    }

    /** Hands the result that started activity set back to the activity that started it. */
    static void returnResult(Activity from, Activity to) {
        ShadowActivity shadow = shadowOf(from);
        // A finishing activity has already set its result, so this is asserted before the result
        // is read.
        assertTrue(from.isFinishing());
        // Takes to's next for-result intent, so the result is delivered against the request that
        // started from.
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    static View card(View root, String text) {
        // Depth-first search for a TextView whose text equals text exactly; from the first match
        // it climbs to the enclosing main_cardView. It returns null when no TextView matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            View view = root;
            while (view.getId() != R.id.main_cardView) view = (View) view.getParent();
            return view;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = card(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void withoutAGroupTheStudentCreatesOneAndThenAnswersAsIt() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        QuestionContentActivity question = openQuestion(user);
        // Without a group the question activity finishes and starts NotGroupedActivity instead.
        assertTrue(question.isFinishing());
        NotGroupedActivity notGrouped = next(question, NotGroupedActivity.class);
        assertTrue(shown(notGrouped).contains(GROUP_QUESTION));

        press(notGrouped.findViewById(R.id.button_create));
        // peek leaves the for-result intent queued, so returnResult can take it from notGrouped
        // later; the same holds for each peek below.
        GroupAddActivity add = Robolectric.buildActivity(GroupAddActivity.class, shadowOf(notGrouped).peekNextStartedActivityForResult().intent).setup().get();
        // nanoTime keeps group names unique across tests and runs against the same server.
        String name = "Team " + System.nanoTime();
        ((EditText) add.findViewById(R.id.group_name_editText)).setText(name);
        press(add.findViewById(R.id.submit_button));
        Session.waitFor(() -> add.findViewById(R.id.success_form).getVisibility() == View.VISIBLE);
        press(add.findViewById(R.id.success_button));
        // Returning the creation result makes NotGroupedActivity start the question again, now
        // with the group.
        returnResult(add, notGrouped);

        QuestionContentActivity grouped = show(shadowOf(notGrouped).getNextStartedActivity());
        String text = Session.text(grouped.findViewById(R.id.main_linearLayout));
        assertTrue(text.contains(name));
        assertTrue(text.contains("How many bits are in a byte?"));
    }

    @Test
    public void aStudentJoinsAListedGroupAndLeavesIt() throws Exception {
        LoginResult owner = Session.signIn("PROG101");
        String name = "Crew " + System.nanoTime();
        // A first student creates the group through the API. The second signed-in student then
        // finds it listed with one member before joining and two after.
        APIManager.createService(GroupAPI.class).createGroup(owner.getUserId(), owner.getAccessToken(), "14", name).execute();
        LoginResult user = Session.signIn("PROG101");
        NotGroupedActivity notGrouped = next(openQuestion(user), NotGroupedActivity.class);

        press(notGrouped.findViewById(R.id.button_join));
        GroupJoinActivity join = Robolectric.buildActivity(GroupJoinActivity.class, shadowOf(notGrouped).peekNextStartedActivityForResult().intent).setup().get();
        // The list loads from the server, so the card is awaited before it is clicked.
        Session.waitFor(() -> card(join.findViewById(R.id.recyclerView), name) != null);
        press(card(join.findViewById(R.id.recyclerView), name));
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, shadowOf(join).peekNextStartedActivityForResult().intent).setup().get();
        Session.waitFor(() -> shown(info).contains("WangAmy"));
        assertTrue(shown(info).contains("1位成員"));
        // A non-member sees the join label on buttonJoinLeave; after joining, the same button
        // shows the exit label.
        assertEquals(info.getString(R.string.join), ((TextView) info.findViewById(R.id.buttonJoinLeave)).getText().toString());
        press(info.findViewById(R.id.buttonJoinLeave));
        confirm(info);
        Session.waitFor(info::isFinishing);
        returnResult(info, join);
        // Results go back in the reverse order of opening: first from info to join, then from join
        // to NotGroupedActivity.
        returnResult(join, notGrouped);

        QuestionContentActivity grouped = show(shadowOf(notGrouped).getNextStartedActivity());
        TextView groupName = grouped.findViewById(R.id.group_info_name);
        assertEquals(name, groupName.getText().toString());
        // The parent of the group name is the view whose click opens GroupInfoActivity.
        press((View) groupName.getParent());
        GroupInfoActivity mine = Robolectric.buildActivity(GroupInfoActivity.class, shadowOf(grouped).peekNextStartedActivityForResult().intent).setup().get();
        assertTrue(shown(mine).contains("2位成員"));
        assertEquals(mine.getString(R.string.exit), ((TextView) mine.findViewById(R.id.buttonJoinLeave)).getText().toString());
        press(mine.findViewById(R.id.buttonJoinLeave));
        confirm(mine);
        Session.waitFor(mine::isFinishing);
        returnResult(mine, grouped);
        // Leaving the group returns the student to having no group, so the reopened question
        // finishes again.
        assertTrue(show(shadowOf(grouped).getNextStartedActivity()).isFinishing());
    }
}
