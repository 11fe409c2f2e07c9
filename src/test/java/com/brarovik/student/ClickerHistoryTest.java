/*
 * Opens the course history after a quiz answer recorded through HistoryTest.afterAnswering, clicks
 * the last group's first child row and builds ClickerHistory from the Intent that click started.
 * The expected text pairs each part's earned points with its maximum: 5 of 10 for the quiz, 5 of 5
 * for the single choice, 0 of 5 for the multiple choice.
 */
package com.brarovik.student;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.brarovik.student.ui.course.History;
import com.brarovik.student.ui.course.HistoryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(OldScreensTestRunner.class)
public class ClickerHistoryTest {
    @Test
    public void showsAnAnsweredQuizWithItsPartsAndPoints() throws Exception {
        History history = HistoryTest.afterAnswering("15", "quiz",
                "[{\"question_id\":\"151\",\"user_answer\":\"1511\"},{\"question_id\":\"152\",\"user_answer\":[\"1521\",\"1523\"]}]");
        ExpandableListView list = history.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // getChildView builds the row view directly, so the click runs the row's own listener
        // rather than the list's child-click handling; the last group's first row has to be the
        // quiz answered above.
        adapter.getChildView(adapter.getGroupCount() - 1, 0, true, null, list).performClick();
        ClickerHistory screen = Robolectric.buildActivity(ClickerHistory.class, shadowOf(history).getNextStartedActivity()).setup().get();
        Session.waitFor(() -> Session.text(screen.getWindow().getDecorView()).contains("Pick the two valid declarations"));
        String shown = Session.text(screen.getWindow().getDecorView());
        assertTrue(shown.contains("Question：Quiz: arrays\n5 points\n10 points\n"));
        assertTrue(shown.contains("Single choice question1. Array indexes start at\n5 points\n5 points\n"));
        assertTrue(shown.contains("Multiple choice question2. Pick the two valid declarations\n0 points\n5 points\n"));
    }
}
