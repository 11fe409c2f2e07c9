/*
 * Checks the per-question history screen for a single-choice question, a quiz and a peer
 * evaluation. Each test first records answers through QuestionAPI for a student signed in via
 * Session; open then follows the app's own path: it fetches the first chapter of the course's
 * history, shows it in ChapterHistoryActivity, clicks the wanted question's row and builds
 * ClickerHistoryActivity from the Intent that click started. Assertions read the flattened text of
 * the insertll container, and option searches the view tree for one MyRadioButton2 by its label.
 */
package com.brarovik.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.entity.Chapter;
import com.brarovik.student.entity.PeerEntity;
import com.brarovik.student.entity.question.SubEvaluationEntity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.ui.component.MyRadioButton2;
import com.brarovik.student.ui.course.ChapterHistoryActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(OldScreensTestRunner.class)
public class ClickerHistoryActivityTest {
    /** Opens the question's history from its chapter, as the history page does. */
    private static ClickerHistoryActivity open(LoginResult user, String courseId, String questionId) throws Exception {
        // Only the first chapter is searched, so the question id must lie in it; the loop below
        // stops only when the id is found.
        Chapter chapter = APIManager.createService(QuestionAPI.class).listHistory(user.getUserId(), user.getAccessToken(), courseId)
                .execute().body().getChapterList().get(0);
        ChapterHistoryActivity chapterScreen = Robolectric.buildActivity(ChapterHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChapterHistoryActivity.class).putExtra("chapte_name", chapter)).setup().get();
        ListView questions = chapterScreen.findViewById(R.id.answer_list);
        int at = 0;
        while (!chapter.getQuestionAt(at).getId().equals(questionId)) at++;
        // The row view is built through the adapter and passed with the same index as position and
        // id, as a tap on that row would report it.
        questions.performItemClick(questions.getAdapter().getView(at, null, questions), at, at);
        // Robolectric records the started Intent without launching it, so the history screen is
        // built from that Intent here.
        ClickerHistoryActivity history = Robolectric.buildActivity(ClickerHistoryActivity.class, shadowOf(chapterScreen).getNextStartedActivity()).setup().get();
        Session.waitFor(() -> Session.text(history.findViewById(R.id.insertll)).length() > 0);
        return history;
    }

    /** The option button that shows this text. */
    private static MyRadioButton2 option(View root, String text) {
        if (root instanceof MyRadioButton2 && ((TextView) root).getText().toString().equals(text)) return (MyRadioButton2) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                MyRadioButton2 v = option(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void showsTheAnswerAndTheCorrectOption() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        // Question 11 is answered with option id 111 before opening, so the history has a graded
        // answer to show.
        APIManager.createService(QuestionAPI.class).answerQuestion(user.getUserId(), user.getAccessToken(), "11", "choice",
                new JSONArray("[{\"question_id\":\"11\",\"user_answer\":\"111\"}]"), "ANDROID").execute();
        ClickerHistoryActivity history = open(user, "1", "11");
        assertTrue(Session.text(history.findViewById(R.id.insertll)).startsWith("Single choice question\nCorrect\nWhich keyword makes a Java variable a constant?\n"));
        MyRadioButton2 right = option(history.findViewById(R.id.insertll), "final");
        // The correct option is the one this student chose, so it must be checked, its parent
        // selected and the tick image in the row two levels up visible; the other option shows
        // neither.
        assertTrue(right.isChecked());
        assertTrue(((View) right.getParent()).isSelected());
        assertEquals(View.VISIBLE, ((View) right.getParent().getParent()).findViewById(R.id.img_correct).getVisibility());
        MyRadioButton2 other = option(history.findViewById(R.id.insertll), "const");
        assertFalse(other.isChecked());
        assertEquals(View.GONE, ((View) other.getParent().getParent()).findViewById(R.id.img_correct).getVisibility());
    }

    @Test
    public void showsAQuizsPoints() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        APIManager.createService(QuestionAPI.class).answerQuestion(user.getUserId(), user.getAccessToken(), "15", "quiz",
                new JSONArray("[{\"question_id\":\"151\",\"user_answer\":\"1511\"},{\"question_id\":\"152\",\"user_answer\":[\"1521\",\"1523\"]}]"), "ANDROID").execute();
        String shown = Session.text(open(user, "1", "15").findViewById(R.id.insertll));
        // Question 151 is right at 5/5 and question 152, given two options, is wrong at 0/5, which
        // sums to the 5/10 total.
        assertTrue(shown.contains("Total score :5/10 points\n"));
        assertTrue(shown.contains("1.Single choice question\nCorrect\n5/5 points\n"));
        assertTrue(shown.contains("2.Multiple choice question\nWrong\n0/5 points\n"));

        // one of the two right options is not the right answer
        LoginResult partly = Session.signIn("PROG101");
        // A second student answers 152 with only one option, and the history must still mark that
        // part wrong.
        APIManager.createService(QuestionAPI.class).answerQuestion(partly.getUserId(), partly.getAccessToken(), "15", "quiz",
                new JSONArray("[{\"question_id\":\"151\",\"user_answer\":\"1511\"},{\"question_id\":\"152\",\"user_answer\":[\"1521\"]}]"), "ANDROID").execute();
        assertTrue(Session.text(open(partly, "1", "15").findViewById(R.id.insertll)).contains("2.Multiple choice question\nWrong\n"));
    }

    @Test
    public void listsTheEvaluatedPeersAndOneOpensWithTheGivenScore() throws Exception {
        LoginResult classmate = Session.signIn("DS202");
        LoginResult user = Session.signIn("DS202");
        QuestionAPI api = APIManager.createService(QuestionAPI.class);
        // The evaluation is in the history once every classmate is rated.
        for (SubEvaluationEntity peer : api.getQuestion(user.getUserId(), user.getAccessToken(), "21").execute().body().getQuestion().getQuestionSubEvaluations()) {
            if (peer.getSubEvaluationIsMine().equals("YES")) continue;
            api.answerEvaluation(user.getUserId(), user.getAccessToken(), "21", peer.getSubEvaluationId(), "ANDROID",
                    new JSONArray("[{\"id\":\"211\",\"score\":\"4\"},{\"id\":\"212\",\"answer\":\"Clear\"}]")).execute();
        }
        ClickerHistoryActivity history = open(user, "2", "21");
        ListView peers = history.findViewById(R.id.listView);
        assertTrue(Session.text(history.findViewById(R.id.insertll)).startsWith("Rate your classmates' presentations\n"));
        int at = 0;
        while (!((PeerEntity) peers.getAdapter().getItem(at)).getId().equals(String.valueOf(21000 + Integer.parseInt(classmate.getUserId())))) at++;
        peers.performItemClick(peers.getAdapter().getView(at, null, peers), at, at);
        // Clicking a peer loads that peer's evaluation into the same container, so the wait is on
        // its rubric text and the checks that follow read the score and comment this student gave.
        Session.waitFor(() -> Session.text(history.findViewById(R.id.insertll)).contains("Clarity of the talk"));
        String shown = Session.text(history.findViewById(R.id.insertll));
        assertTrue(shown.contains("1.Single choice question\n4.00 points\nClarity of the talk\n"));
        assertTrue(shown.contains("One comment for the speaker\nClear\n"));
    }
}
