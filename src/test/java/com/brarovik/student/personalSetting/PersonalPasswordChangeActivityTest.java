/*
 * Changes the password through PersonalPasswordChangeActivity after Session.signIn and checks the
 * outcome. A correct old password yields a new password that logs in against the server; a wrong
 * old one yields the refusal text. submit() types the same new password into both new fields, so
 * the confirmation always matches and the old password decides the result.
 */
package com.brarovik.student.personalSetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.UserAPI;
import com.brarovik.student.main.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalPasswordChangeActivityTest {
    private PersonalPasswordChangeActivity submit(String old, String next) {
        PersonalPasswordChangeActivity activity = Robolectric.buildActivity(PersonalPasswordChangeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_pw_editText)).setText(old);
        ((EditText) activity.findViewById(R.id.new_pw_editText)).setText(next);
        ((EditText) activity.findViewById(R.id.new_pw_confrim_editText)).setText(next);
        activity.findViewById(R.id.submit_button).performClick();
        return activity;
    }

    @Test
    public void changesThePassword() throws Exception {
        Session.signIn();
        PersonalPasswordChangeActivity activity = submit(Session.PASSWORD, "n3w-secret");

        Session.waitFor(() -> activity.findViewById(R.id.success_form).isShown());
        // A direct login with the account UserManager holds and the new password proves that the
        // server changed it, beyond the success view.
        assertTrue(APIManager.createService(UserAPI.class)
                .login(UserManager.getInstance().getLoginAccount(), "n3w-secret").execute().body().isStatus());
    }

    @Test
    public void refusesAWrongOldPassword() throws Exception {
        Session.signIn();
        PersonalPasswordChangeActivity activity = submit("not-my-password", "n3w-secret");

        String refused = activity.getString(R.string.password_old_wrong);
        // The refusal is looked for anywhere in the window's text, so the test does not depend on
        // which view shows it. The success view must stay hidden.
        Session.waitFor(() -> Session.text(activity.getWindow().getDecorView()).contains(refused));
        assertFalse(activity.findViewById(R.id.success_form).isShown());
    }
}
