/*
 * Gathers the properties sent with events: OS and hardware values from Build and system services,
 * display size and density, app name, version and install data from the package manager, and user
 * profile values from a private preferences file. Identifiers that LumberjackConfig can switch off
 * return null unless enabled, and several lookups fall back to null or 0 when a value cannot be
 * read. setUserId writes the user id into the same preferences file that getUserId reads.
 */
package com.braroto.lumberjack;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * The device, app and user properties sent with every event. The user's properties are kept in
 * the library's preferences.
 */
class DeviceInfo {

    private static final String PREFERENCES = "com.braroto.lumberjack.user";

    private final Context context;
    private final LumberjackConfig config;
    /**
     * Profile values stored under fixed keys; setUserId writes to the same file.
     */
    private final SharedPreferences user;
    private final TelephonyManager telephony;
    private final DisplayMetrics display;
    /**
     * Null when the package lookup failed; the version and install getters then return 0 or null.
     */
    private final PackageInfo packageInfo;

    DeviceInfo(Context context) {
        // The application context is kept so this object does not hold a shorter-lived context.
        this.context = context.getApplicationContext();
        this.config = LumberjackConfig.getInstance(context);
        this.user = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.display = context.getResources().getDisplayMetrics();
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Every app property is then sent as unknown.
        }
        this.packageInfo = info;
    }

    static void setUserId(Context context, String userId) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("user_id", userId).apply();
    }

    public String getOsVersion() { return Build.VERSION.RELEASE; }

    public String getBrand() { return Build.BRAND; }

    public String getModel() { return Build.MODEL; }

    public String getDeviceType() {
        // LARGE and XLARGE size classes count as tablet; SMALL, NORMAL and undefined count as
        // phone.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    public String getCarrier() {
        // Null when the telephony service is unavailable.
        return null == telephony ? null : telephony.getNetworkOperatorName();
    }

    public String getDeviceId() {
        // Null unless the config turns device-id tracking on; a missing permission raises
        // SecurityException, which also gives null.
        if (!config.isTrackDeviceId() || null == telephony) {
            return null;
        }
        try {
            return telephony.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The ad services that hold these are not part of the app.
     */
    public String getGoogleAdvertisingId() { return null; }

    public boolean getGoogleAdTracking() { return false; }

    public String getMacAddress() {
        // Gated by its own config flag; any runtime failure, such as a missing wifi service or
        // connection info, gives null.
        if (!config.isTrackMacAddress()) {
            return null;
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getUserAgent() { return System.getProperty("http.agent"); }

    public float getScreenDensity() { return display.density; }

    public int getScreenWidth() { return display.widthPixels; }

    public int getScreenHeight() { return display.heightPixels; }

    public String getPackageName() { return context.getPackageName(); }

    public String getAppName() {
        ApplicationInfo info = context.getApplicationInfo();
        // String.valueOf turns the label, which may not be a String, into text.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * 0 stands for an unknown install time.
     */
    public long getInstallDate() { return null == packageInfo ? 0 : packageInfo.firstInstallTime; }

    public int getVersionCode() { return null == packageInfo ? 0 : packageInfo.versionCode; }

    public String getVersionName() { return null == packageInfo ? null : packageInfo.versionName; }

    public String getInstallerPackage() {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /**
     * Unset values give null for user id, nickname and email, 0 for age and UNKNOWN for gender.
     */
    public String getUserId() { return user.getString("user_id", null); }

    public String getNickname() { return user.getString("nickname", null); }

    public int getAge() { return user.getInt("age", 0); }

    public String getGender() { return user.getString("gender", "UNKNOWN"); }

    public String getEmail() { return user.getString("email", null); }
}
