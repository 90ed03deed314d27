/*
 * A trampoline activity that waits until the keyguard no longer restricts input, then starts a
 * target intent and finishes. The target arrives as a URI string plus an optional extras bundle.
 * While input is restricted, it checks again every 500 ms through ProxyActivityRunnable on the
 * main-thread handler. onDestroy stops the polling and makes one last launch attempt.
 */
package com.braroto.lockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.braroto.lockscreen.util.KeyguardHelper;
import com.braroto.lockscreen.util.Logger;

public final class NbtProxyActivity extends android.support.v7.app.AppCompatActivity {
    private static final String TAG = NbtProxyActivity.class.getSimpleName();
    private Handler handler = new Handler();
    private Intent pendingIntent = null;
    private volatile boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getStringExtra("nbt_params_intent") != null) {
                this.pendingIntent = Intent.parseUri(intent.getStringExtra("nbt_params_intent"), 0);
                // Extras from the separate bundle are merged onto whatever the parsed URI already
                // carried.
                if (intent.getBundleExtra("nbt_params_extras") != null) {
                    this.pendingIntent.putExtras(intent.getBundleExtra("nbt_params_extras"));
                }
            }
            checkKeyguardAndLaunch();
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag makes any check still queued do nothing, and removing the callbacks drops
        // pending ones.
        this.destroyed = true;
        this.handler.removeCallbacksAndMessages(null);
        launchPendingIntent();
    }

    private synchronized void launchPendingIntent() {
        try {
            // Launches only when a target exists and input is not restricted. Either way the
            // target is cleared, so a later call from onDestroy cannot start it a second time, and
            // the activity finishes.
            if (!(this.pendingIntent == null || KeyguardHelper.isInKeyguardRestrictedInputMode(this))) {
                overridePendingTransition(0, 0);
                startActivity(this.pendingIntent);
            }
            this.pendingIntent = null;
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
        finish();
    }

    final void checkKeyguardAndLaunch() {
        try {
            if (!this.destroyed) {
                if (KeyguardHelper.isInKeyguardRestrictedInputMode(this)) {
                    // Input is still restricted, so the check runs again after 500 ms.
                    this.handler.postDelayed(new ProxyActivityRunnable(this), 500);
                } else {
                    launchPendingIntent();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            finish();
        }
    }
}
