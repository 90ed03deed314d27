/*
 * Drives the lock screen end to end under Robolectric. setUp resets process-wide statics, starts a
 * stub VideoServer, prepares two videos and creates LockscreenService. Each test then sends
 * screen-off and screen-on broadcasts, takes the VideoContainer from the single drawer-layout
 * overlay the window manager holds, and acts on it with synthetic touches, Realm writes and posted
 * notifications. The helpers await, find, touch, swipeUp and startLockScreen are public static,
 * and VideoContainerWidgetsTest also drives an instance of this class through setUp, tearDown and
 * the instance helpers. clearSingletons must run both before and after each test, and
 * startLockScreen needs the started-service queue to hold a LockscreenService intent.
 */
package com.braroto.videolockscreen.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braroto.lockscreen.BlockWindowManager;
import com.braroto.lockscreen.LockScreenConfig;
import com.braroto.lockscreen.LockScreenManager;
import com.braroto.lockscreen.LockScreenViewManager;
import com.braroto.lockscreen.MultidirectionalViewPager;
import com.braroto.lockscreen.NbtLockScreenDrawerLayout;
import com.braroto.lockscreen.NotificationService;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.catalogue.VideoServer;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.data.RealmHelper;
import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.player.LoopbackServer;
import com.braroto.videolockscreen.player.VideoCache;
import com.braroto.videolockscreen.player.VideoPlayerTest;
import com.braroto.videolockscreen.service.LockscreenService;
import com.braroto.videolockscreen.util.VideoQuality;
import com.braroto.videolockscreen.util.YouTubeInfo;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class VideoContainerTest {
    /**
     * The two ids every test starts with; tests find "the other" video by comparing the current id
     * with these two.
     */
    private static final String FOREST = "qfd048Y1W2c";
    private static final String CAT = "kT3nCatW1nd";

    /**
     * All broadcasts, system services and started services and activities in these tests go
     * through this one Application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in setUp and stopped in tearDown, so its lifetime is a single test.
     */
    private VideoServer server;

    /** Process-wide singletons keep a test's application: each test starts and ends without them. */
    public static void clearSingletons() throws Exception {
        // Each row is {class, name of a private static field}; getDeclaredField throws
        // NoSuchFieldException if a field is renamed, so setUp fails loudly instead of leaving
        // state behind.
        for (Object[] singleton : new Object[][]{{RealmHelper.class, "configuration"}, {BlockWindowManager.class, "instance"},
                {VideoCache.class, "proxyCache"}, {VideoCache.class, "exoCache"}}) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            // The target object is null because every listed field is static.
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before anything else so no static left by an earlier test is picked up by this one.
        clearSingletons();
        // The stub answers the address in R.string.video_api_url from files under
        // stubs/video-service-data, a path relative to the working directory.
        server = new VideoServer(app.getString(R.string.video_api_url), new File("stubs/video-service-data"));
        // Both ids must fetch and prepare, so every test starts with two stored videos; the page
        // count, swipe and "other video" tests rely on exactly two.
        assertTrue(YouTubeInfo.prepareVideo(app, YouTubeInfo.fetchVideo(FOREST)));
        assertTrue(YouTubeInfo.prepareVideo(app, YouTubeInfo.fetchVideo(CAT)));

        // Runs last, after the videos exist, so the first lock screen has pages to show.
        startLockScreen(app);
    }

    /** Sets the lock screen up as the app does, with VideoContainer, and creates its service. */
    public static void startLockScreen(Application app) {
        // Overlay drawing is allowed so the lock screen can add its window.
        ShadowSettings.setCanDrawOverlays(true);
        // The view manager and the shown-overlay flag are reset so nothing from an earlier lock
        // screen carries over.
        LockScreenViewManager.clearInstance();
        LockScreenManager.setOverlayShown(false);
        // Tells the lock screen library which container class to build inside its overlay.
        LockScreenConfig.getInstance(app).setContainerName(VideoContainer.class);
        LockScreenManager.setActive(true);
        Intent start;
        // Other services may be queued first; the loop drains the queue until it reaches the
        // LockscreenService intent. If the queue runs out first, getNextStartedService returns
        // null and start.getComponent() throws NullPointerException, failing the test.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(LockscreenService.class.getName()));
        // Only create() is run on the service; onStartCommand is not called.
        Robolectric.buildService(LockscreenService.class, start).create();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        clearSingletons();
    }

    /**
     * Keeps only the window-manager views that are NbtLockScreenDrawerLayout; an empty list means
     * no lock screen is shown.
     */
    public List<View> overlays() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            if (view instanceof NbtLockScreenDrawerLayout) views.add(view);
        }
        return views;
    }

    /** Turns the screen off, which shows the lock screen, and on again, as before using it. */
    public VideoContainer screenOffAndOn() {
        // The main looper is idled only after both broadcasts, so the receivers handle off and on
        // in that order before the overlay is looked up.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = overlays();
        // Exactly one overlay is required; two would mean an earlier lock screen was never
        // removed.
        assertEquals(1, views.size());
        // The container is the first child of the library's view_container inside the overlay.
        return (VideoContainer) ((ViewGroup) views.get(0).findViewById(com.braroto.lockscreen.R.id.view_container)).getChildAt(0);
    }

    /**
     * Polls at most 1000 times; each round sleeps 10 ms of real time, so background threads such
     * as network loading can progress, and advances the main looper clock by 10 ms so delayed
     * posts run. The bound is about 10 s of each, after which assertTrue fails without a message.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first and pre-order: a view is added before its children, so get(0) is the outermost
     * match. The caller's list is filled and returned.
     */
    public static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /**
     * Down time and event time are both now and the meta state is 0; the event is dispatched
     * synchronously.
     */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Down at y=450, moves to 300 and 100, up at 100: a 350-pixel upward drag at x=100, with 10 ms
     * of looper time after each event so the pager measures a velocity and finishes its scroll.
     */
    public static void swipeUp(View pager) {
        int[] ys = {450, 300, 100, 100};
        for (int i = 0; i < 4; i++) {
            // i=0 sends ACTION_DOWN, i=3 ACTION_UP, and i=1 and 2 ACTION_MOVE.
            touch(pager, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[i]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Returns null once the video is deleted, which failCurrentStream waits for.
     */
    private YouTubeVideo stored(String id) {
        return RealmHelper.getRealm(app).where(YouTubeVideo.class).equalTo("youtubeId", id).findFirst();
    }

    /**
     * executeTransaction runs the change and commits it on the calling thread before returning.
     */
    public void store(Realm.Transaction change) {
        RealmHelper.getRealm(app).executeTransaction(change);
    }

    /**
     * Also false while the player is null, as after screen-off releases it.
     */
    public boolean ready(VideoContainer container) {
        return container.getPlayer() != null && container.getPlayer().getPlaybackState() == ExoPlayer.STATE_READY;
    }

    @Test
    public void screenOffShowsAPagePerStoredVideoToSwipeBetween() throws Exception {
        VideoContainer container = screenOffAndOn();
        // One section per stored video, two after setUp.
        assertEquals(2, container.getSectionCount());
        MultidirectionalViewPager pager = find(container, MultidirectionalViewPager.class, new ArrayList<>()).get(0);
        // Each page has its own blurred cover, so two covers for two videos.
        assertEquals(2, find(pager, com.braroto.videolockscreen.ui.view.BlurImageView.class, new ArrayList<>()).size());
        TextView copyright = (TextView) container.findViewById(R.id.lbl_copyright);
        assertTrue(copyright.getText().toString().contains(container.getCurrentHolder().video.getChannelTitle()));

        String first = container.getCurrentHolder().video.getYoutubeId();
        swipeUp(pager);
        // One upward swipe moves the current index from 0 to 1, and the holder now shows the other
        // video.
        assertEquals(1, container.getCurrent());
        assertFalse(first.equals(container.getCurrentHolder().video.getYoutubeId()));
    }

    @Test
    public void anAddedVideoComesFirstWithItsAspectRatioAndTheSelectedOneStaysSelected() throws Exception {
        VideoContainer container = screenOffAndOn();
        swipeUp(find(container, MultidirectionalViewPager.class, new ArrayList<>()).get(0));
        String selected = container.getCurrentHolder().video.getYoutubeId();
        // A third video is prepared mid-test, after the lock screen is shown.
        String dawn = "D7mC1tyDawn";
        assertTrue(YouTubeInfo.prepareVideo(app, YouTubeInfo.fetchVideo(dawn)));

        // The test expects the added video at holder index 0, ahead of the two existing ones.
        container.addVideo(dawn, true);
        // Lets the posted UI updates for the new video run.
        shadowOf(Looper.getMainLooper()).idle();
        VideoHolder added = container.getHolders().get(0);
        assertEquals(dawn, added.video.getYoutubeId());
        assertEquals(stored(dawn).getAspectRatio(), added.aspectRatio, 1e-6);
        // The selected video stays current by id even though the insert at index 0 moves it one
        // index later.
        assertEquals(selected, container.getCurrentHolder().video.getYoutubeId());
    }

    @Test
    public void screenOffReleasesThePlayerAndScreenOnBuildsItAgain() {
        VideoContainer container = screenOffAndOn();
        assertTrue(container.getPlayer() != null);
        // Screen-off alone sets the player to null, and screen-on creates a new one in the same
        // container.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, container.getPlayer());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.getPlayer() != null);
    }

    @Test
    public void pressingTheCoverPlaysAndReleasingPauses() throws Exception {
        VideoContainer container = screenOffAndOn();
        VideoHolder holder = container.getCurrentHolder();
        // The press comes only once the player is ready and the cover image has loaded, so the
        // page is fully set up.
        await(() -> ready(container) && holder.blurView.getDrawable() != null);

        touch(holder.blurView, MotionEvent.ACTION_DOWN, 50, 50);
        await(() -> container.getPlayer().isPlaying());
        // The video surface is shown while playing.
        assertEquals(View.VISIBLE, holder.textureView.getVisibility());
        // Pressing records the long-press tutorial setting.
        assertTrue(AppSettings.isTutorialLongTab(app));

        touch(holder.blurView, MotionEvent.ACTION_UP, 50, 50);
        // Checked with no await: the release pauses at once.
        assertFalse(container.getPlayer().isPlaying());
        // The slide widget is enabled again after the release.
        assertTrue(find(container, com.braroto.videolockscreen.lockscreen.widget.SlideUnlockWidget.class,
                new ArrayList<>()).get(0).isEnabled());
    }

    @Test
    public void slidingTheIndicatorOntoTheUnlockTargetUnlocks() {
        VideoContainer container = screenOffAndOn();
        View indicator = container.findViewById(R.id.view_indicator);
        View unlock = container.findViewById(R.id.img_unlock);
        // Touches land half the indicator's width in from its top-left corner, its centre if it is
        // square; over the target the same offset puts the finger where the indicator's centre
        // would cover it.
        float half = indicator.getWidth() / 2f;
        touch(indicator, MotionEvent.ACTION_DOWN, indicator.getX() + half, indicator.getY() + half);
        touch(indicator, MotionEvent.ACTION_MOVE, unlock.getX() + half, unlock.getY() + half);
        // While the finger is over the target, the target is selected but the lock screen is still
        // shown; only the up unlocks.
        assertTrue(unlock.isSelected());
        assertFalse(overlays().isEmpty());

        touch(indicator, MotionEvent.ACTION_UP, unlock.getX() + half, unlock.getY() + half);
        // Unlocking removes the overlay and clears the manager's shown flag.
        assertTrue(overlays().isEmpty());
        assertFalse(LockScreenManager.isOverlayShown());
    }

    /** Turns notifications on for the lock screen shown next, with an installed chat app to post them. */
    public void enableNotifications() {
        // Registers com.example.chat as a text/plain ACTION_SEND handler in the package manager,
        // so the chat app appears installed.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, info);
        // NotificationService is created here, before postNotification reaches it through
        // NotificationService.getInstance().
        Robolectric.setupService(NotificationService.class);
        // Set before the lock screen is shown, since the tests call this before screenOffAndOn.
        AppSettings.setNotificationEnabled(app, true);
    }

    public void postNotification(String name) {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/chat/" + name));
        Notification notification = new Notification.Builder(app).setContentTitle(name).setContentText("hi " + name)
                .setSmallIcon(com.braroto.lockscreen.R.drawable.ic_notification)
                .setContentIntent(PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE)).build();
        // Both the id and the post time come from the name's length: "Anna" gets id 4 and now +
        // 20000 ms, "Ben" id 3 and now + 15000 ms.
        NotificationService.getInstance().onNotificationPosted(new StatusBarNotification("com.example.chat",
                "com.example.chat", name.length(), null, 0, 0, 0, notification, Process.myUserHandle(),
                System.currentTimeMillis() + name.length() * 5000L));
    }

    @Test
    public void postedNotificationsListNewestFirstAndATapSendsItsIntentAndUnlocks() throws Exception {
        enableNotifications();
        VideoContainer container = screenOffAndOn();

        // Anna is posted before Ben.
        for (String name : new String[]{"Anna", "Ben"}) {
            postNotification(name);
        }
        RecyclerView list = (RecyclerView) container.findViewById(R.id.recycler_view);
        // The list fills through posted work, so the test waits for both rows.
        await(() -> list.getChildCount() == 2);
        View newest = list.getChildAt(0);
        // Ben, posted second, is the top row.
        assertEquals("Ben", ((TextView) newest.findViewById(R.id.lbl_title)).getText().toString());

        // Cleared so the next started activity is the one the tap starts.
        shadowOf(app).clearNextStartedActivities();
        newest.performClick();
        // The started activity carries the Uri set in postNotification.
        assertEquals(Uri.parse("http://localhost/chat/Ben"), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void theClockShowsTodaysWeekday() {
        VideoContainer container = screenOffAndOn();
        Date now = new Date();
        TextView date = (TextView) container.findViewById(R.id.lbl_date);
        // Month and day without leading zeros, a dot, then the short US weekday, for the current
        // date.
        assertEquals(new SimpleDateFormat("M.d EEE", Locale.US).format(now), date.getText().toString());
    }

    @Test
    public void aServedVideoPlaysToReadyAndItsAspectRatioIsStored() throws Exception {
        // Every stored ratio is set to 1 first, so the wait below sees a change only once playback
        // writes the measured ratio.
        store(realm -> {
            for (YouTubeVideo video : realm.where(YouTubeVideo.class).findAll()) video.setAspectRatio(1);
        });
        VideoContainer container = screenOffAndOn();
        await(() -> ready(container));
        String id = container.getCurrentHolder().video.getYoutubeId();
        // Waits for playback to store a ratio other than 1.
        await(() -> stored(id).getAspectRatio() != 1);

        MediaFormat format = container.getPlayer().getTrackFormat(0, container.getPlayer().getSelectedTrack(0));
        // The stored ratio equals width over height of the selected video track, within 1e-6.
        assertEquals((float) format.width / format.height, stored(id).getAspectRatio(), 1e-6);
    }

    @Test
    public void theBestTrackThatFitsTheScreenIsPickedByTheVideoQuality() throws Exception {
        // try-with-resources closes the stream server after all qualities.
        try (LoopbackServer streams = new LoopbackServer()) {
            // {width, height, bytes of 100 ms}: 0.4, 0.8, 2 and 2.4 Mbit/s; the last is wider than the screen.
            String url = streams.serve("/tracks.mp4", VideoPlayerTest.mp4(new int[]{160, 90, 5000},
                    new int[]{240, 135, 10000}, new int[]{320, 180, 25000}, new int[]{640, 360, 30000}), true);
            // Each quality points all stored videos at the same served file with play type 1, then
            // shows a fresh lock screen.
            for (VideoQuality quality : VideoQuality.values()) {
                store(realm -> {
                    for (YouTubeVideo video : realm.where(YouTubeVideo.class).findAll()) {
                        video.setUrl(url);
                        video.setPlayType(1);
                        video.setQuality(quality);
                    }
                });
                VideoContainer container = screenOffAndOn();
                await(() -> ready(container));
                // NORMAL must select track 1 (240x135) and every other quality track 2 (320x180);
                // the 640-wide track 3 is never selected.
                assertEquals(quality == VideoQuality.NORMAL ? 1 : 2, container.getPlayer().getSelectedTrack(0));
                // Unlocks between rounds so the next screenOffAndOn finds exactly one overlay.
                container.onUnlockEvent(null);
            }
        }
    }

    /** Points the current video at a stream that answers 404, and waits until it is dropped and reported. */
    private void failCurrentStream(VideoContainer container) throws Exception {
        // The holder's own video object is edited directly, not through a Realm transaction.
        YouTubeVideo failing = container.getCurrentHolder().video;
        String id = failing.getYoutubeId();
        // Replaces everything after /stream/ up to the query string with gone.mp4; the character
        // class stops at "?", so the query is kept.
        failing.setUrl(failing.getUrl().replaceAll("/stream/[^?]*", "/stream/gone.mp4"));
        // Play type 1, as the track-selection test uses with a direct URL.
        failing.setPlayType(1);
        // Restarts playback so the edited URL is requested.
        container.resumePlayback();

        // Waits until the failed video is deleted from Realm.
        await(() -> stored(id) == null);
        Intent report;
        // Drains started services until one carries the failed id in its "id" extra; if the queue
        // empties first, report is null and getAction() throws, failing the test.
        do {
            report = shadowOf(app).getNextStartedService();
        } while (report != null && !id.equals(report.getStringExtra("id")));
        assertTrue(report.getAction().endsWith("ACTION_YOUTUBE_FAIL"));
    }

    @Test
    public void aStreamThatAnswers404IsDroppedAndReportedAndTheOtherVideoPlaysUnfetched() throws Exception {
        VideoContainer container = screenOffAndOn();
        await(() -> ready(container));
        // Whichever of the two ids is not current.
        String other = container.getCurrentHolder().video.getYoutubeId().equals(FOREST) ? CAT : FOREST;
        // The marker &kept=1 lets the last assertion show this URL was kept, not replaced by a new
        // fetch.
        String otherUrl = stored(other).getUrl() + "&kept=1";
        store(realm -> stored(other).setUrl(otherUrl));
        failCurrentStream(container);

        // After the drop, the container moves to the other video and plays it to ready.
        await(() -> ready(container) && container.getCurrentHolder().video.getYoutubeId().equals(other));
        assertEquals(1, container.getSectionCount());
        assertEquals(otherUrl, stored(other).getUrl());
    }

    @Test
    public void aLoneVideoWhoseStreamFailsIsDroppedAndReported() throws Exception {
        // CAT is deleted before the lock screen is shown, leaving FOREST as the only page.
        store(realm -> stored(CAT).deleteFromRealm());
        VideoContainer container = screenOffAndOn();
        await(() -> ready(container));
        failCurrentStream(container);
        // Dropping the only video leaves no sections.
        assertEquals(0, container.getSectionCount());
    }
}
