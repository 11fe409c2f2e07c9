/*
 * Saves and reads the user's email in a private shared-preferences file named by PREF_ID, under
 * the EAMIL key.
 */
package com.brarovik.student.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
    public static final String PREF_ID = "preference";
    public static final String EAMIL = "email";

    public static String getEmail(Context _ctx)
    {
        SharedPreferences _pref = _ctx.getSharedPreferences(PREF_ID, 0);
        // Returns an empty string when no email has been saved.
        return _pref.getString(EAMIL, "");
    }

    public static void setEmail(Context _ctx, String data) {
        SharedPreferences settings = _ctx.getSharedPreferences(Preference.PREF_ID, 0);
        // commit() writes synchronously, so the value is stored when this returns.
        settings.edit().putString(Preference.EAMIL, data).commit();
    }
}
