/*
 * Looks up an installed package's label and icon through PackageManager and bundles them into an
 * AppInfo. Each lookup catches NameNotFoundException, logs it and returns null.
 */
package com.braroto.lockscreen.platform.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.braroto.lockscreen.util.Logger;

public class AppInfoLoader {

    private static final String TAG = AppInfoLoader.class.getSimpleName();
    public static AppInfo load(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        String label = loadLabel(packageManager, packageName);
        Drawable icon = loadIcon(packageManager, packageName);
        // Both lookups run even if the first one fails, so a package that is not installed logs
        // two errors. The result is null unless both the label and the icon were found, so callers
        // must check for null.
        return label == null || icon == null ?
                null :
                new AppInfo(packageName, label, icon);
    }

    public static String loadLabel(PackageManager packageManager, String packageName) {
        String label = null;
        try {
            // Flags 0 asks for the basic ApplicationInfo only, which is all getApplicationLabel
            // needs.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            label = packageManager.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
        return label;
    }

    public static Drawable loadIcon(PackageManager packageManager, String packageName) {
        Drawable icon = null;
        try {
            icon = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
        return icon;
    }
}
