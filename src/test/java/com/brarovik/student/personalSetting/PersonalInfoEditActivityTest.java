/*
 * Edits the signed-in student's profile through PersonalInfoEditActivity and checks two copies of
 * it: the one the app keeps in UserManager and the one getProfile returns from the server.
 * changesTheName submits new last and first names. takesAPhotoThenRemovesIt goes through the icon
 * menu and writes a JPEG where the capture intent asked for it. It then feeds back the result,
 * lets Session.crop finish the crop, and picks the removal entry. Both tests set the field user
 * from Session.signIn, and onServer() needs it for its credentials.
 */
package com.brarovik.student.personalSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.UserAPI;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.entity.user.ProfileResult;
import com.brarovik.student.main.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoEditActivityTest {
    private LoginResult user;

    private ProfileResult onServer() throws Exception {
        // Runs synchronously on the test thread; user must be set first, or reading its id throws
        // a NullPointerException.
        return APIManager.createService(UserAPI.class).getProfile(user.getUserId(), user.getAccessToken()).execute().body();
    }

    private static void pick(int item) {
        // Clicks entry item of the latest AlertDialog's list and then idles so the choice is
        // handled. In the icon test, 1 starts the camera and 2 removes the icon.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changesTheName() throws Exception {
        user = Session.signIn();
        PersonalInfoEditActivity activity = Robolectric.buildActivity(PersonalInfoEditActivity.class).setup().get();
        EditText last = activity.findViewById(R.id.last_name_editText);
        EditText first = activity.findViewById(R.id.first_name_editText);
        // The form starts filled from the profile that Session.signIn set up.
        assertEquals("Wang", last.getText().toString());
        assertEquals("Amy", first.getText().toString());
        last.setText("Lee");
        first.setText("Ann");

        activity.findViewById(R.id.submit_button).performClick();

        Session.waitFor(() -> activity.findViewById(R.id.success_form).isShown());
        assertFalse(activity.findViewById(R.id.info_edit_form).isShown());
        // The server's full name is the last name followed by the first with no space, so Lee and
        // Ann give LeeAnn.
        assertEquals("LeeAnn", onServer().getFullName());
        assertEquals("Ann", UserManager.getInstance().getUserProfile().getFirstName());
    }

    @Test
    public void takesAPhotoThenRemovesIt() throws Exception {
        user = Session.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonalInfoEditActivity activity = Robolectric.buildActivity(PersonalInfoEditActivity.class).setup().get();

        activity.findViewById(R.id.user_icon_edit_imageView).performClick();
        pick(1);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent's EXTRA_OUTPUT uri names the file the activity reads back. Writing a
        // 60 by 40 JPEG there plays the camera's part.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Session.crop(activity);

        // An icon path containing /upload/ shows that UserManager now holds the uploaded image;
        // the server must then report the same path.
        Session.waitFor(() -> UserManager.getInstance().getUserProfile().getProfileIcon().contains("/upload/"));
        assertEquals(UserManager.getInstance().getUserProfile().getProfileIcon(), onServer().getProfileIcon());

        activity.findViewById(R.id.user_icon_edit_imageView).performClick();
        pick(2);
        // Removal sets the icon to a path ending in /default_icon.png, both in UserManager and on
        // the server.
        Session.waitFor(() -> UserManager.getInstance().getUserProfile().getProfileIcon().endsWith("/default_icon.png"));
        assertTrue(onServer().getProfileIcon().endsWith("/default_icon.png"));
    }
}
