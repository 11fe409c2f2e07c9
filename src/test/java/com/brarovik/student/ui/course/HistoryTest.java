/*
 * Tests the History tab of the tab-hosted Course screen under OldScreensTestRunner. afterAnswering
 * signs in, answers a question through the question API, opens course 1 on the History tab and
 * waits for its expandable list adapter. It is public and static so other tests can share this
 * setup. The test checks two groups, roll calls first and a chapter dated today second, and that
 * clicking a question row starts ClickerHistory with the question id.
 */
package com.brarovik.student.ui.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.brarovik.student.ClickerHistory;
import com.brarovik.student.Course;
import com.brarovik.student.OldScreensTestRunner;
import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.entity.user.LoginResult;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(OldScreensTestRunner.class)
public class HistoryTest {
    /** A new student of course 1 answers a question; Course opens on its History tab once it has loaded. */
    public static History afterAnswering(String questionId, String type, String answers) throws Exception {
        LoginResult user = Session.signIn("PROG101");
        APIManager.createService(QuestionAPI.class).answerQuestion(user.getUserId(), user.getAccessToken(), questionId, type,
                new JSONArray(answers), "ANDROID").execute();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course.class)
                .putExtra("course_id", "1").putExtra("course_name", "Introduction to Programming");
        Course course = Robolectric.buildActivity(Course.class, intent).setup().get();
        course.getTabHost().setCurrentTabByTag(Course.Tab.HISTORY);
        // Tab contents are child activities run by the local activity manager, so the History
        // instance is fetched by the same tag used to select the tab.
        History history = (History) course.getLocalActivityManager().getActivity(Course.Tab.HISTORY);
        ExpandableListView list = history.findViewById(R.id.list);
        // The adapter is checked as the sign that the history data has arrived, and the tests read
        // it only after that.
        Session.waitFor(() -> list.getExpandableListAdapter() != null);
        return history;
    }

    @Test
    public void listsRollCallsAndChaptersAndAQuestionOpensItsHistory() throws Exception {
        History history = afterAnswering("11", "choice", "[{\"question_id\":\"11\",\"user_answer\":\"111\"}]");
        ExpandableListView list = history.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 0 holds the roll-call records and group 1 the chapter answered today.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Roll call record\n", Session.text(adapter.getGroupView(0, true, null, list)));
        assertEquals("2024-09-02 09:00:00\nAbsent\n", Session.text(adapter.getChildView(0, 0, false, null, list)));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n", Session.text(adapter.getGroupView(1, true, null, list)));
        // The child view is built outside any list, so the click below reaches only a listener set
        // on the view itself.
        View question = adapter.getChildView(1, 0, true, null, list);
        assertEquals("Which keyword makes a Java variable a constant?\n", Session.text(question));
        question.performClick();
        // The intent is taken from the History child activity, which started it, not from Course.
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ClickerHistory.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("clicker_id"));
    }
}
