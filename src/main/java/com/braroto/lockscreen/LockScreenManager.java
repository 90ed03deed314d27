/*
 * Keeps the lock screen's state in static fields and drives locking and unlocking from them. init
 * stores the context and config, disables the keyguard, starts call-state listening and derives
 * lockType, so it must run before any other method that touches context or settings.
 * onLockRequested shows the optional block window and then an activity or the system-view lock,
 * depending on the configured mode; onUnlock undoes this and clears the overlay flag. The
 * overlayShown, dismissed and startPending flags are read and written only through synchronized
 * static methods, which share the class monitor.
 */
package com.braroto.lockscreen;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.braroto.lockscreen.constants.LockScreenConstants;
import com.braroto.lockscreen.util.KeyguardHelper;
import com.braroto.lockscreen.util.Logger;
import com.braroto.lockscreen.util.TelephonyHelper;

import java.util.ArrayList;

public class LockScreenManager {

  /**
   * Set only in init; methods that use it before init runs throw NullPointerException.
   */
  private static Context context;
  private static LockScreenConfig settings;

  private static LockScreenManager instance = new LockScreenManager();

  private static ArrayList<Integer> pendingIds = new ArrayList<>();
  private static ArrayList<Integer> otherIds = new ArrayList<>();

  private static Class<?> activityClass;
  private static boolean startPending = false;
  private static boolean overlayShown = false;
  private static boolean dismissed = false;

  /**
   * Changed only through setActive; it is separate from config.isActive(), which applySettings
   * reads.
   */
  private static boolean active;
  /**
   * Bit set of option flags, taken from the config in applySettings or replaced by setLockType.
   */
  private static int lockType;

  @Deprecated
  public static int MODE_LEGACY = 1;

  public static int MODE_B = 2;
  public static int MODE_C = 4;
  public static int MODE_D = 8;
  public static int MODE_E = 16;
  /**
   * 18 is 16 | 2, so it carries both the MODE_E and MODE_B bits, and DEFAULT_OPTION_FLAG inherits
   * that pair.
   */
  public static int MODE_F = 18;
  public static int MODE_G = 32;

  // The option flags under the names their users give them; the same bits as the MODE_* above.
  public static int FLAG_STATUS_BAR_BLOCK = MODE_B;
  public static int FLAG_HIDE_SOFT_INPUT = MODE_C;
  public static int FLAG_HIDE_STATUS_BAR = MODE_D;
  public static int MODE_PHONE_WINDOW = MODE_E;
  public static int DEFAULT_OPTION_FLAG = MODE_F;
  public static int MODE_CLOSE_ON_PAUSE = MODE_G;
  public static int MODE_DELAYED_START = 64;
  public static int MODE_HOME_UNLOCK = 128;

  public static void init(Context context, LockScreenConfig config) {
    LockScreenManager.context = context;
    KeyguardHelper.disableKeyguard(context);
    TelephonyHelper.listenCallState(context);
    settings = config;

    applySettings(config);
  }

  /**
   * Turns on all five logger levels only when the config is active, but always overwrites lockType
   * from the config's options.
   */
  public static void applySettings(LockScreenConfig config) {
    if (config.isActive()) {
      LockScreenManager.enableDefaults();
    }

    lockType = config.getLockScreenOptions();
  }

  public static void enableDefaults() {
    Logger.setErrorEnabled(true);
    Logger.setWarnEnabled(true);
    Logger.setInfoEnabled(true);
    Logger.setDebugEnabled(true);
    Logger.setVerboseEnabled(true);
  }

  public static Class<?> getActivityClass() {
    return activityClass;
  }

  public static void addCallback(LockScreenHook callback) {
    NbtLockScreenReceiver.setScreenStateChecker(callback);
  }

  public static void restartApp(Context c) {
    restartAppWithIntent(c, null);
  }

