/*
 * Checks the lock screen's controls through an instance of VideoContainerTest, whose setUp,
 * tearDown and helpers it calls by hand. setUp registers an accelerometer before delegating, so a
 * sensor exists when the lock screen starts, and tearDown delegates back. Tests slide the
 * indicator onto targets, click buttons, send headset broadcasts and accelerometer events, and
 * check the views and settings that follow. Several tests then unlock with onUnlockEvent(null),
 * change the stored videos, and show a fresh lock screen to check a second state.
 */
package com.braroto.videolockscreen.lockscreen;

import static com.braroto.videolockscreen.lockscreen.VideoContainerTest.await;
import static com.braroto.videolockscreen.lockscreen.VideoContainerTest.find;
import static com.braroto.videolockscreen.lockscreen.VideoContainerTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braroto.lockscreen.MultidirectionalViewPager;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.lockscreen.widget.NotificationWidget;
import com.braroto.videolockscreen.player.VideoPlayer;
import com.braroto.videolockscreen.ui.view.BlurImageView;
import com.braroto.videolockscreen.ui.view.IndicatorView;
import com.braroto.videolockscreen.ui.view.ProgressImageView;
import com.braroto.videolockscreen.ui.view.VideoSelectView;
import com.google.android.exoplayer.ExoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The lock screen's slide targets, mute, notification clearing, tilt, headset, tutorials, hint and banner. */
@RunWith(RobolectricTestRunner.class)
public class VideoContainerWidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final VideoContainerTest lock = new VideoContainerTest();

    @Before
    public void setUp() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Added before lock.setUp so the accelerometer is present when the lock screen is built;
        // tilt sends its events.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        lock.setUp();
    }

    @After
    public void tearDown() throws Exception {
        lock.tearDown();
    }

    /**
     * Drags from the indicator's offset point to the same offset over the target, asserts the
     * target is selected mid-drag, then lifts there.
     */
    private static void slide(VideoContainer container, int targetId) {
        View indicator = container.findViewById(R.id.view_indicator);
        View target = container.findViewById(targetId);
        float half = indicator.getWidth() / 2f;
        touch(indicator, MotionEvent.ACTION_DOWN, indicator.getX() + half, indicator.getY() + half);
        touch(indicator, MotionEvent.ACTION_MOVE, target.getX() + half, target.getY() + half);
        assertTrue(target.isSelected());
        touch(indicator, MotionEvent.ACTION_UP, target.getX() + half, target.getY() + half);
    }

    /**
     * Idles the main looper so receivers run before the next assertion.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts views of the type anywhere in the container; 0 means that view is not shown.
     */
    private <T extends View> int shown(VideoContainer container, Class<T> type) {
        return find(container, type, new ArrayList<>()).size();
    }

    /**
     * Returns the first TextView text equal to either tutorial string, or null when neither is on
     * screen.
     */
    private String tutorial(VideoContainer container) {
        for (TextView text : find(container, TextView.class, new ArrayList<>())) {
            String shown = text.getText().toString();
            if (shown.equals(app.getString(R.string.tutorial_long_press)) || shown.equals(app.getString(R.string.tutorial_menu))) {
                return shown;
            }
        }
        return null;
    }

    /**
     * Keeps the first keep videos in query order and deletes the rest: 0 deletes all, 1 leaves
     * one. The results are copied into an ArrayList first because Realm results are live and
     * shrink as rows are deleted.
     */
    private void removeStoredVideos(int keep) {
        lock.store(realm -> {
            List<YouTubeVideo> all = new ArrayList<>(realm.where(YouTubeVideo.class).findAll());
            for (YouTubeVideo video : all.subList(keep, all.size())) video.deleteFromRealm();
        });
    }

    @Test
    public void slidingOntoTheShareTargetOpensAChooserWithTheRecommendUrl() {
        // Sets ANDROID_ID so the expected recommend URL can contain it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        VideoContainer container = lock.screenOffAndOn();
        String id = container.getCurrentHolder().video.getYoutubeId();
        View indicator = container.findViewById(R.id.view_indicator);
        // Cleared so the next started activity is the chooser.
        shadowOf(app).clearNextStartedActivities();
        slide(container, R.id.view_share);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is recommend_text, a newline, then the recommend URL with the android id
        // and the current video id.
        assertEquals(app.getString(R.string.recommend_text) + "\nhttp://127.0.0.1:18083/recommend?android_id=a1b2&video=" + id,
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing also unlocks.
        assertTrue(lock.overlays().isEmpty());

        // A later tap on the indicator, with no slide, shares nothing.
        touch(indicator, MotionEvent.ACTION_DOWN, indicator.getX(), indicator.getY());
        touch(indicator, MotionEvent.ACTION_UP, indicator.getX(), indicator.getY());
        // Null means the tap started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void slidingOntoThePlayTargetPlaysOrWithNoStoredVideoOpensThePicker() throws Exception {
        VideoContainer container = lock.screenOffAndOn();
        // With stored videos, the play target starts playback and the lock screen stays.
        slide(container, R.id.img_action);
        assertTrue(container.getPlayer().isPlaying());
        assertFalse(lock.overlays().isEmpty());

        container.onUnlockEvent(null);
        // Unlocks before deleting every video, so the next lock screen starts with none.
        removeStoredVideos(0);
        VideoContainer empty = lock.screenOffAndOn();
        slide(empty, R.id.img_action);
        // With nothing stored, the play target opens one picker and the lock screen stays.
        assertEquals(1, shown(empty, VideoSelectView.class));
        assertFalse(lock.overlays().isEmpty());
    }

    /**
     * Reads VideoPlayer's private "muted" field through reflection; NoSuchFieldException fails the
     * test if it is renamed.
     */
    private static boolean muted(VideoPlayer player) throws Exception {
        Field muted = VideoPlayer.class.getDeclaredField("muted");
        muted.setAccessible(true);
        return muted.getBoolean(player);
    }

    @Test
    public void theMuteButtonTogglesThePlayerAndTheSetting() throws Exception {
        VideoContainer container = lock.screenOffAndOn();
        View mute = container.findViewById(R.id.btn_mute);
        // The lock screen starts muted: the button is selected and the player is muted.
        assertTrue(mute.isSelected() && muted(container.getPlayer()));
        mute.performClick();
        assertFalse(AppSettings.isMute(app));
        assertFalse(mute.isSelected());
        // The player's unmuted state is checked after resumePlayback.
        container.resumePlayback();
        assertFalse(muted(container.getPlayer()));

        mute.performClick();
        assertTrue(AppSettings.isMute(app));
        // Muting again is checked on the same player with no resumePlayback.
        assertTrue(muted(container.getPlayer()));
    }

    @Test
    public void theClearButtonEmptiesTheNotificationList() throws Exception {
        lock.enableNotifications();
        VideoContainer container = lock.screenOffAndOn();
        lock.postNotification("Anna");
        RecyclerView list = (RecyclerView) container.findViewById(R.id.recycler_view);
        NotificationWidget widget = find(container, NotificationWidget.class, new ArrayList<>()).get(0);
        // Waits for one row and a visible widget, both updated by posted work.
        await(() -> list.getChildCount() == 1 && widget.getVisibility() == View.VISIBLE);

        container.findViewById(R.id.btn_delete).performClick();
        // Clearing hides the widget and leaves the adapter with no items.
        await(() -> widget.getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Sends one accelerometer event with values {x, y, 0} to every registered listener.
     */
    private static void tilt(float x, float y) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, 0}).build());
    }

    @Test
    public void tiltingTurnsALandscapeVideoToFaceTheViewer() throws Exception {
        VideoContainer container = lock.screenOffAndOn();
        VideoHolder holder = container.getCurrentHolder();
        // Waits for a ready player and orientation 3 before any tilt.
        await(() -> lock.ready(container) && holder.textureView.getOrientation() == 3);

        // x=8, y=0.4 turns orientation to 1; x=-8, y=2 leaves it at 1; x=-8, y=0.4 turns it back
        // to 3.
        tilt(8, 0.4f);
        assertEquals(1, holder.textureView.getOrientation());
        tilt(-8, 2);
        assertEquals(1, holder.textureView.getOrientation());
        tilt(-8, 0.4f);
        assertEquals(3, holder.textureView.getOrientation());
    }

    private static void pressAndHold(VideoContainer container) throws InterruptedException {
        // Presses the cover once its image is loaded and waits for playback; no ACTION_UP follows,
        // so the press is held.
        BlurImageView cover = container.getCurrentHolder().blurView;
        await(() -> cover.getDrawable() != null);
        touch(cover, MotionEvent.ACTION_DOWN, 50, 50);
        await(() -> container.getPlayer().isPlaying());
    }

    @Test
    public void unpluggingTheHeadsetPausesPlayback() throws Exception {
        VideoContainer container = lock.screenOffAndOn();
        pressAndHold(container);

        // A plug (state 1) keeps playing; an unplug (state 0) pauses.
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertTrue(container.getPlayer().isPlaying());
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertFalse(container.getPlayer().isPlaying());
    }

    @Test
    public void theLongPressTutorialGoesOnPlayingThenTheMenuTutorialOnOpeningThePicker() throws Exception {
        VideoContainer container = lock.screenOffAndOn();
        // The first lock screen shows the long-press tutorial, and a press and hold removes it.
        assertEquals(app.getString(R.string.tutorial_long_press), tutorial(container));
        pressAndHold(container);
        assertNull(tutorial(container));

        container.onUnlockEvent(null);
        // The next lock screen shows the menu tutorial, and the select button removes it.
        VideoContainer next = lock.screenOffAndOn();
        assertEquals(app.getString(R.string.tutorial_menu), tutorial(next));
        next.findViewById(R.id.btn_select).performClick();
        assertNull(tutorial(next));

        next.onUnlockEvent(null);
        // With no videos and both tutorial flags reset, the menu tutorial is shown, not the
        // long-press one.
        removeStoredVideos(0);
        AppSettings.setTutorialLongTab(app, false);
        AppSettings.setTutorialMenu(app, false);
        assertEquals(app.getString(R.string.tutorial_menu), tutorial(lock.screenOffAndOn()));
    }

    @Test
    public void theSwipeHintShowsOnTheFirstOfTwoOrMoreVideos() {
        VideoContainer container = lock.screenOffAndOn();
        // The hint shows on the first of two pages and is gone after one swipe.
        assertEquals(1, shown(container, IndicatorView.class));
        VideoContainerTest.swipeUp(find(container, MultidirectionalViewPager.class, new ArrayList<>()).get(0));
        assertEquals(0, shown(container, IndicatorView.class));

        container.onUnlockEvent(null);
        // Keeps one video, so the next lock screen shows no hint.
        removeStoredVideos(1);
        VideoContainer single = lock.screenOffAndOn();
        assertEquals(0, shown(single, IndicatorView.class));
    }

    @Test
    public void theLoadingBannerShowsUntilThePlayerIsReady() throws Exception {
        VideoContainer container = lock.screenOffAndOn();
        // Right after resumePlayback the player is not yet ready, so the play slide happens while
        // it loads.
        container.resumePlayback();
        assertTrue(container.getPlayer().getPlaybackState() < ExoPlayer.STATE_READY);
        slide(container, R.id.img_action);
        assertEquals(1, shown(container, ProgressImageView.class));

        // The banner is gone once the player is ready.
        await(() -> lock.ready(container));
        assertEquals(0, shown(container, ProgressImageView.class));
    }
}
