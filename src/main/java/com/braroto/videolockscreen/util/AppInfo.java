/*
 * Formats versions as name(number): the app's is always "1.1.4(32)", and the OS's is the release
 * string followed by its SDK level.
 */
package com.braroto.videolockscreen.util;

import android.os.Build;

import java.util.Locale;

public class AppInfo {

    public static String getAppVersion() {
        return String.format(Locale.ENGLISH, "%s(%d)", "1.1.4", 32);
    }

    public static String getOsVersion() {
        return String.format(Locale.ENGLISH, "%s(%d)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }
}
