/*
 * Opens the bulletin content screen directly with a BulletinId extra after signing in. It waits
 * for the title, body and attachment name to load, then taps the first attachment. It checks that
 * a view intent whose data ends with the attachment's file name was started.
 */
package com.brarovik.student.tab.tab5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brarovik.student.R;
import com.brarovik.student.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BulletinContentActivityTest {
    @Test
    public void showsTheBulletinAndOpensItsAttachment() throws Exception {
        Session.signIn("PROG101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BulletinContentActivity.class);
        // This is the same id the bulletin list test reads from the first PROG101 bulletin, so
        // both tests rest on one seeded bulletin.
        intent.putExtra("BulletinId", "41");
        BulletinContentActivity activity = Robolectric.buildActivity(BulletinContentActivity.class, intent).setup().get();
        View page = activity.findViewById(R.id.mainLayout);
        Session.waitFor(() -> Session.text(page).contains("Welcome\nWelcome to Introduction to Programming. The syllabus is attached.\nsyllabus.png"));
        // The author and timestamp lines come before the title on the page.
        assertTrue(Session.text(page).startsWith("LinMei\n2024-09-01 08:00:00\n"));

        ((ViewGroup) activity.findViewById(R.id.attachment_linearLayout)).getChildAt(0).performClick();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The data string doubles as the failure message; only its ending is checked, so the host
        // part of the URL may vary.
        assertTrue(viewer.getDataString(), viewer.getDataString().endsWith("/syllabus.png"));
    }
}
