/*
 * Runs the video catalogue code against a VideoServer stub serving files from
 * stubs/video-service-data at the app's API URL. It covers listing and searching, the
 * recommendation update that TaskService runs after app start, preparing and storing a video with
 * its stream and cover, unknown ids, script evaluation on the main thread, failure reports and the
 * install referrer. Background work is run synchronously: queued TaskService intents are popped
 * with nextTask and handled with run. The stored state is then read back through Realm.
 */
package com.braroto.videolockscreen.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.catalogue.VideoServer;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.data.RealmHelper;
import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.lockscreen.VideoContainerTest;
import com.braroto.videolockscreen.util.JsEvaluator;
import com.braroto.videolockscreen.util.VideoApi;
import com.braroto.videolockscreen.util.VideoQuality;
import com.braroto.videolockscreen.util.YouTubeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCatalogueTest {
    /**
     * The path is relative to the working directory. The cover test compares stored bytes against
     * a file here.
     */
    private static final File DATA = new File("stubs/video-service-data");

    private final Application app = RuntimeEnvironment.getApplication();
    private VideoServer server;
    private Intent startedByApp;

    @Before
    public void start() throws Exception {
        // What the application's start asked of TaskService: the recommendations' update.
        startedByApp = nextTask();
        // RealmHelper keeps its configuration for the process; each test opens this test's file.
        VideoContainerTest.clearSingletons();
        server = new VideoServer(app.getString(R.string.video_api_url), DATA);
    }

    @After
    public void stop() {
        // Stops the server that start creates before each test.
        server.stop();
    }

    /**
     * Keeps the list's order, so assertions also check the order of results.
     */
    private static List<String> ids(List<YouTubeVideo> videos) {
        List<String> ids = new ArrayList<>();
        for (YouTubeVideo video : videos) {
            ids.add(video.getYoutubeId());
        }
        return ids;
    }

    /**
     * Gives null when no video with that id is stored; the unknown-id test relies on this.
     */
    private YouTubeVideo stored(String youtubeId) {
        return RealmHelper.getRealm(app).where(YouTubeVideo.class).equalTo("youtubeId", youtubeId).findFirst();
    }

    private Intent nextTask() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(TaskService.class.getName()));
        return intent;
    }

    private static void run(Intent intent) {
        // handleIntent runs the task on the test thread, so its effects are visible as soon as run
        // returns.
        Robolectric.buildIntentService(TaskService.class, intent).create().handleIntent();
    }

    @Test
    public void listsSearchesAndDefaultsOfThePreferredVideo() {
        // A null query gives the default list, in server order.
        assertEquals(Arrays.asList("qfd048Y1W2c", "kT3nCatW1nd", "St7eetN1ght", "F0restS1gnd", "D7mC1tyDawn"),
                ids(VideoApi.getVideos(app, null)));

        // The upper-case term still matches the title "Cat at the window".
        List<YouTubeVideo> found = VideoApi.getVideos(app, "CAT window");
        assertEquals(Arrays.asList("kT3nCatW1nd"), ids(found));
        assertEquals("Cat at the window", found.get(0).getTitle());
        assertEquals("Animal Channel", found.get(0).getChannelTitle());
        assertTrue(found.get(0).getThumbnailUrl().endsWith("/image/cat_thumb.jpg"));
        // No match gives an empty list, not null.
        assertTrue(VideoApi.getVideos(app, "desert").isEmpty());

        AppSettings.setPreferredVideo(app, "city");
        // With "city" preferred, the defaults hold only the street video, although a "city" search
        // also finds the dawn video.
        assertEquals(Arrays.asList("St7eetN1ght"), ids(VideoApi.getDefaultVideos(app)));
    }

    @Test
    public void appStartStoresTheRecommendedVideosNotYetStored() {
        // Stores the cat video first at its own quality, so the update meets one video it has
        // already stored.
        assertTrue(YouTubeInfo.prepareVideo(app, YouTubeInfo.fetchVideo("kT3nCatW1nd")));

        run(startedByApp);

        YouTubeVideo street = stored("St7eetN1ght");
        // The play type differs by path: 3 here, 1 after a direct prepareVideo and 2 after a
        // referrer.
        assertEquals(3, street.getPlayType());
        assertEquals(VideoQuality.HIGH, street.getQuality());
        // The one already stored is left as it was, at its own quality.
        assertEquals(VideoQuality.NORMAL, stored("kT3nCatW1nd").getQuality());
        assertTrue(AppSettings.getLastUpdateRecommendTime(app) > 0);
    }

    @Test
    public void prepareVideoStoresTheStreamItsQualityAllowsAndTheCover() throws Exception {
        YouTubeVideo video = YouTubeInfo.fetchVideo("qfd048Y1W2c");
        assertTrue(YouTubeInfo.prepareVideo(app, video));

        YouTubeVideo saved = stored("qfd048Y1W2c");
        // At the default quality the 96x54 stream is chosen; its URL carries a query string. The
        // first argument prints the URL if the check fails.
        assertTrue(saved.getUrl(), saved.getUrl().contains("/stream/forest_96x54.mp4?"));
        assertFalse(saved.isUrlExpired());
        assertEquals(1, saved.getPlayType());
        // The ratio follows the chosen stream's size: 96 / 54 is about 1.778.
        assertEquals(96 / 54f, saved.getAspectRatio(), 1e-6);
        assertEquals("Forest morning", saved.getTitle());
        assertArrayEquals(Files.readAllBytes(new File(DATA, "forest_cover.jpg").toPath()),
                Files.readAllBytes(new File(saved.getCoverImagePath()).toPath()));
        // The cover is copied into the app's files directory as <id>_cover.dat.
        assertEquals(new File(app.getFilesDir(), "qfd048Y1W2c_cover.dat").getPath(), saved.getCoverImagePath());

        video.setQuality(VideoQuality.HIGH);
        // Preparing again after raising the quality replaces the stored URL with the 160x90
        // stream.
        assertTrue(YouTubeInfo.prepareVideo(app, video));
        assertTrue(stored("qfd048Y1W2c").getUrl().contains("/stream/forest_160x90.mp4?"));
    }

    @Test
    public void unknownVideoHasNoDetailsNoStreamsAndIsNotStored() {
        assertNull(YouTubeInfo.fetchVideo("unknownId00"));
        assertTrue(YouTubeInfo.getStreams(app, "unknownId00").isEmpty());
        // A video whose details and streams are missing is refused and nothing is stored.
        assertFalse(YouTubeInfo.prepareVideo(app, new YouTubeVideo("unknownId00", "t", "c", "x", "y")));
        assertNull(stored("unknownId00"));
    }

    @Test
    public void aScriptEvaluatedOnTheMainThreadGivesNullWithoutWaiting() {
        long start = System.currentTimeMillis();
        assertNull(JsEvaluator.evaluateScript(app, "\"sig\""));
        // The 10-second bound fails the test if evaluation blocks waiting for a result.
        assertTrue(System.currentTimeMillis() - start < 10000);
    }

    @Test
    public void reportedVideoLeavesTheLists() {
        TaskService.reportVideoFailure(app, "St7eetN1ght");
        // The report only queues a TaskService intent; nothing changes until it is handled here.
        run(nextTask());

        assertFalse(ids(VideoApi.getVideos(app, null)).contains("St7eetN1ght"));
        assertEquals(Arrays.asList("D7mC1tyDawn"), ids(VideoApi.getVideos(app, "city")));
        // The push recommendations lose the street video too and keep the cat.
        assertEquals(Arrays.asList("kT3nCatW1nd"), ids(VideoApi.getPushRecommendedVideos(app)));
        AppSettings.setPreferredVideo(app, "city");
        // The preferred category's only default was the reported video, so the defaults become
        // empty.
        assertTrue(VideoApi.getDefaultVideos(app).isEmpty());
    }

    @Test
    public void referrerWithAVideoEndsWithThatVideoStored() throws Exception {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", URLEncoder.encode("utm_source=invite&video=kT3nCatW1nd", "UTF-8")));
        // Idling the main looper delivers the broadcast, whose receiver queues the TaskService
        // intent run next.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        run(nextTask());

        YouTubeVideo cat = stored("kT3nCatW1nd");
        assertEquals(2, cat.getPlayType());
        // The ratio follows the stored stream's size: 64 / 48 is about 1.333.
        assertEquals(64 / 48f, cat.getAspectRatio(), 1e-6);
        assertTrue(new File(cat.getCoverImagePath()).isFile());
    }
}
