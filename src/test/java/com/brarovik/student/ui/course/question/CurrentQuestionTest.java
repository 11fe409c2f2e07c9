/*
 * Robolectric tests of the screen that shows a course's running question. Each test signs in, sets
 * up Course2 for a course and then the CurrentQuestion activity, and waits for what the screen
 * shows once the question has loaded.
 */
package com.brarovik.student.ui.course.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.brarovik.student.Course2;
import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.ui.component.question.SingleChoiceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CurrentQuestionTest {
    /**
     * Course2 is set up first with the course id and name extras. CurrentQuestion then gets no
     * intent of its own, so this helper does not pass it the course it shows.
     */
    private static CurrentQuestion open(String id, String name) {
        Robolectric.buildActivity(Course2.class, new Intent(RuntimeEnvironment.getApplication(), Course2.class)
                .putExtra("course_id", id).putExtra("course_name", name)).setup();
        return Robolectric.buildActivity(CurrentQuestion.class).setup().get();
    }

    @Test
    public void showsTheOpenCoursesCurrentQuestionWithItsOptions() throws Exception {
        Session.signIn("PROG101");
        CurrentQuestion screen = open("1", "Introduction to Programming");
        // The question appears after setup returns, so the checks wait until the layout holds any
        // text at all.
        Session.waitFor(() -> Session.text(screen.findViewById(R.id.current_question_layout)).length() > 0);
        assertTrue(((android.view.ViewGroup) screen.findViewById(R.id.current_question_layout)).getChildAt(0) instanceof SingleChoiceView);
        // The expected text is the question followed by each option, Other included, with every
        // line ending in a newline.
        assertEquals("Which keyword makes a Java variable a constant?\nfinal\nconst\nstatic\nOther\n",
                Session.text(screen.findViewById(R.id.current_question_layout)));
    }

    @Test
    public void saysSoWhenNoQuestionIsRunning() throws Exception {
        Session.signIn("CALC100");
        CurrentQuestion screen = open("3", "Calculus");
        Session.waitFor(() -> screen.findViewById(R.id.no_running_question).getVisibility() == View.VISIBLE);

        // a running multiple choice, which this screen does not show
        Session.signIn("SE300");
        CurrentQuestion other = open("4", "Software Engineering");
        Session.waitFor(() -> other.findViewById(R.id.no_running_question).getVisibility() == View.VISIBLE);
    }
}
