/*
 * Exercises the history views of the Course2 screen. The student first answers question 11 through
 * the question API. The test then checks that the history section lists one chapter row for today
 * with one question and that the roll-call list shows two records. Tapping the chapter starts the
 * chapter screen, and tapping its question starts ClickerHistoryActivity with the question id.
 */
package com.brarovik.student.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brarovik.student.ClickerHistoryActivity;
import com.brarovik.student.Course2;
import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.entity.user.LoginResult;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    /**
     * Builds a new row view from the adapter instead of reading laid-out children, so rows can be
     * checked even if the list has not been laid out.
     */
    private static String row(ListView list, int i) {
        return Session.text(list.getAdapter().getView(i, null, list));
    }

    @Test
    public void showsChaptersAndRollCallsAndOpensAChaptersQuestion() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        APIManager.createService(QuestionAPI.class).answerQuestion(user.getUserId(), user.getAccessToken(), "11", "choice",
                new JSONArray("[{\"question_id\":\"11\",\"user_answer\":\"111\"}]"), "ANDROID").execute();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course2.class)
                .putExtra("course_id", "1").putExtra("course_name", "Introduction to Programming");
        Course2 activity = Robolectric.buildActivity(Course2.class, intent).setup().get();
        activity.findViewById(R.id.lay_hi).performClick();
        // The list view exists only after the history section has been inflated, so the null check
        // must come before the cast.
        Session.waitFor(() -> activity.findViewById(R.id.answer_list) != null
                && ((ListView) activity.findViewById(R.id.answer_list)).getAdapter().getCount() == 1);
        ListView chapters = activity.findViewById(R.id.answer_list);
        // The expected row uses today's date in the same pattern, because the answer was recorded
        // during this test.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n1 questions\n", row(chapters, 0));

        activity.findViewById(R.id.btn_rollcall).performClick();
        ListView rollcalls = activity.findViewById(R.id.rollcall_list);
        // Two roll-call records are expected, and row 0 is the absent one.
        Session.waitFor(() -> rollcalls.getAdapter().getCount() == 2);
        assertEquals("Roll call: 2024-09-02 09:00:00\nAbsent\n", row(rollcalls, 0));

        // Switches back to the answer list before its first row is clicked.
        activity.findViewById(R.id.btn_answer).performClick();
        // performItemClick calls the item click listener directly with position 0 and id 0.
        chapters.performItemClick(chapters.getAdapter().getView(0, null, chapters), 0, 0);
        ChapterHistoryActivity chapter = Robolectric.buildActivity(ChapterHistoryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView questions = chapter.findViewById(R.id.answer_list);
        assertTrue(row(questions, 0).startsWith("Which keyword makes a Java variable a constant?"));
        questions.performItemClick(questions.getAdapter().getView(0, null, questions), 0, 0);
        Intent question = shadowOf(chapter).getNextStartedActivity();
        assertEquals(ClickerHistoryActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("11", question.getStringExtra("clicker_id"));
    }
}