  public static void restartAppWithIntent(Context c, Intent intent) {
    // The code comes from the class's simple name, so it is the same on every run;
    // FLAG_CANCEL_CURRENT then cancels an earlier pending restart with this code before the new
    // one is registered.
    int requestCode = LockScreenManager.class.getSimpleName().hashCode();
    if (intent == null) {
      intent = new Intent(c, NullAcitivy.class);
    }

    // setFlags replaces, not adds to, any flags already on a caller-supplied intent.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
    PendingIntent pendingIntent = PendingIntent.getActivity(c, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

    AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
    // The alarm must be registered before System.exit ends the process, since nothing after exit
    // runs; it fires about 100 ms later by wall-clock time.
    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
    System.exit(0);
  }

  /** Public API calls */

  public static void startLockScreen() {
    Logger.debug(LockScreenConstants.TAG, "startLockScreen() ");
    // The receiver has a checker only after addCallback has been called; until then nothing is
    // started.
    if (!NbtLockScreenReceiver.hasScreenStateChecker()) {
      Logger.error(
          LockScreenConstants.TAG, "Not ready to start Lockscreen. Check receiver and activity");
      return;
    } else {
      startLockService();
    }
  }

  public static void launchActivity() {
      // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context; with
      // CLEAR_TASK any existing task for the activity is cleared first.
      Intent intent = new Intent().setClassName(context.getApplicationContext(), settings.getActivityName());
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      context.startActivity(intent);
  }

    private static void clearLockState() {

        LockScreenViewManager.getInstance(context).refreshView();
    }

    private static void startLockService() {

      // The name comes from LockScreenConfig.getInstance(context), not from the settings field; a
      // null name starts nothing.
      String serviceName = LockScreenConfig.getInstance(context).getServiceName();
      if(serviceName != null) {
          try {
              Class<?> serviceClass = Class.forName(serviceName);
              // A service that is already running is not started a second time.
              if (isServiceRunning(context, serviceClass.getName())) {
                  return;
              } else {
                  Intent serviceIntent = new Intent(context, serviceClass);
                  context.startService(serviceIntent);
              }
          } catch (Exception e) {
              return;
          }
      }

  }

  public static boolean isServiceRunning(Context context, String className) {
      ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      // Checks at most 1000 running services, matching on exact class name.
      for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(1000)) {
          if (serviceInfo.service.getClassName().equals(className)) {
              return true;
          }
      }
      return false;
  }

  public static boolean isActive() {
      return active;
  }

  public static void setActive(boolean active) {
      LockScreenManager.active = active;
  }

  public static synchronized void setStartPending(boolean startPending) {
    LockScreenManager.startPending = startPending;
  }

  public static synchronized boolean isOverlayShown()
  {
      return overlayShown;
  }

  public static synchronized void setOverlayShown(boolean overlayShown)
  {
      LockScreenManager.overlayShown = overlayShown;
  }

  public static synchronized boolean isStartPending() {
    return startPending;
  }

  public static synchronized boolean isDismissed()
  {
      return dismissed;
  }

  public static synchronized void setDismissed(boolean dismissed)
  {
      LockScreenManager.dismissed = dismissed;
  }

  public static boolean canDrawOverlays(Context context) {
      // Below API 23 there is no runtime overlay permission to check, so the answer is always
      // true.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return true;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) // 23
      {
          return true;
      } else {
          return false;
      }
  }

  public static void setLockType(int lockType) {
      LockScreenManager.lockType = lockType;
  }

  public static int getLockType()
  {
      return lockType;
  }

  public static void onLockRequested() {

      // Records whether the keyguard was secure at request time; this later decides whether
      // clearLockState runs.
      setDismissed(KeyguardHelper.isKeyguardSecure(context));
      LockScreenType type = settings.getMode();

      // While the overlay is shown, a repeat request only updates dismissed and sets overlayShown
      // again.
      if (!isOverlayShown())
      {
          // OR-ing in a flag leaves the value unchanged only if that bit is already set; lockType
          // 9 gives 9 | 1 = 9, so the block shows, while 18 gives 19 and 26, so it does not.
          if ((lockType | MODE_LEGACY) == lockType ||
                  (lockType | MODE_D) == lockType ) {
              BlockWindowManager.getInstance(context).showBlock(lockType);
          }

          if (type == LockScreenType.ACTIVITY) {
              launchActivity();
          } else if (type == LockScreenType.SYSTEM_VIEW) {
              Logger.info(LockScreenConstants.TAG, "## pop up lock screen");
              Intent intent =
                      new Intent(context.getApplicationContext(), NbtLockScreenHiddenActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                      | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
              context.startActivity(intent);

              // The view is refreshed only when the keyguard was not secure.
              if (!isDismissed())
              {
                  clearLockState();
              }
          }
      }


      // Set after launching, so the next request takes the guard above and skips launching.
      setOverlayShown(true);
  }

  public static void onUnlock() {

      // The lock view and hidden activity are only used in SYSTEM_VIEW mode, so only then are they
      // torn down.
      if (settings.getMode() == LockScreenType.SYSTEM_VIEW) {
          LockScreenViewManager.getInstance(context).dismiss();
          NbtLockScreenHiddenActivity.killActivity();
      }

      // The block window is removed whenever any option bit is set.
      if (lockType != 0)
      {
          BlockWindowManager.getInstance(context).removeBlock();
      }

      setOverlayShown(false);
      LockScreenViewManager.clearInstance();
      // Disables the keyguard again, as init does.
      KeyguardHelper.disableKeyguard(context);
  }

  public static void unlockIfSystemView() {
      if (settings.getMode() == LockScreenType.SYSTEM_VIEW) {
          onUnlock();
      }
  }

  public static void requestLockIfSystemView() {
      if (settings.getMode() == LockScreenType.SYSTEM_VIEW) {
          onLockRequested();
      }
  }
}
