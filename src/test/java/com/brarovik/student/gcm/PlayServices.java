// Tests' setup: Google Play services and the Play Store installed, signed with the certificate that
// play-services-base checks, so that GooglePlayServicesUtil finds them under Robolectric.
package com.brarovik.student.gcm;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Only holds install(); run install() before the app code checks for Play services.
 */
public final class PlayServices {
    private PlayServices() {
    }

    public static void install() throws Exception {
        // Reads by reflection the static array zzafK of class zzd$zzd and takes its first entry.
        // getBytes of zzd$zza supplies that entry's bytes for the Signature.
        Field certificates = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        certificates.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]));
        // Both packages get the same signature and the library's own version code, so the
        // installed version is equal to the one the library requires.
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            // Installing through the shadow package manager makes the packages visible to later
            // package lookups in the same test.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }
}
