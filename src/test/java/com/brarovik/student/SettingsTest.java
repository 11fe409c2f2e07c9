package com.brarovik.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.brarovik.student.main.UserManager;
import com.brarovik.student.personalSetting.PersonalInfoEditActivity;
import com.brarovik.student.ui.PwEditActivity;
import com.brarovik.student.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Runs after each test so ButterKnife's click block is lifted before the next test clicks.
     */
    @After
    public void letButterKnifeTakeClicksAgain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the photo dialog from the profile image and taps one of its options; returns that
     * dialog.
     */
    private static Dialog photoDialog(Settings activity, int choice) {
        activity.findViewById(R.id.imageView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        return dialog;
    }

    private static String icon() {
        return UserManager.getInstance().getUserProfile().getProfileIcon();
    }

    /**
     * Checks that the last start for result is the system crop action on that photo, and returns
     * its intent so a result can be fed back.
     */
    private static Intent cropped(Settings activity, Uri photo) {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        return crop.intent;
    }

    @Test
    public void showsTheUserAndLogsOut() throws Exception {
        Session.signIn();
        Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
        // The name is shown last name first with no space: Wang, then Amy.
        assertTrue(Session.text(activity.getWindow().getDecorView()).contains(UserManager.getInstance().getLoginAccount() + "\nWangAmy\n"));
        activity.findViewById(R.id.l_logout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The login screen replaces the whole task, so back cannot return to settings.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertTrue(activity.isFinishing());
        assertTrue(UserManager.getInstance().needLogin());
    }

    @Test
    public void uploadsACroppedPhotoFromTheAlbumOrTheCamera() throws Exception {
        Session.signIn();
        Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
        String before = icon();
        // a picture not taken is not cropped
        photoDialog(activity, R.id.take_camera);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Null means nothing further was started for result after the cancelled camera.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        photoDialog(activity, R.id.take_camera);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera returns no data; the photo is at the EXTRA_OUTPUT uri, and the crop must use
        // that uri.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropped(activity, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        photoDialog(activity, R.id.upload_img);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // Any content uri works here; the crop request must carry this same uri.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = cropped(activity, photo);
        // The crop result carries the bitmap in the "data" extra, and that bitmap is what gets
        // uploaded.
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        // The upload is asynchronous; wait for the success toast before comparing icons.
        Session.waitFor(() -> activity.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(before, icon());
    }

    @Test
    public void deletesThePhoto() throws Exception {
        Session.signIn();
        Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
        // Cleared first, so a non-null icon can only come from the delete reply.
        UserManager.getInstance().getUserProfile().setProfileIcon(null);
        photoDialog(activity, R.id.del_img);
        Session.waitFor(() -> icon() != null);
        // Deleting sets the server's default icon rather than leaving none.
        assertTrue(icon().endsWith("/files/default_icon.png"));
    }

    @Test
    public void editsTheNameAndOpensThePasswordEditor() throws Exception {
        Session.signIn();
        Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
        activity.findViewById(R.id.l_info).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The editor is built from the exact intent settings started, as Android would.
        PersonalInfoEditActivity editor = Robolectric.buildActivity(PersonalInfoEditActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.last_name_editText)).setText("Lee");
        editor.findViewById(R.id.submit_button).performClick();
        Session.waitFor(() -> UserManager.getInstance().getUserProfile().getLastName().equals("Lee"));
        // Settings must show the new name after the editor returns, even with RESULT_CANCELED.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertTrue(Session.text(activity.getWindow().getDecorView()).contains("LeeAmy"));
        // The clicks above left ButterKnife blocking clicks; run the looper before the next one.
        letButterKnifeTakeClicksAgain();
        activity.findViewById(R.id.l_pwd).performClick();
        assertEquals(PwEditActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
