/*
 * Keeps one process-wide instance tied to the first Activity passed in. It registers the device
 * with GCM on a background thread and reports the token to the server together with an
 * auto-destroy flag. The remember-me choice is stored in Hawk so that register() without arguments
 * can repeat a registration. unregister() sends the token obtained earlier by this instance to the
 * server for deletion and unregisters locally.
 */
package com.brarovik.student.gcm;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.orhanobut.hawk.Hawk;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.FCMAPI;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import java.io.IOException;

public class GcmRegister {
    private static final String TAG = "GCM register";

    /**
     * Project number from the API Console, used as the GCM sender ID.
     */
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final String KEY_REMEMBER_ME = "KEY_REMEMBER_ME";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static GcmRegister sharedInstance;

    /**
     * Later calls ignore their activity argument and return the instance built with the first one.
     */
    public static GcmRegister instance(Activity activity) {
        if (sharedInstance == null) {
            sharedInstance = new GcmRegister(activity);
        }
        return sharedInstance;
    }

    private Activity activity;
    private GoogleCloudMessaging gcm;
    private FCMAPI APIService;

    private String gcmToken;

    private GcmRegister(Activity activity) {
        this.activity = activity;
        this.gcm = GoogleCloudMessaging.getInstance(activity);
        APIService = APIManager.createService(FCMAPI.class);
    }

    public void register() {
        // Does nothing until register(boolean) has saved a choice.
        if (Hawk.contains(KEY_REMEMBER_ME)) {
            boolean rememberMe = Hawk.get(KEY_REMEMBER_ME);
            register(rememberMe);
        }
    }

    public void register(boolean rememberMe) {
        if (checkPlayServices()) {
            // The choice is saved only when Play Services is usable.
            Hawk.put(KEY_REMEMBER_ME, rememberMe);
            registerGCMInBackground(rememberMe);
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
    }

    public void unregister() {
        LoginResult user = UserManager.getInstance().getLoginUser();
        // Needs a logged-in user; gcmToken is set only by a registration made earlier through this
        // instance. The server call and the local unregister run independently.
        APIService.deleteRegisterKey(user.getUserId(), user.getAccessToken(), gcmToken, "ANDROID").enqueue(APICallBack.defaultImp(activity));
        new UnRegisterGcmTask().execute();
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            // A recoverable problem shows Google's resolution dialog, which reports back to the
            // activity with request code 9000.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    private void registerGCMInBackground(boolean rememberMe) {
        // rememberMe true sends "NO" and false sends "YES".
        final String autoDestroy = rememberMe ? "NO" : "YES";
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // A blocking network call, which is why it runs in doInBackground. On
                    // IOException, gcmToken keeps its earlier value.
                    gcmToken = gcm.register(SENDER_ID);
                    Log.d(TAG, "GCM Token received");
                    LoginResult user = UserManager.getInstance().getLoginUser();

                    // Without a user, the token is not sent and the failure is logged to
                    // Crashlytics.
                    if( user == null ){
                        Crashlytics.logException(new Exception("can not get user info on registering GCM"));
                    }else{
                        APIService.addRegisterKey(user.getUserId(), user.getAccessToken(), gcmToken, "ANDROID", autoDestroy).enqueue(APICallBack.defaultImp(activity));
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    private class UnRegisterGcmTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected String[] doInBackground(String... params) {

            try {
                // Blocking call; any failure is only printed.
                gcm.unregister();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
