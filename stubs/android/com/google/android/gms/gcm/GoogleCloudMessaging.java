// Stand-in for Google Cloud Messaging, which is not served here; no network. register() hands
// out a token made from a random UUID (the same one until unregister()), and getMessageType()
// reads a received message intent as GCM does: MESSAGE_TYPE_MESSAGE unless it says otherwise.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging instance;
    private String token;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging();
        return instance;
    }

    /**
     * Sender ids are ignored and this never throws, unlike GCM's register(), which goes over the
     * network.
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }

    public synchronized void unregister() throws IOException {
        token = null;
    }

    /**
     * Null for an intent that is not a received message (action
     * com.google.android.c2dm.intent.RECEIVE); else its "message_type" extra, or
     * MESSAGE_TYPE_MESSAGE when it has none.
     */
    public String getMessageType(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) return null;
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
