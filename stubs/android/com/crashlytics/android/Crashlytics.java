// Stand-in for Crashlytics, which is not served here: no reports leave the device; a logged
// exception goes to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
