/*
 * Drives the app's screens under Robolectric with a VideoServer stub. MainActivity's first-run
 * flow chooses a preferred video and turns the lock screen on. SettingActivity's rows toggle
 * settings or start system screens and share or mail intents, and LanguageSettingActivity applies
 * a locale and restarts. Screens are built with Robolectric controllers and then idled, so posted
 * work finishes. Taps and started activities are checked through the shadow application's queue of
 * started activities. Static lock screen state and SettingActivity's row indexes outlive a test in
 * the same process, so start resets the former and the notification test restores the latter.
 */
package com.braroto.videolockscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braroto.lockscreen.LockScreenManager;
import com.braroto.lockscreen.LockScreenViewManager;
import com.braroto.lockscreen.NbtLockScreenHiddenActivity;
import com.braroto.lockscreen.platform.SettingsPreferences;
import com.braroto.lockscreen.util.NotificationServiceHelper;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.catalogue.VideoServer;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.data.RealmHelper;
import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.lockscreen.VideoContainerTest;
import com.braroto.videolockscreen.service.LockscreenService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoServer server;

    @Before
    public void start() throws Exception {
        // Static lock screen state would otherwise carry over from the previous test in the same
        // process.
        VideoContainerTest.clearSingletons();
        LockScreenManager.setOverlayShown(false);
        LockScreenViewManager.clearInstance();
        server = new VideoServer(app.getString(R.string.video_api_url), new File("stubs/video-service-data"));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Writes a static field through reflection even when it is private. It is used to switch off
     * NotificationServiceHelper's serviceAvailable flag and then restore it.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void idle() {
        // Advances the main looper's clock by two seconds, running posted and delayed tasks due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() moves the activity through creation to the resumed state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        return main;
    }

    private Intent nextActivity() {
        // Consumes the next entry of the started-activity queue and fails if none is left.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private void assertLockRequested() {
        // The overlay flag alone is not enough; the hidden activity must also have been started.
        assertTrue(LockScreenManager.isOverlayShown());
        Intent hidden;
        do {
            hidden = nextActivity();
        } while (!NbtLockScreenHiddenActivity.class.getName().equals(hidden.getComponent().getClassName()));
    }

    /** Taps start, then the choice at index, and waits for PreferredVideoTask to complete setup. */
    private MainActivity chooseVideo(int index) throws Exception {
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.startPanel.getVisibility());
        // The first tap hides the start panel; the second, below, animates the video choices in.
        main.startButton.performClick();
        idle();
        assertEquals(View.GONE, main.startPanel.getVisibility());
        assertEquals("City", main.videoButtons[2].getText().toString());

        View choices = main.findViewById(R.id.view_preferred_video);
        main.startButton.performClick();
        assertNotNull(choices.getAnimation());

        // Cleared so that the assertions after the choice see only what the choice itself started.
        shadowOf(app).clearNextStartedActivities();
        main.videoButtons[index].performClick();
        // The setup finishes off the main thread. Sleeping gives it time and idling runs its
        // main-thread callbacks, for at most 100 rounds of 50 ms, about five seconds of real time,
        // until the start flag is set.
        for (int i = 0; i < 100 && !AppSettings.isStart(app); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(main.videoButtons[index].isSelected());
        assertTrue(AppSettings.isStart(app));
        return main;
    }

    @Test
    public void choiceStoresItsVideoEnablesTheLockScreenAndScreenOffShowsIt() throws Exception {
        // Finds the LockscreenService that the application's start requested and creates it, so it
        // is running when the later screen-off broadcast is sent.
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(LockscreenService.class.getName()));
        Robolectric.buildService(LockscreenService.class, service).create();

        MainActivity main = chooseVideo(2);
        assertEquals("city", AppSettings.getPreferredVideo(app));
        YouTubeVideo stored = RealmHelper.getRealm(app).where(YouTubeVideo.class).equalTo("youtubeId", "St7eetN1ght").findFirst();
        assertNotNull(stored);
        assertTrue(SettingsPreferences.isLockscreenEnabled(app));
        assertTrue(LockScreenManager.isActive());
        // The finished setup forwards to SettingActivity and finishes MainActivity.
        assertEquals(SettingActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertLockRequested();

        // Unlocking clears the overlay flag; a new screen-off must then request the lock screen
        // again.
        LockScreenManager.onUnlock();
        assertFalse(LockScreenManager.isOverlayShown());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertLockRequested();
    }

    @Test
    public void failedLoadShowsItsMessageAndSetupStillCompletes() throws Exception {
        // With the service stopped, loading the chosen video fails.
        server.stop();
        chooseVideo(0);
        // The failure is only reported as a toast; the lock screen is still enabled and requested.
        assertEquals(app.getString(R.string.video_select_add_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(SettingsPreferences.isLockscreenEnabled(app));
        assertLockRequested();
    }

    @Test
    public void laterLaunchForwardsToSettings() {
        // A start flag already set makes launch skip the setup.
        AppSettings.setStart(app, true);
        MainActivity main = launch();
        assertEquals(SettingActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    private ActivityController<SettingActivity> settings() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        idle();
        return controller;
    }

    private static SettingViewHolder row(SettingActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rec_list);
        // Returns null when no holder is bound at that position.
        return (SettingViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private Intent tap(SettingActivity activity, int position) {
        // Cleared first, so the returned intent, or null, comes from this tap alone.
        shadowOf(app).clearNextStartedActivities();
        row(activity, position).container.performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unwraps the intent that the chooser offers.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void eachSettingsRowDoesItsJob() {
        ActivityController<SettingActivity> controller = settings();
        SettingActivity activity = controller.get();
        // Seven rows while notification access is supported; the test below removes it and expects
        // six.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.rec_list)).getAdapter().getItemCount());

        // The first tap enables the lock screen and starts the hidden activity; the second turns
        // both off.
        assertEquals(NbtLockScreenHiddenActivity.class.getName(), tap(activity, 0).getComponent().getClassName());
        assertTrue(SettingsPreferences.isLockscreenEnabled(app));
        assertTrue(LockScreenManager.isActive());
        tap(activity, 0);
        assertFalse(SettingsPreferences.isLockscreenEnabled(app));
        assertFalse(LockScreenManager.isActive());

        // Without notification access the row opens its system screen and is off on return.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", tap(activity, 1).getAction());
        // Pausing and resuming stands in for returning from the system screen. Access is still
        // missing, so the row stays off.
        controller.pause().resume();
        idle();
        assertFalse(AppSettings.isNotificationEnabled(app));
        assertFalse(row(activity, 1).toggleSwitch.isChecked());
        // Lists the app's notification service as an enabled listener, after which the same row
        // turns on.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.braroto.lockscreen.NotificationService");
        tap(activity, 1);
        assertTrue(AppSettings.isNotificationEnabled(app));
        assertTrue(row(activity, 1).toggleSwitch.isChecked());

        // Read first so the check holds whatever value earlier code left.
        boolean recommend = AppSettings.isRecommendVideoEnabled(app);
        tap(activity, 2);
        assertEquals(!recommend, AppSettings.isRecommendVideoEnabled(app));

        // A fixed ANDROID_ID makes the invite link's last query value predictable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        Intent share = chosen(tap(activity, 3));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://127.0.0.1:18083/recommend?android_id=a1b2"));

        Intent email = chosen(tap(activity, 4));
        // For a mailto URI the scheme-specific part is the recipient address.
        assertEquals(app.getString(R.string.feedback_email), email.getData().getSchemeSpecificPart());
        // The mail body carries the app's version name and code.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("App: 1.1.4(32)"));

        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, tap(activity, 5).getAction());
        assertEquals(LanguageSettingActivity.class.getName(), tap(activity, 6).getComponent().getClassName());
    }

    @Test
    public void settingsKeepTheirValuesAcrossLeavingAndReturning() {
        // Recommendation starts off and the lock screen is turned on by tapping row 0. Both values
        // must survive a full stop and restart, in the stored settings and in the rows' switches.
        AppSettings.setRecommendVideoEnabled(app, false);
        ActivityController<SettingActivity> controller = settings();
        tap(controller.get(), 0);
        controller.pause().stop().restart().start().resume();
        idle();
        assertTrue(SettingsPreferences.isLockscreenEnabled(app));
        assertFalse(AppSettings.isRecommendVideoEnabled(app));
        assertTrue(row(controller.get(), 0).toggleSwitch.isChecked());
        assertFalse(row(controller.get(), 2).toggleSwitch.isChecked());
    }

    @Test
    public void feedbackWithNoEmailAppShowsASnackbar() {
        SettingActivity activity = settings().get();
        // Makes starting an activity that nothing resolves throw, which sends the feedback row to
        // its error path.
        shadowOf(app).checkActivities(true);
        tap(activity, 4);
        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.error_send_email)));
    }

    /**
     * Depth-first search for a TextView whose text equals text. A match that is not shown does not
     * end the search; other branches are still checked.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void notificationRowLeavesWithoutNotificationAccessSupport() throws Exception {
        // Without notification access support the notification row is dropped, so the rows below
        // it move up by one.
        setStatic(NotificationServiceHelper.class, "serviceAvailable", false);
        try {
            SettingActivity activity = settings().get();
            assertEquals(6, ((RecyclerView) activity.findViewById(R.id.rec_list)).getAdapter().getItemCount());
            assertEquals(app.getString(R.string.setting_turn_on_recommend_video), row(activity, 1).titleLabel.getText().toString());
            assertEquals(app.getString(R.string.setting_language), row(activity, 5).titleLabel.getText().toString());
        } finally {
            // The flag and SettingActivity's static row indexes are put back to the seven-row
            // layout, so later tests see it.
            setStatic(NotificationServiceHelper.class, "serviceAvailable", true);
            SettingActivity.ROW_COUNT = 7;
            SettingActivity.ROW_NOTIFICATION = 1;
            SettingActivity.ROW_RECOMMEND = 2;
            SettingActivity.ROW_INVITE = 3;
            SettingActivity.ROW_FEEDBACK = 4;
            SettingActivity.ROW_TURN_OFF = 5;
            SettingActivity.ROW_LANGUAGE = 6;
        }
    }

    @Test
    public void applyingKoreanKeepsItAndRestartsAtMainInKorean() {
        LanguageSettingActivity activity = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        idle();
        // The apply button stays hidden until a language row is tapped.
        assertEquals(View.GONE, activity.applyButton.getVisibility());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rec_list);
        SettingViewHolder korean = (SettingViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("한국어", korean.titleLabel.getText().toString());

        korean.container.performClick();
        assertEquals(View.VISIBLE, activity.applyButton.getVisibility());
        activity.applyButton.performClick();

        assertEquals("ko", AppSettings.getLocale(app).getLanguage());
        // Besides being stored, the locale is applied to the application's resources.
        assertEquals("ko", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent restart = nextActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must match exactly, so the restart replaces the whole task with the new
        // MainActivity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(activity.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The restarted screen already uses Korean strings.
        assertEquals("시작", main.startButton.getText().toString());
        VideoContainerTest.startLockScreen(app);
        TextView date = (TextView) new VideoContainerTest().screenOffAndOn().findViewById(R.id.lbl_date);
        Calendar today = Calendar.getInstance();
        // The month is zero-based in Calendar, hence the +1. DAY_OF_WEEK runs from 1 for Sunday,
        // so subtracting 1 indexes the string's first character on a Sunday. For example, a Sunday
        // on 5 March gives "3.5 " followed by that first character.
        assertEquals((today.get(Calendar.MONTH) + 1) + "." + today.get(Calendar.DAY_OF_MONTH) + " "
                + "일월화수목금토".charAt(today.get(Calendar.DAY_OF_WEEK) - 1), date.getText().toString());
    }
}
