/*
 * Reports whether the device has a usable Wi-Fi or mobile connection by running the two type tests
 * over each network that ConnectivityManager lists.
 */
package com.braroto.videolockscreen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.braroto.lockscreen.util.Logger;

public class NetworkUtils {

    private static final String tag = NetworkUtils.class.getSimpleName();

    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE));
            // Returns true at the first entry that is Wi-Fi or mobile and both available and
            // connected. Other network types don't count, and a null array or any exception gives
            // false.
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (NetworkInfo nInfo : networkInfo) {
                    if (NetworkUtils.isWifiConnected(nInfo)) return true;
                    if (NetworkUtils.isMobileConnected(nInfo)) return true;
                }
            }
        } catch (Exception e) {
            Logger.error(tag, "error=%s", e.getMessage());
        }
        return false;
    }

    public static boolean isWifiConnected(NetworkInfo nInfo) {
        try {
            // A null info or another type gives false, and so does a Wi-Fi network that is
            // available but not yet connected.
            if (nInfo != null && nInfo.getType() == ConnectivityManager.TYPE_WIFI && nInfo.isAvailable()
                    && nInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(tag, "error=%s", e.getMessage());
        }
        return false;
    }

    public static boolean isMobileConnected(NetworkInfo nInfo) {
        try {
            if (nInfo != null && nInfo.getType() == ConnectivityManager.TYPE_MOBILE && nInfo.isAvailable()
                    && nInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(tag, "error=%s", e.getMessage());
        }
        return false;
    }
}
