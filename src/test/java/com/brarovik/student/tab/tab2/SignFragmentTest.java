/*
 * Robolectric tests of the roll-call tab, index 1 of the course screen. openRollCallTab signs in
 * for a course code and keeps the user in a field for later API calls. It then selects the tab and
 * returns SignFragment's view once that fragment occupies the container. The tests cover signing
 * an open roll call, signing one already answered through RollcallAPI, and a course with no roll
 * call open.
 */
package com.brarovik.student.tab.tab2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.RollcallAPI;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.tab.CourseActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignFragmentTest {
    /**
     * Set by openRollCallTab, so it is only usable after that method has run.
     */
    private LoginResult user;

    private View openRollCallTab(String code) throws Exception {
        user = Session.signIn(code);
        Intent intent = CourseActivityTest.courseIntent(user);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The fragment does not replace the previous one at once, so the container is polled until
        // it holds a SignFragment.
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SignFragment);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void signsTheOpenRollCall() throws Exception {
        View tab = openRollCallTab("PROG101");
        Button button = tab.findViewById(R.id.rollcall_button);
        TextView text = tab.findViewById(R.id.rollcall_textView);
        // While the roll call is open, the label shows tip14 and the button is enabled.
        Session.waitFor(() -> text.getText().toString().equals(tab.getContext().getString(R.string.tip14)));
        assertTrue(button.isEnabled());

        button.performClick();

        // After the click, the button becomes disabled. Either of the two result strings, tip17 or
        // tip41, is accepted.
        Session.waitFor(() -> !button.isEnabled());
        String signed = text.getText().toString();
        assertTrue(signed, signed.equals(tab.getContext().getString(R.string.tip17)) || signed.equals(tab.getContext().getString(R.string.tip41)));
    }

    @Test
    public void aSecondSignIsAlreadyAnswered() throws Exception {
        View tab = openRollCallTab("PROG101");
        Button button = tab.findViewById(R.id.rollcall_button);
        Session.waitFor(button::isEnabled);
        // The current roll call of course "1" is fetched and signed through the API first, so the
        // click in the screen hits a roll call that has already been answered.
        String rollcallId = APIManager.createService(RollcallAPI.class)
                .getRollcall(user.getUserId(), user.getAccessToken(), "1").execute().body().getRollcall().getId();
        APIManager.createService(RollcallAPI.class).makeRollcall(user.getUserId(), user.getAccessToken(), rollcallId).execute();

        button.performClick();

        String expected = tab.getContext().getString(R.string.rollcall_is_answered);
        // The message is searched for across the whole root view, not only inside the tab.
        Session.waitFor(() -> Session.text(tab.getRootView()).contains(expected));
    }

    @Test
    public void showsNoneOpenWithoutARollCall() throws Exception {
        // For CALC100 the empty form must show tip30, and the roll-call layout must stay hidden.
        View tab = openRollCallTab("CALC100");
        TextView empty = tab.findViewById(R.id.empty_main_textView);
        Session.waitFor(() -> tab.findViewById(R.id.empty_form).isShown());
        assertEquals(tab.getContext().getString(R.string.tip30), empty.getText().toString());
        assertFalse(tab.findViewById(R.id.rollcall_LinearLayout).isShown());
    }
}
