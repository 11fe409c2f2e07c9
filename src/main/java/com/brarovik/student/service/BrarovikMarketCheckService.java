/*
 * Builds a version check on one Activity: level sets how many dot-separated parts count,
 * checkVersion sends the request, and the success path compares both version names and opens a
 * dialog only when the server's is higher.
 */
package com.brarovik.student.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.UserAPI;
import com.brarovik.student.entity.user.AppVersionResult;

import retrofit2.Response;

/**
 * The version check: asks the server (getAppVersion) for the newest version of the app and, when
 * it is newer than the installed one, offers the app's store page. A failed check shows nothing.
 */
public class BrarovikMarketCheckService {
    private final Activity activity;
    /**
     * Stays 0 unless level() is called, so by default only the first part is compared.
     */
    private int level;

    public BrarovikMarketCheckService(Activity activity) {
        this.activity = activity;
    }

    /**
     * How many parts of the version name after the first are compared: 0 major, 1 minor, 2
     * revision.
     */
    public BrarovikMarketCheckService level(int level) {
        // Returns this so setup chains, as in new
        // BrarovikMarketCheckService(activity).level(1).checkVersion().
        this.level = level;
        return this;
    }

    public void checkVersion() {
        UserAPI userAPI = APIManager.createService(UserAPI.class);
        userAPI.getAppVersion("ANDROID", "PHONE", "STUDENT").enqueue(new APICallBack<AppVersionResult>(activity) {
            @Override
            public void onSuccess(AppVersionResult result, Response response) {
                // isNewer catches its own errors, so a malformed or null version comes back false
                // and shows no dialog.
                if (isNewer(result.getVersion())) showUpdateDialog();
            }

            // Both failure hooks are empty and checkVersion returns nothing, so callers never
            // learn that a check failed.
            @Override
            protected void onFail(int errorRId) {
            }

            @Override
            protected void onHandleErrorStatus(Exception e) {
            }
        });
    }

    private boolean isNewer(String newest) {
        try {
            String installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            String[] newestParts = newest.split("\\.");
            String[] installedParts = installed.split("\\.");
            // Stops at the first differing part up to index level; a part missing from the
            // installed name counts as 0. With level 1, "1.3.0" against "1.2.5" ties at 1, then 3
            // > 2 gives true; with level 0 the loop ends after the equal majors and gives false.
            for (int i = 0; i <= level && i < newestParts.length; i++) {
                int n = Integer.parseInt(newestParts[i]);
                int m = i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0;
                if (n != m) return n > m;
            }
        } catch (Exception e) {
            // A non-numeric part such as "2-beta" throws NumberFormatException, caught here so the
            // result falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    private void showUpdateDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.new_version)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
