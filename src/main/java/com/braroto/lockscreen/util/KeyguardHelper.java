/*
 * Static helpers around the system keyguard. One reenables the keyguard through a held or new
 * lock. Two ask whether the keyguard is secure or is currently limiting input. Every method gets
 * the KeyguardManager from the passed context; disableKeyguard does nothing.
 */
package com.braroto.lockscreen.util;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class KeyguardHelper {

    /**
     * Set only in reenableKeyguard's else branch, which also uses it at once, so it is null
     * whenever the else branch next runs.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;
    private static KeyguardManager keyguardManager;

    // Intentionally does nothing.
    public static synchronized void disableKeyguard(Context context) {
    }

    /**
     * Synchronized on the class, so two threads cannot both create or clear keyguardLock at once.
     */
    public static synchronized void reenableKeyguard(Context context) {
        Log.e("KeyguardHelper", "reenableKeyguard");
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        } else {
            keyguardManager = (KeyguardManager)context.getSystemService( Context.KEYGUARD_SERVICE );
            // The tag string only names the lock for the system; a fresh lock is reenabled
            // straight away.
            keyguardLock= keyguardManager.newKeyguardLock( "Acme Keyguard Lock" );
            keyguardLock.reenableKeyguard();
            // Cleared here, but isKeyguardSecure and isInKeyguardRestrictedInputMode fetch the
            // manager again before use, so nothing relies on it being kept.
            keyguardManager = null;
        }

    }

    /**
     * KeyguardManager.isKeyguardSecure exists from API 16; the annotation only quiets lint, so
     * callers must not reach this on older devices.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean isKeyguardSecure(Context context) {
        keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean secure = keyguardManager.isKeyguardSecure();
        // Logs at error level on every call, whatever Logger's switches say.
        Log.e("KeyguardHelper", "isKeyguardSecure : " + secure);
        return secure;
    }

    /**
     * True while the keyguard is showing or the device is locked and input is restricted to it.
     */
    public static boolean isInKeyguardRestrictedInputMode(Context context) {
        keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

}
