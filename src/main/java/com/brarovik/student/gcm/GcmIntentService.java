/*
 * Runs on the service's worker thread for each GCM intent. Only data messages that carry extras
 * reach parse(). The "type" extra chooses between rebroadcasting the extras inside the app and
 * posting a notification that opens Brarovik. Every notification shares one id, so each new one
 * replaces the previous one.
 */
package com.brarovik.student.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brarovik.student.R;
import com.brarovik.student.Brarovik;

import junit.framework.Assert;

/**
 * This {@link IntentService} does the actual handling of the GCM message.
 * {@link GcmBroadcastReceiver} holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {

    /**
     * IntentService needs this no-argument constructor so the system can create it; the name
     * labels the worker thread.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Shared by every notification, so a newer one replaces the one already shown.
     */
    public static final int NOTIFICATION_ID = 1;

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Other GCM types, such as deleted or send-error messages, are ignored, but the wake lock
        // is still released below.
        if (!extras.isEmpty()) {

            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.w("TAG", "Completed work @ " + SystemClock.elapsedRealtime());
                parse(extras);
                Log.w("TAG", "Received: " + extras.toString());
            }
        }

        // Called after both the parsed and the ignored paths.
        GcmBroadcastReceiver.completeWakefulIntent(intent);

    }

    void parse(Bundle extras) {
        Assert.assertNotNull(extras);

        // A missing key or a null value becomes "", which matches no case, so nothing happens.
        // Switching on null would throw.
        String type = (extras.containsKey("type")) ? extras.getString("type") : "";
        if (type == null) type = "";

        switch (type) {
            case "checkFeedbackStatus":
                // Forwards the extras unchanged as an app broadcast with this action.
                Intent actionIntent = new Intent("com.brarovik.student.Response.Action");
                actionIntent.putExtras(extras);
                sendBroadcast(actionIntent);
                break;

            case "BulletinForum":
                // Missing extras become the text "null" through string concatenation.
                String course_name = extras.getString("course_name");
                String bulletinMessage = course_name + getResources().getString(R.string.new_bulletin)
                        + extras.getString("bulletin_title");
                // Adds a "gcm" marker that is carried into the activity intent when the
                // notification is tapped.
                extras.putString("gcm", "gcm");
                sendNotification(bulletinMessage, extras, Brarovik.class);
                break;

            case "ForumReply":
                String courseName = extras.getString("course_name");
                String forumMessage = courseName + getResources().getString(R.string.forum_new_post)
                        + extras.getString("reply_content");
                extras.putString("gcm", "gcm");
                sendNotification(forumMessage, extras, Brarovik.class);
                break;

            case "notification":
                String msg = extras.getString("content");
                // Informational only: no content intent, so tapping does nothing beyond
                // dismissing (the class only fills the unused intent, which needs one).
                sendNotification(msg, null, false, Brarovik.class);
                break;
        }
    }

    /**
     * Defaults to a notification that opens activityClass when tapped.
     */
    private void sendNotification(String msg, Bundle bundle, Class<?> activityClass) {
        sendNotification(msg, bundle, true, activityClass);
    }

    private void sendNotification(String msg, Bundle bundle,
                                  boolean withContentIntent, Class<?> activityClass) {

        NotificationManager mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, activityClass);
        intent.replaceExtras(bundle);

        // With NO_HISTORY, the opened activity is not kept in the back stack once the user leaves
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        // Resource URI of the raw notification sound inside this package.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.brarovik_notify;
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.brarovik_irs_58)
                        .setSound(Uri.parse(uri))
                        .setContentTitle("Brarovik Notification")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setAutoCancel(true)
                        .setContentText(msg);

        if (withContentIntent) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with the latest bundle.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
        }

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
