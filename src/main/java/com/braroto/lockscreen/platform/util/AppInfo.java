/*
 * Holds an installed app's package name, display label and icon. The no-argument constructor uses
 * empty strings and a null icon, and only the label and icon have getters.
 */
package com.braroto.lockscreen.platform.util;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private String packageName;
    private String label;
    private Drawable icon;

    public AppInfo() {
        this("", "", null);
    }

    public AppInfo(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() {
        return this.label;
    }

    public Drawable getIcon() {
        return this.icon;
    }
}
