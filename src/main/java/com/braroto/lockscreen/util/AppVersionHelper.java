/*
 * Reads this app's version name from the package manager and returns an empty string when the
 * lookup throws.
 */
package com.braroto.lockscreen.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.braroto.lockscreen.constants.LockScreenConstants;

public class AppVersionHelper {

    public static String getVersionName(Context context) {
        // Stays empty if the lookup throws; a versionName that the package manager leaves null is
        // returned as null.
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;

        } catch (Exception e) {
            // Logged only when Logger's error level is switched on; the caller still gets the
            // empty string.
            Logger.error(LockScreenConstants.TAG, "error=%s", e.getMessage());
        }
        return version;
    }
}
