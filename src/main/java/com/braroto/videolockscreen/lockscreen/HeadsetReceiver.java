/*
 * Listens for headset plug broadcasts and restores the container's controls when a headset is
 * unplugged; plugging one in is only logged. register and unregister each take a Context and
 * swallow any exception, so calling unregister before register or twice has no visible effect.
 */
package com.braroto.videolockscreen.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.util.Logger;

/**
 * Headset plug/unplug broadcast receiver.
 */
final class HeadsetReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = HeadsetReceiver.class.getSimpleName();

    private VideoContainer container;
    private IntentFilter intentFilter;

    public HeadsetReceiver(VideoContainer container) {
        this.container = container;
        // The filter matches only ACTION_HEADSET_PLUG, so registration delivers just these
        // broadcasts.
        this.intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    }

    public void register(Context context) {
        try {
            context.registerReceiver(this, intentFilter);

        } catch (Exception ignored) {
        }
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any failure, such as a null action, is logged and reported instead of escaping the
        // receiver.
        try {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                handlePlugState(intent);
            }

        } catch (Exception e) {
            Logger.error(LOG_TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    private void handlePlugState(Intent intent) {
        // Android sends state 0 for unplugged and 1 for plugged; a missing extra yields -1 and
        // falls to the default branch.
        int state = intent.getIntExtra("state", -1);
        switch (state) {
            case 0:
                Logger.info(LOG_TAG, "headset is unplugged");
                container.restoreControls();
                break;

            case 1:
                Logger.info(LOG_TAG, "headset is plugged");
                break;

            default:
                Logger.error(LOG_TAG, "headset unknown state: %d", state);
                break;
        }
    }
}
