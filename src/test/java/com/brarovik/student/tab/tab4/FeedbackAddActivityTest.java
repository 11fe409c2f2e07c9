/*
 * End-to-end test of sending text feedback with a picture. The add fab and then the text fab on
 * the feedback tab (index 3) start FeedbackAddActivity, which is built from that intent. It is
 * filled in, given a cropped image, and sent through a confirm dialog. The course screen is then
 * brought back to the foreground, and its list must show the new entry with an image. idle
 * advances the main looper by 100 ms, and send looks up the toolbar's send item.
 */
package com.brarovik.student.tab.tab4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.tab.CourseActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAddActivityTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static MenuItem send(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_send_feedback);
    }

    @Test
    public void sendsTextAndAPicture() throws Exception {
        LoginResult user = Session.signIn("PROG101");
        // The storage-read permission is granted up front, so picking a picture does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = CourseActivityTest.courseIntent(user);
        ActivityController<CourseActivity> host = Robolectric.buildActivity(CourseActivity.class, intent).setup();
        CourseActivity activity = host.get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        Session.waitFor(() -> Session.text(activity.findViewById(R.id.container)).contains(activity.getString(R.string.feedback_interacted)));
        // The add fab opens the fab menu, and idle lets it settle before the text fab is clicked.
        activity.findViewById(R.id.feedback_add_fab).performClick();
        idle();
        activity.findViewById(R.id.feedback_text_fab).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackAddActivity.class.getName(), opened.getComponent().getClassName());
        // The host is paused and stopped while the feedback screen is in front, so the list is
        // checked only after the host restarts and resumes.
        host.pause().stop();

        FeedbackAddActivity add = Robolectric.buildActivity(FeedbackAddActivity.class, opened).setup().get();
        // The send item stays disabled until there is text, and it turns on once the looper has
        // run.
        assertFalse(send(add).isEnabled());
        ((EditText) add.findViewById(R.id.feedback_text_editText)).setText("Please slow down on slide 3.");
        idle();
        assertTrue(send(add).isEnabled());

        add.findViewById(R.id.fab).performClick();
        // The fab opens an AlertDialog list, and item 0 is picked. Session helpers then supply the
        // picture file and finish the crop.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Session.pickPicture(add, "slide.png");
        Session.crop(add);
        assertTrue(add.findViewById(R.id.feedback_image_frameLayout).isShown());
        assertTrue(((ImageView) add.findViewById(R.id.feedback_image_imageView)).getDrawable() != null);

        ((Toolbar) add.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send_feedback, 0);
        idle();
        ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.confirm_fragment_correct_button).performClick();
        Session.waitFor(add::isFinishing);

        host.restart().resume();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list must hold exactly one row after the return, and that row must show an image.
        Session.waitFor(() -> list.getChildCount() == 1);
        assertTrue(Session.text(list).contains("Please slow down on slide 3."));
        assertTrue(list.getChildAt(0).findViewById(R.id.image_imageView).isShown());
    }
}
