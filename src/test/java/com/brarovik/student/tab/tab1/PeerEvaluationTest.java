/*
 * Robolectric tests for the peer-evaluation question of a course. classmate renames a signed-in
 * user so that its first name is unique. row opens the course screen and then the question screen,
 * and climbs from the text matching a student's name up to that student's row view. open clicks a
 * row and builds the activity that the click started. One test rates a classmate through the
 * screens and reads the stored result back through QuestionAPI. The other test stores a rating
 * through the API and checks what the rated student sees on their own page.
 */
package com.brarovik.student.tab.tab1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.api.UserAPI;
import com.brarovik.student.entity.question.EvaluationEntity;
import com.brarovik.student.entity.question.QuestionResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.tab.CourseActivityTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PeerEvaluationTest {
    /** A classmate in the evaluated course, under a first name no one else has. */
    static LoginResult classmate(String firstName) throws Exception {
        LoginResult user = Session.signIn("DS202");
        // The last name is set to "Lee" and the first name to the argument. Rows are later
        // searched for as the first name followed by "Lee", while the content page is checked for
        // "Lee" followed by the first name.
        APIManager.createService(UserAPI.class).changeUserName(user.getUserId(), user.getAccessToken(), "Lee", firstName).execute();
        return user;
    }

    /** The evaluation question of the course, opened as its row does, and the row of the named student in it. */
    static View row(LoginResult user, String name) throws Exception {
        // This is a static flag, so it is set before any activity is built here and holds for the
        // question screen created below.
        QuestionContentActivity.setIsNeedToRefresh(false);
        // The course screen is set up first with the user's course intent. The question screen is
        // then started directly from a hand-built intent rather than by clicking a card.
        Robolectric.buildActivity(CourseActivity.class, CourseActivityTest.courseIntent(user)).setup();
        // Only the id "21" and the description are filled in. The object travels under the
        // "QuestionResult" extra, the same key that QuestionFragmentTest finds on the intent a
        // card click starts.
        QuestionResult item = new QuestionResult();
        item.setQuestionId("21");
        item.setQuestionDescription("Rate your classmates' presentations");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionContentActivity.class).putExtra("QuestionResult", item);
        QuestionContentActivity activity = Robolectric.buildActivity(QuestionContentActivity.class, intent).setup().get();
        ViewGroup lists = activity.findViewById(R.id.main_linearLayout);
        // other tests enrol more students: the newest classmate is the list's last row
        Session.waitFor(() -> {
            // On each poll, every RecyclerView in the container is scrolled to its last position
            // so that the newest row gets bound, and then the name is searched for again.
            for (int i = 0; i < lists.getChildCount(); i++) {
                if (lists.getChildAt(i) instanceof RecyclerView) {
                    RecyclerView list = (RecyclerView) lists.getChildAt(i);
                    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                }
            }
            return Session.find(lists, name) != null;
        });
        // The match is the view holding the name's text. The loop below walks its parents until it
        // reaches the evaluation_list_main row, which is the view that handles the click.
        View view = Session.find(activity.findViewById(R.id.main_linearLayout), name);
        while (view.getId() != R.id.evaluation_list_main) view = (View) view.getParent();
        return view;
    }

    /**
     * The next started intent must target type. The activity is then built from that same intent,
     * and the method returns once its main_linearLayout has children, meaning its content has
     * arrived.
     */
    static <T extends Activity> T open(View row, Class<T> type) throws Exception {
        row.performClick();
        // The row's context is the hosting activity, and that activity's shadow records the intent
        // the click started.
        Intent intent = shadowOf((Activity) row.getContext()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ViewGroup content = activity.findViewById(R.id.main_linearLayout);
        Session.waitFor(() -> content.getChildCount() > 0);
        return activity;
    }

    @Test
    public void scoresAndCommentsAClassmateAndSubmits() throws Exception {
        // System.nanoTime makes the first name unique, so Session.find cannot match a classmate
        // created by another test against the same backend.
        String name = "Bob" + System.nanoTime();
        LoginResult target = classmate(name);
        // The rater is a second sign-in, separate from the target who is being rated.
        LoginResult user = Session.signIn("DS202");
        EvaluationContentActivity activity = open(row(user, name + "Lee"), EvaluationContentActivity.class);
        String text = Session.text(activity.findViewById(R.id.mainLayout));
        assertTrue(text.contains("LeeBob"));
        // Before any rating, the target's status label reads 未評論. After submitting, the test waits
        // for it to become 已評論.
        assertTrue(text.contains("未評論"));
        assertTrue(text.contains("Clarity of the talk"));
        assertTrue(text.contains("Mostly clear"));

        // Pressing confirm with nothing filled in must raise the validation dialog instead of
        // submitting.
        activity.findViewById(R.id.confirm_button).performClick();
        assertTrue(QuestionContentActivityTest.latestDialog().contains("請確認每一題都有作答"));
        ((EditText) activity.findViewById(R.id.score_editText)).setText("4");
        // Child 1 of main_linearLayout is taken as the comment question. Its answer field is the
        // last child of that question's question_linearLayout.
        ViewGroup comment = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_linearLayout)).getChildAt(1);
        ViewGroup body = comment.findViewById(R.id.question_linearLayout);
        ((EditText) body.getChildAt(body.getChildCount() - 1)).setText("Clear slides.");
        QuestionContentActivityTest.submit(activity);
        Session.waitFor(() -> ((TextView) activity.findViewById(R.id.evaluation_comment)).getText().toString().equals("已評論"));
        // Once an evaluation has been submitted, the confirm button stays disabled.
        assertFalse(activity.findViewById(R.id.confirm_button).isEnabled());

        // The stored evaluation is read as the target, for question "21" and the target's own user
        // id.
        EvaluationEntity received = APIManager.createService(QuestionAPI.class)
                .evaluation(target.getUserId(), target.getAccessToken(), "21", target.getUserId()).execute().body().getEvaluation();
        // A single score of 4 averages to 4, which is shown with two decimals as "4.00".
        assertEquals("4.00", received.getEvaluationAveragePoint());
        // Sub-question index 1 holds the comments, and its list prints as "[Clear slides.]".
        assertEquals("[Clear slides.]", received.getEvaluationSubQuestions().get(1).getEvaluationSubQuestionComments().toString());
    }

    @Test
    public void showsOnesOwnAverageRankScoresAndComments() throws Exception {
        String name = "Cat" + System.nanoTime();
        LoginResult rater = Session.signIn("DS202");
        LoginResult user = classmate(name);
        // Sub-question 211 carries a score of 5 and no text, and sub-question 212 carries a
        // comment and no score, matching the score and comment questions of the page.
        JSONArray answers = new JSONArray()
                .put(new JSONObject().put("id", "211").put("score", "5").put("answer", JSONObject.NULL))
                .put(new JSONObject().put("id", "212").put("score", JSONObject.NULL).put("answer", "Great demo."));
        // The rater posts this answer about the target user, sent as from the android platform,
        // before the target ever opens the screen.
        APIManager.createService(QuestionAPI.class).answerEvaluation(rater.getUserId(), rater.getAccessToken(), "21", user.getUserId(), "android", answers).execute();

        EvaluationContentMineActivity activity = open(row(user, name + "Lee"), EvaluationContentMineActivity.class);
        String text = Session.text(activity.findViewById(R.id.mainLayout));
        // With one score of 5, the average is 5.00 followed by 分, and the rank is expected to read
        // 1.
        assertEquals("5.00分", ((TextView) activity.findViewById(R.id.evaluation_average)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.evaluation_rank)).getText().toString());
        // The score distribution counts the one rating under "Very clear" and none under "Hard to
        // follow".
        assertTrue(text.contains("Very clear\n1 points"));
        assertTrue(text.contains("Hard to follow\n0 points"));
        // The comment count and the comment text both come from the answer to sub-question 212.
        assertTrue(text.contains("1 comments"));
        assertTrue(text.contains("Great demo."));
    }
}
