/*
 * Robolectric tests that drive the lock-screen library through its static managers and check what
 * appears. setUp clears static state left by an earlier test and selects SYSTEM_VIEW mode with
 * Sections as the container. Each test then triggers a lock in one of three ways: through
 * LockScreenManager, a screen-off broadcast, or LockscreenService. Results are read from three
 * places: the drawer-layout windows held by the shadow window manager, the services and activities
 * the app started, and the callbacks it invoked.
 */
package com.braroto.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.braroto.lockscreen.util.NotificationCallback;
import com.braroto.lockscreen.util.NotificationServiceHelper;
import com.braroto.videolockscreen.lockscreen.LockScreenCallbacks;
import com.braroto.videolockscreen.service.LockscreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /** The smallest container the app could name: three sections of one row each. */
    public static class Sections extends MultidirectionalLockScreenView {
        /**
         * The library builds the container itself from the class given to setContainerName, so
         * tests can steer it only through static fields. setUp resets both fields before every
         * test.
         */
        static boolean multidirectional;
        /**
         * Counts dispatchBackButton calls across all Sections instances.
         */
        static int backPresses;

        public Sections(Context context) {
            super(context);
        }

        /**
         * The multidirectional flag is applied before super.onShow runs, and the orientation is
         * set after it. The flag is false unless a test sets it before locking.
         */
        @Override public void onShow() {
            setMultidirectionalEnable(multidirectional);
            super.onShow();
            setOrientation(1);
        }

        /**
         * Counts first, then delegates, so the library's own back handling still runs.
         */
        @Override public void dispatchBackButton() {
            backPresses++;
            super.dispatchBackButton();
        }

        @Override public int getRowCount(int section) { return 1; }
        @Override public int getSectionCount() { return 3; }
        /**
         * A blank view per row, since the tests look at paging and windows, not item content.
         */
        @Override public View getItemView(ViewGroup parent, ListPosition position) { return new View(context); }
        @Override public void onIndexPathChanged(ListPosition position) { }
        @Override public void onScrolled(ListPosition p, float f, int i, float f2, int i2) { }
        @Override public void onSectionSelected(int direction, int state) { }
        /**
         * Unlocking is always allowed, so one UnlockEvent is enough to take the overlay down in
         * the first test.
         */
        @Override public boolean canUnlock(UnlockEvent event) { return true; }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants the overlay permission that lets the system-view lock screen be added as a
        // window.
        ShadowSettings.setCanDrawOverlays(true);
        // Static state outlives a single test, so the previous test's view manager and overlay
        // flag are cleared before the config is rebuilt.
        LockScreenViewManager.clearInstance();
        LockScreenManager.setOverlayShown(false);
        LockScreenConfig config = LockScreenConfig.getInstance(app);
        config.setMode(LockScreenType.SYSTEM_VIEW);
        config.setContainerName(Sections.class);
        LockScreenManager.init(app, config);
        LockScreenManager.addCallback(new LockScreenCallbacks());
        LockScreenManager.setActive(true);
        // Drops services started during init, so the first test's getNextStartedService returns
        // the one that startLockScreen starts.
        shadowOf(app).clearStartedServices();
        Sections.multidirectional = false;
        Sections.backPresses = 0;
    }

    /** The lock-screen windows, leaving out the hidden activity's own window. */
    private List<View> overlays() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            // Counting drawer layouts counts the lock-screen windows and leaves out any other
            // window, such as the hidden activity's.
            if (view instanceof NbtLockScreenDrawerLayout) {
                views.add(view);
            }
        }
        return views;
    }

    /**
     * Fails unless exactly one overlay is showing. The container is the first child of
     * view_container inside that window.
     */
    private Sections shownContainer() {
        List<View> views = overlays();
        assertEquals(1, views.size());
        ViewGroup container = (ViewGroup) views.get(0).findViewById(R.id.view_container);
        return (Sections) container.getChildAt(0);
    }

    @Test
    public void screenOffShowsTheOverlayAndUnlockRemovesIt() {
        // Only the service start is expected here, with no overlay yet. The service is then
        // created from that very intent.
        LockScreenManager.startLockScreen();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LockscreenService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(LockscreenService.class, start).create();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered through the main looper, so idling it is what lets the
        // overlay appear before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Sections container = shownContainer();
        // The window shows the same container object that the view manager reports, not a second
        // one.
        assertSame(container, LockScreenViewManager.getInstance(app).getLockScreenView());

        // canUnlock returns true, so this single event is expected to remove the window and clear
        // the shown flag.
        container.onUnlockEvent(UnlockEvent.create());
        assertTrue(overlays().isEmpty());
        assertFalse(LockScreenManager.isOverlayShown());
    }

    @Test
    public void forwardedScreenOffLaunchesTheConfiguredActivityUnlessVoicemailPlaysAtTheEar() {
        // The receiver itself starts no activity; it forwards screen-off to the service, and the
        // next started service is that forwarded intent.
        LockScreenConfig.getInstance(app).setActivityName(NullAcitivy.class);
        new NbtLockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        Intent forwarded = shadowOf(app).getNextStartedService();
        // Clears earlier activity starts, so the next check sees only what the service launches.
        shadowOf(app).clearNextStartedActivities();

        // startCommand(0, 1) passes flags 0 and start id 1. The configured activity is expected as
        // the next start.
        Robolectric.buildService(LockscreenService.class, forwarded).create().startCommand(0, 1);
        assertEquals(NullAcitivy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The running-process list is set to one process, whose name the service checks in the
        // voicemail case.
        ActivityManager.RunningAppProcessInfo voicemail = new ActivityManager.RunningAppProcessInfo();
        voicemail.processName = "com.samsung.vvm";
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(voicemail));
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        // A second service is created after the process list and sensor exist. It receives a
        // proximity reading of 0, the nearest distance, before its start command, and it is then
        // expected to launch nothing.
        ServiceController<LockscreenService> atTheEar = Robolectric.buildService(LockscreenService.class, forwarded).create();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY)).setValues(new float[]{0}).build());
        atTheEar.startCommand(0, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void intentFromSecureLockScreenRunsThroughProxyAfterUnlock() {
        // A secure keyguard in restricted input mode means onLockRequested adds no overlay. It
        // starts the hidden activity instead.
        ShadowKeyguardManager keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
        keyguard.setIsKeyguardSecure(true);
        keyguard.setinRestrictedInputMode(true);
        LockScreenManager.onLockRequested();
        assertTrue(overlays().isEmpty());
        Intent hidden = shadowOf(app).getNextStartedActivity();
        assertEquals(NbtLockScreenHiddenActivity.class.getName(), hidden.getComponent().getClassName());
        // Setting up the hidden activity is what brings up the single overlay that shownContainer
        // then finds.
        Robolectric.buildActivity(NbtLockScreenHiddenActivity.class, hidden).setup();

        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/video")).putExtra("id", 7);
        // Launching from the locked screen removes the overlay and sends the intent through
        // NbtProxyActivity, not straight to its target.
        shownContainer().launchIntent(target);
        assertTrue(overlays().isEmpty());
        Intent proxy = shadowOf(app).getNextStartedActivity();
        assertEquals(NbtProxyActivity.class.getName(), proxy.getComponent().getClassName());

        ActivityController<NbtProxyActivity> controller = Robolectric.buildActivity(NbtProxyActivity.class, proxy).create();
        // During the first 500 ms, restricted input is still on, so nothing is launched. Once it
        // is cleared, the next 500 ms are expected to launch the target with its data and extra
        // "id" = 7 intact, and the proxy finishes.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        keyguard.setinRestrictedInputMode(false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("http://localhost/video"), launched.getData());
        assertEquals(7, launched.getIntExtra("id", 0));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void ringingDropsTheOverlayAndIdleBringsItBack() {
        // The call state is driven from ringing back to idle, and the overlay count is expected to
        // go 1 → 0 → 1.
        LockScreenManager.onLockRequested();
        assertEquals(1, overlays().size());
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(overlays().isEmpty());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(1, overlays().size());
    }

    /**
     * Down time 0, x fixed at 100 and meta state 0, so only the vertical position and event time
     * vary.
     */
    private static MotionEvent touch(int action, long time, float y) {
        return MotionEvent.obtain(0, time, action, 100, y, 0);
    }

    /**
     * Four events 10 ms apart: down at fromY, a move to the midpoint, a move to toY, then up. For
     * example, drag(pager, 700, 300) passes 500 on the way, an upward swipe of 400 px.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent[] events = { touch(MotionEvent.ACTION_DOWN, t, fromY), touch(MotionEvent.ACTION_MOVE, t + 10, (fromY + toY) / 2),
                touch(MotionEvent.ACTION_MOVE, t + 20, toY), touch(MotionEvent.ACTION_UP, t + 30, toY) };
        for (MotionEvent event : events) {
            view.dispatchTouchEvent(event);
        }
    }

    @Test
    public void sectionsPageVerticallyUnlessScrollingIsOff() {
        LockScreenManager.onLockRequested();
        View root = overlays().get(0);
        // Gives the tree a 480 × 800 size, so each page is 800 px tall and scroll offsets can be
        // checked.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Sections container = shownContainer();
        MultidirectionalViewPager pager = MultidirectionalLockScreenView.multidirectionalPager;
        assertSame(container.rootLayer, pager.getParent());
        assertEquals(2, pager.getChildCount());
        // At section 0 there is nothing to scroll back to in direction -1.
        assertFalse(pager.canScrollInDirection(-1));

        // An upward 400 px drag, half the page height, is expected to advance exactly one section.
        drag(pager, 700, 300);
        assertEquals(1, container.getCurrentIndexPath().section);
        pager.setCurrentItem(2, false);
        assertEquals(2, container.getCurrentIndexPath().section);
        // Section 2 × 800 px per page = 1600.
        assertEquals(1600, pager.getScrollY());
        // Section 2 is the last of the three, so direction 1 cannot scroll.
        assertFalse(pager.canScrollInDirection(1));

        AccessibilityEvent scrolled = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SCROLLED);
        pager.onInitializeAccessibilityEvent(scrolled);
        assertTrue(scrolled.isScrollable());
        // The event reports all three sections, with the current one, 2, as its from index.
        assertEquals(3, scrolled.getItemCount());
        assertEquals(2, scrolled.getFromIndex());

        // With scrolling off, a 600 px downward drag must leave the pager on section 2.
        pager.setScrollEnabled(false);
        drag(pager, 100, 700);
        assertEquals(2, container.getCurrentIndexPath().section);
    }

    @Test
    public void multidirectionalPagingShowsTheOtherPagerForEachOrientation() {
        // Set before locking, because onShow reads the flag when the container is shown.
        Sections.multidirectional = true;
        LockScreenManager.onLockRequested();
        Sections container = shownContainer();
        // Only one of the two pagers is attached at a time. The orientation that onShow sets
        // leaves pager attached and multidirectionalPager detached.
        assertSame(container.rootLayer, MultidirectionalLockScreenView.pager.getParent());
        assertNull(MultidirectionalLockScreenView.multidirectionalPager.getParent());

        // Changing the orientation swaps which pager sits in rootLayer.
        container.setOrientation(0);
        assertSame(container.rootLayer, MultidirectionalLockScreenView.multidirectionalPager.getParent());
        assertNull(MultidirectionalLockScreenView.pager.getParent());
    }

    @Test
    public void aRepeatedRefreshLeavesOneContainer() {
        LockScreenManager.onLockRequested();
        // A second refresh must replace the container rather than add another beside it. One child
        // in view_container is expected, and it is still the view manager's container.
        LockScreenViewManager.getInstance(app).refreshView();
        ViewGroup container = (ViewGroup) overlays().get(0).findViewById(R.id.view_container);
        assertEquals(1, container.getChildCount());
        assertSame(LockScreenViewManager.getInstance(app).getLockScreenView(), shownContainer());
    }

    @Test
    public void aBackPressReachesTheContainerOnce() {
        LockScreenManager.onLockRequested();
        // A down and an up for the back key form a single press, so each pair is expected to raise
        // the count by one, not two.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = KeyEvent.changeAction(down, KeyEvent.ACTION_UP);
        ScreenOptionView block = new ScreenOptionView(app);
        block.dispatchKeyEvent(down);
        block.dispatchKeyEvent(up);
        assertEquals(1, Sections.backPresses);

        // The hidden activity is a second route for the back key. It is expected to reach the same
        // container, bringing the count to 2.
        NbtLockScreenHiddenActivity hidden = Robolectric.buildActivity(NbtLockScreenHiddenActivity.class).setup().get();
        hidden.dispatchKeyEvent(down);
        hidden.dispatchKeyEvent(up);
        assertEquals(2, Sections.backPresses);
    }

    @Test
    public void drawerIgnoresTouchesInTheUpperTwoThirds() {
        LockScreenManager.onLockRequested();
        NbtLockScreenDrawerLayout drawer = LockScreenViewManager.getInstance(app).getDrawerLayout();
        // Uses the display height. Half the height falls in the ignored upper part and is refused,
        // while height - 1, the bottom row, is handled.
        int height = app.getSystemService(WindowManager.class).getDefaultDisplay().getHeight();
        assertFalse(drawer.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, height / 2f)));
        assertTrue(drawer.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, height - 1)));
    }

    @Test
    public void notificationFromASharingAppReachesTheCallbackWithThatAppsIcon() {
        // A share intent resolves to the test app, and that app is installed, so the
        // notification's package belongs to an app that can receive text shares.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, info);
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        final Drawable chatIcon = new ColorDrawable(Color.GREEN);
        // Resources keyed by the sharing app's package. getDrawable answers only the
        // notification's small-icon id, so the icon has to be looked up in that app's resources.
        ShadowPackageManager.resources.put("com.example.chat", new Resources(app.getAssets(), null, null) {
            @Override public Drawable getDrawable(int id) { return id == R.drawable.ic_notification ? chatIcon : null; }
        });
        // Creates the notification service, so getInstance below returns a live instance.
        Robolectric.setupService(NotificationService.class);
        // An array, because the anonymous callback can only capture effectively final locals but
        // still has to hand values back to the test.
        final Object[] got = new Object[3];
        NotificationServiceHelper.setCallback(new NotificationCallback() {
            @Override public void onNotification(int id, long postTime, String title, String packageName, String text,
                    PendingIntent pendingIntent, Bitmap bitmap, Drawable icon) {
                got[0] = title;
                got[1] = packageName;
                got[2] = icon;
            }
        });
        Notification notification = new Notification.Builder(app).setContentTitle("Anna").setContentText("hi")
                .setSmallIcon(R.drawable.ic_notification).build();
        NotificationService.getInstance().onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat",
                1, null, 0, 0, 0, notification, Process.myUserHandle(), 1000L));
        // Title, package and icon are checked. The icon must be the very drawable from the app's
        // resources, not a copy.
        assertEquals("Anna", got[0]);
        assertEquals("com.example.chat", got[1]);
        assertSame(chatIcon, got[2]);
    }
}
