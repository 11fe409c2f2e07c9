/*
 * Robolectric tests of the question list on the course screen. The first test seeds stored drafts
 * and checks that loading the list drops the drafts of questions that are not open. The second
 * test checks the rendered list, a pull-to-refresh after answering through the API, and that
 * tapping a card starts QuestionContentActivity with that question. shown flattens the fragment
 * container to text, and pull fakes a downward drag on a view.
 */
package com.brarovik.student.tab.tab1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.question.QuestionResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.tab.CourseActivityTest;

import com.google.gson.internal.LinkedTreeMap;
import com.orhanobut.hawk.Hawk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentTest {
    static String shown(CourseActivity activity) {
        return Session.text(activity.findViewById(R.id.container));
    }

    /**
     * Sends one ACTION_DOWN at y=10 in the horizontal centre, then twenty ACTION_MOVE events from
     * y=60 to y=1200 in steps of 60, then an ACTION_UP at 1200. Every event carries the same
     * timestamp.
     */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1200, 0));
    }

    @Test
    public void theListDropsTheDraftsOfQuestionsNoLongerOpen() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        HashMap courses = Utils.getStoreAnswer();
        // Empty draft entries for question "17" and question "11" are added under course "1", and
        // the outer map is then saved under SELECTED_COURSE before the course screen is built.
        HashMap questions = Utils.getCourseDrafts(courses, "1");
        LinkedTreeMap closed = new LinkedTreeMap();
        closed.put("17", new LinkedTreeMap());
        questions.put("17", closed);
        LinkedTreeMap open = new LinkedTreeMap();
        open.put("11", new LinkedTreeMap());
        questions.put("11", open);
        Hawk.put("SELECTED_COURSE", courses);

        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, CourseActivityTest.courseIntent(user)).setup().get();
        Session.waitFor(() -> shown(activity).contains("Which keyword makes a Java variable a constant?"));
        // After the list has loaded, only "11" remains. Question "17" is not among the open
        // questions, so its draft is dropped from storage.
        assertEquals(Collections.singleton("11"), Utils.getCourseDrafts(Utils.getStoreAnswer(), "1").keySet());
    }

    @Test
    public void listsTheActiveQuestionsRefreshesAndOpensOne() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, CourseActivityTest.courseIntent(user)).setup().get();
        Session.waitFor(() -> shown(activity).contains("Which keyword makes a Java variable a constant?"));
        String text = shown(activity);
        // The text must begin with the time-limit header. A question with a limit shows 剩餘, a
        // number and 時, while an unlimited one shows 無時間限制. (?s) lets .* match across the
        // newlines.
        assertTrue(text.startsWith("時間限制\n"));
        assertTrue(text.matches("(?s).*Which of these are primitive types\\?\n剩餘\\d+時\n.*"));
        assertTrue(text.contains("無時間限制\n"));
        assertFalse(text.contains("Closed question"));

        // Question "11" is answered with option "111" through the API, behind the screen's back,
        // so only a refresh can show the change.
        JSONArray answers = new JSONArray().put(new JSONObject().put("question_id", "11").put("user_answer", "111"));
        APIManager.createService(QuestionAPI.class).answerQuestion(user.getUserId(), user.getAccessToken(), "11", "choice", answers, "android").execute();
        // The drag must trigger a reload, after which the answered label 已作答 appears.
        pull(activity.findViewById(R.id.pullToRefreshLayout));
        Session.waitFor(() -> shown(activity).contains("已作答"));

        // The search starts from the text view holding the title and climbs its parents to the
        // main_cardView, which handles the tap.
        View card = Session.find(activity.findViewById(R.id.container), "Which keyword makes a Java variable a constant?");
        while (card.getId() != R.id.main_cardView) card = (View) card.getParent();
        card.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", ((QuestionResult) next.getSerializableExtra("QuestionResult")).getQuestionId());
    }
}
