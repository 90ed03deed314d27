/*
 * Runs as an activity shown over the keyguard, holding the window for the lock screen and reacting
 * to its lifecycle. A static instance lets the receiver and other classes bring it to the front or
 * finish it. onCreate calls KeyguardHelper.reenableKeyguard only on the first creation in the
 * process, reads the lock type flags and sets the window flags. When the flags include
 * MODE_CLOSE_ON_PAUSE, onPause posts a HiddenActivityInterrupter one second later on the main
 * looper, and onResume or dismiss cancels it. An unconsumed touch finishes the activity, and the
 * back key is forwarded to the lock screen view.
 */
package com.braroto.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.braroto.lockscreen.util.KeyguardHelper;
import com.braroto.lockscreen.util.Logger;

public class NbtLockScreenHiddenActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy; killActivity and bringToFront depend on it.
     */
    private static NbtLockScreenHiddenActivity instance;
    /**
     * Static, so it survives recreation of the activity and stays set until the process ends.
     */
    private static boolean initialized = false;
    /**
     * Set when onPause schedules a close; cleared by onCreate and onResume.
     */
    boolean restartPending = false;
    /**
     * Bit flags read once in onCreate; changes to the lock type are not seen until the activity is
     * recreated.
     */
    private int lockFlags;
    private boolean dismissed = false;
    /**
     * True from onStart or onResume until the next onPause.
     */
    public boolean visible = false;
    /**
     * Non-null only while a close is scheduled.
     */
    private Handler handler;

    public static NbtLockScreenHiddenActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!initialized) {
            KeyguardHelper.reenableKeyguard(this);
            initialized = true;
        }
        instance = this;
        this.restartPending = false;
        this.lockFlags = LockScreenManager.getLockType();
        super.onCreate(savedInstanceState);
        disableSystemLocker();
        setContentView(R.layout.lockscreen_transparent_layout);
        Logger.info("NbtLockScreenHiddenActivity", "OnCreate");
        if (LockScreenManager.isDismissed()) {
            // The view is refreshed only when LockScreenManager reports a dismissal at creation
            // time.
            LockScreenViewManager.getInstance(this).refreshView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info("NbtLockScreenHiddenActivity", "## onStart");
        this.visible = true;
    }

    @Override
    protected void onResume() {
        Logger.info("NbtLockScreenHiddenActivity", "## onResume");
        if (!LockScreenManager.isOverlayShown()) {
            LockScreenManager.requestLockIfSystemView();
        }
        try {
            // Any exception, for example a missing view, is swallowed so that resuming continues.
            LockScreenViewManager.getInstance(this).getLockScreenView().onIdle();
        } catch (Exception e) {
        }
        // Coming back within the one-second delay cancels the close that onPause scheduled.
        cancelScheduledClose();
        this.restartPending = false;
        this.visible = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.info("NbtLockScreenHiddenActivity", "## onPause");
        this.visible = false;
        // (flags | MODE) == flags holds only when every bit of MODE is already set. Example: flags
        // 6 with mode 4 gives 6, so the close is scheduled; flags 2 gives 6 != 2, so it is not.
        if ((this.lockFlags | LockScreenManager.MODE_CLOSE_ON_PAUSE) == this.lockFlags) {
            this.restartPending = true;
            scheduleClose(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info("NbtLockScreenHiddenActivity", "## onStop");
    }

    @Override
    protected void onDestroy() {
        instance = null;
        Logger.info("NbtLockScreenHiddenActivity", "onDestroy");
        super.onDestroy();
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setDismissed(boolean value) {
        this.dismissed = value;
    }

    public boolean isDismissed() {
        return this.dismissed;
    }

    public void dismiss() {
        cancelScheduledClose();
        // Only stored here; isDismissed reads it back.
        this.dismissed = true;
    }

    private void disableSystemLocker() {
        // Translucent status and navigation bars, shown over and dismissing the keyguard
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        Logger.info("NbtLockScreenHiddenActivity", "disableDefaultSystemLocker");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.info("NbtLockScreenHiddenActivity", "Killed!! Because it get touched");
        // Activity.onTouchEvent receives only touches that no view consumed, so such a touch ends
        // the activity.
        finish();
        return true;
    }

    public static void killActivity() {
        try {
            Logger.info("NbtLockScreenHiddenActivity", "Killed From Calling FinishActivity");
            // When instance is null, the NullPointerException is caught and logged.
            instance.finish();
        } catch (Exception e) {
            Logger.info("NbtLockScreenHiddenActivity", "Removing unlock activity exception " + e.toString());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.error("NbtLockScreenHiddenActivity", "dispatchKeyEvent " + event.getKeyCode());
        // Only the back key is diverted to the lock screen view; it is reported
        // unconsumed whether or not that call succeeds.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // A press sends a down and an up; only the up is forwarded.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        try {
            LockScreenViewManager.getInstance(this).getLockScreenView().dispatchBackButton();
            return false;
        } catch (Exception e) {
            Logger.error("NbtLockScreenHiddenActivity", "dispatchBackButton Exception " + e.toString());
            return false;
        }
    }

    public static void bringToFront(Context context) {
        try {
            // Starts nothing unless an instance already exists.
            if (instance != null) {
                Logger.info("NbtLockScreenHiddenActivity", "broughtToFront");
                Intent intent = new Intent(context.getApplicationContext(), NbtLockScreenHiddenActivity.class);
                // SINGLE_TOP reuses an instance already on top instead of creating one. NEW_TASK
                // is needed because the context may be a receiver's.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error("NbtLockScreenHiddenActivity", "broughtToFront Exception " + e.toString());
        }
    }

    private void scheduleClose(Context context) {
        // Cancelling first keeps at most one close pending.
        cancelScheduledClose();
        // The main looper makes the interrupter run on the UI thread.
        this.handler = new Handler(context.getMainLooper());
        this.handler.postDelayed(new HiddenActivityInterrupter(this), 1000);
    }

    public void cancelScheduledClose() {
        if (this.handler != null) {
            // A null token removes every callback and message posted to this handler.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }
}
