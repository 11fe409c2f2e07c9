package com.brarovik.student.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives a push message and hands it to {@link GcmIntentService}, holding a wake lock until the
 * service calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reuses the received intent with all its extras; only its target is pointed at the
        // service.
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // The wake lock taken here is released only when the service calls completeWakefulIntent
        // with this intent.
        startWakefulService(context, intent.setComponent(comp));
    }
}
