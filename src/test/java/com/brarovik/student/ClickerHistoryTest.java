package com.brarovik.student;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.ui.course.History;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(OldScreensTestRunner.class)
public class ClickerHistoryTest {
    @Test
    public void showsAnAnsweredQuizWithItsPartsAndPoints() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        APIManager.createService(QuestionAPI.class).answerQuestion(user.getUserId(), user.getAccessToken(), "15", "quiz",
                new JSONArray("[{\"question_id\":\"151\",\"user_answer\":\"1511\"},{\"question_id\":\"152\",\"user_answer\":[\"1521\",\"1523\"]}]"), "ANDROID").execute();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course.class)
                .putExtra("course_id", "1").putExtra("course_name", "Introduction to Programming");
        Course course = Robolectric.buildActivity(Course.class, intent).setup().get();
        course.getTabHost().setCurrentTabByTag(Course.Tab.HISTORY);
        History history = (History) course.getLocalActivityManager().getActivity(Course.Tab.HISTORY);
        ExpandableListView list = history.findViewById(R.id.list);
        Session.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        adapter.getChildView(adapter.getGroupCount() - 1, 0, true, null, list).performClick();
        ClickerHistory screen = Robolectric.buildActivity(ClickerHistory.class, shadowOf(history).getNextStartedActivity()).setup().get();
        Session.waitFor(() -> Session.text(screen.getWindow().getDecorView()).contains("Pick the two valid declarations"));
        String shown = Session.text(screen.getWindow().getDecorView());
        assertTrue(shown.contains("Question：Quiz: arrays\n5 points\n10 points\n"));
        assertTrue(shown.contains("Single choice question1. Array indexes start at\n5 points\n5 points\n"));
        assertTrue(shown.contains("Multiple choice question2. Pick the two valid declarations\n0 points\n5 points\n"));
    }
}
