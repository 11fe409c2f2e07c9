/*
 * Checks the history page of a quiz. Question "15" is answered through QuestionAPI, and the first
 * entry of folder "2" in course "1" is fetched through HistoryAPI. HistoryQuestionActivity is then
 * built directly with that entry under the "QuestionListEntity" extra. The page must show the
 * earned and total points and the overall result, and for each sub-question its points, its
 * correctness and how many picks it needed.
 */
package com.brarovik.student.tab.tab3;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.HistoryAPI;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.entity.question.QuestionListEntity;
import com.brarovik.student.entity.user.LoginResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryQuestionActivityTest {
    @Test
    public void showsAQuizsPointsAndPickLimits() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        // Sub-question 151 takes a single option id as a string. Sub-question 152 takes a JSON
        // array holding a single pick.
        APIManager.createService(QuestionAPI.class).answerQuestion(user.getUserId(), user.getAccessToken(), "15", "quiz",
                new JSONArray().put(new JSONObject().put("question_id", "151").put("user_answer", "1511").put("option_answer", ""))
                        .put(new JSONObject().put("question_id", "152").put("user_answer", new JSONArray().put("1521")).put("option_answer", "")),
                "android").execute();
        // get(0) takes the first answered question of folder "2", which the assertions below
        // expect to be this quiz.
        QuestionListEntity quiz = APIManager.createService(HistoryAPI.class)
                .getFolderAnsweredQuestionList(user.getUserId(), user.getAccessToken(), "1", "2").execute().body().getHistoryQuestions().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryQuestionActivity.class);
        intent.putExtra("QuestionListEntity", quiz);

        HistoryQuestionActivity activity = Robolectric.buildActivity(HistoryQuestionActivity.class, intent).setup().get();

        View page = activity.findViewById(R.id.main_linearLayout);
        Session.waitFor(() -> Session.text(page).contains("Quiz: arrays"));
        String shown = Session.text(page);
        // Sub-question 01 earns 5 points and 02 earns 0, which the page shows as 5 out of 10, and
        // the quiz as a whole is marked 錯誤.
        assertTrue(shown, shown.contains("5/10分\n錯誤\n"));
        assertTrue(shown, shown.contains("01 " + activity.getString(R.string.question_type_choice) + "\n5分\n正確\n"));
        // The multiple-choice sub-question scores 0 and carries a note that 2 picks were required,
        // while the answer above sent only one.
        assertTrue(shown, shown.contains("02 " + activity.getString(R.string.question_type_choices) + "\n0分\n錯誤\n應選2項\n"));
    }
}
