/*
 * Robolectric tests of the history tab, index 2 of the course screen: answered questions grouped
 * in folders, and the roll-call record. openHistoryTab returns HistoryFragment's view once it is
 * in the container. firstRow waits until a RecyclerView has bound a row. follow checks the next
 * intent an activity started and builds that activity from it. The question test walks from the
 * folder list to a folder and then to a question page, building each screen from the intent the
 * previous click started.
 */
package com.brarovik.student.tab.tab3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.api.RollcallAPI;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.tab.CourseActivityTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private View openHistoryTab(LoginResult user) throws Exception {
        Intent intent = CourseActivityTest.courseIntent(user);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HistoryFragment);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static View firstRow(RecyclerView list) throws Exception {
        Session.waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void opensAnAnsweredQuestionFromItsFolder() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        // Question "11" is answered with option "111" and an empty option_answer before the tab
        // opens, so it appears among the answered questions.
        APIManager.createService(QuestionAPI.class).answerQuestion(user.getUserId(), user.getAccessToken(), "11", "choice",
                new JSONArray().put(new JSONObject().put("question_id", "11").put("user_answer", "111").put("option_answer", "")),
                "android").execute();
        View tab = openHistoryTab(user);
        View week1 = firstRow(tab.findViewById(R.id.recyclerView));
        // The first folder row must read exactly as its week title, then its count line, then a
        // final newline.
        assertEquals("Week 1\n1堂課程\n", Session.text(week1));

        week1.findViewById(R.id.main_cardView).performClick();
        HistoryContentActivity folder = follow((Activity) tab.getContext(), HistoryContentActivity.class);
        View question = firstRow(folder.findViewById(R.id.recyclerView));
        // In the folder, the correct label 正確 comes right before the question's title.
        assertTrue(Session.text(question).contains("正確\nWhich keyword makes a Java variable a constant?"));

        question.findViewById(R.id.main_cardView).performClick();
        HistoryQuestionActivity history = follow(folder, HistoryQuestionActivity.class);
        View page = history.findViewById(R.id.main_linearLayout);
        // The question page lists the options numbered, each followed by its text, once its
        // content has loaded.
        Session.waitFor(() -> Session.text(page).contains("1.\nfinal\n2.\nconst\n"));
        assertTrue(Session.text(page).startsWith(history.getString(R.string.question_type_choice) + "\n正確\n"));
    }

    @Test
    public void listsTheRollCalls() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        // Roll call "32" is signed through the API, so the record holds a signed entry as well as
        // an unsigned one.
        APIManager.createService(RollcallAPI.class).makeRollcall(user.getUserId(), user.getAccessToken(), "32").execute();
        View tab = openHistoryTab(user);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The questions list is left to bind a row first, before the segment switch reuses the
        // same RecyclerView.
        firstRow(list);

        tab.findViewById(R.id.segment_button2).performClick();

        // The first row must carry the 未到 status, its time, and "-" in the following field.
        Session.waitFor(() -> Session.text(list).startsWith("未到\n2024-09-02 09:00:00\n-\n"));
        String signed = Session.text(list.getChildAt(1));
        // The second row is the signed one. Either 準時 or 遲到 is accepted.
        assertTrue(signed, signed.startsWith("準時\n") || signed.startsWith("遲到\n"));
    }
}
