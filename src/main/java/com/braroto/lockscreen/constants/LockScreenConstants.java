/*
 * Holds the log tag shared by the library's Logger calls.
 */
package com.braroto.lockscreen.constants;

public class LockScreenConstants {

    public static String TAG = "@@@@nbtls";
}
