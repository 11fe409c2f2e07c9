/*
 * Checks that BrarovikMarketCheckService offers an update only when the version StubServer reports
 * is newer than the installed one, and that accepting opens the store page. check() sets the
 * installed versionName on a fresh activity and runs checkVersion. It then waits for the shared
 * HTTP client to finish and drains the main looper, so any dialog exists before the asserts.
 */
package com.brarovik.student.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BrarovikMarketCheckServiceTest {
    private static Activity check(String installedVersion) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Overwrites the versionName the package manager reports for this app; the service
        // compares this value with the server's.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = installedVersion;
        new BrarovikMarketCheckService(activity).level(1).checkVersion();
        Session.waitFor(() -> APIManager.getHttpClient().build().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void offersTheStorePageOnlyWhenTheServersVersionIsNewer() throws Exception {
        StubServer.start();
        check("1.0");
        // With 1.0 installed no dialog appears, while 0.9.7 gets one. So the server's version is
        // above 0.9.7 and not above 1.0.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Activity activity = check("0.9.7");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.new_version), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's click handler start the store intent before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.brarovik.student", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
