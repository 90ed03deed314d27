/*
 * Tests VideoPlayer against LoopbackServer. play wraps a renderer source in a new player whose
 * event and error listeners are one dynamic proxy logging each call as text into events, then
 * prepares it; tests poll that log and the player's state. One test plays a real MP4 through the
 * VideoCache proxy to ready, to its end and after a seek; another checks the DRM licence refusal.
 * mp4 and box build minimal MP4 bytes, which VideoContainerTest also serves for track selection.
 */
package com.braroto.videolockscreen.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a test instance per test, so each test gets its own server, closed in
     * tearDown.
     */
    private final LoopbackServer server;
    /** Each listener call as "method [args]". */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private VideoPlayer player;

    public VideoPlayerTest() throws Exception {
        server = new LoopbackServer();
    }

    @After
    public void tearDown() {
        if (player != null) player.release();
        server.close();
    }

    private VideoPlayer play(RendererBuilder source) {
        // Logs the method name then Arrays.toString of its arguments, for example
        // "onPlayerStateChanged [false, 3]"; the value of events.add is the proxy's return value.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerEventListener.class, PlayerErrorListener.class},
                (proxy, method, args) -> events.add(method.getName() + " " + Arrays.toString(args)));
        player = new VideoPlayer(source);
        player.setListener((PlayerEventListener) listener);
        player.setErrorListener((PlayerErrorListener) listener);
        // Listeners are set before prepare so the first state changes are logged.
        player.prepare();
        return player;
    }

    /**
     * Unlike VideoContainerTest.await, only runs due looper work and never advances its clock; on
     * failure the message is the event log.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), condition.getAsBoolean());
    }

    /**
     * Prefix match, so a prefix can include leading arguments as well as the method name.
     */
    private boolean saw(String prefix) {
        for (String event : events) if (event.startsWith(prefix)) return true;
        return false;
    }

    @Test
    public void playsACachedStreamToReadyReportsItsSizeThenEndsAndLoops() throws Exception {
        // tiny.mp4: ffmpeg's testsrc (96x54, 5 fps, 1 s, x264) and a sine (AAC, 8 kHz), moov at the end.
        String url = server.serve("/tiny.mp4", Files.readAllBytes(Paths.get("src/test/data/tiny.mp4")), true);
        // As the lock screen plays a video of play type 3.
        play(new ExoRendererSource(context, "test", Uri.parse(VideoCache.getProxyUrl(context, url, "tiny"))));
        // Waits for the logged state 4 with playWhenReady false; the state 3 log must also have
        // appeared before it.
        await(() -> saw("onPlayerStateChanged [false, 4]"));

        assertTrue(saw("onPlayerStateChanged [false, 3]"));
        // The logged size begins with the file's 96x54 picture.
        assertTrue(events.toString(), saw("onVideoSizeChanged [96, 54, 0, 1.0]"));
        // Renderer indexes 0 and 1 each have one track.
        assertEquals(1, player.getTrackCount(0));
        assertEquals(1, player.getTrackCount(1));
        MediaFormat video = player.getTrackFormat(0, 0);
        // 1000000 µs is the video's 1 s length.
        assertEquals(1000000, video.durationUs);
        // Bitrate must fall between 5000 and 20000 bit/s.
        assertTrue(video.toString(), video.bitrate > 5000 && video.bitrate < 20000);
        // Playing through the proxy writes proxy/tiny under the cache directory, named by
        // getProxyUrl's last argument.
        assertTrue(new File(context.getCacheDir(), "proxy/tiny").isFile());

        // The sound track (1.128 s) outlasts the picture, and the player plays both to the end.
        int durationMs = player.getPlayerControl().getDuration();
        assertEquals(1128, durationMs);
        player.setPlayWhenReady(true);
        // Advancing to 1 ms before the end keeps the state ready; 1 ms more ends playback with the
        // position equal to the 1128 ms duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(durationMs - 1));
        assertEquals(ExoPlayer.STATE_READY, player.getPlaybackState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(ExoPlayer.STATE_ENDED, player.getPlaybackState());
        assertEquals(durationMs, player.getCurrentPosition());
        // Seeking to 0 returns to ready at once, and 400 ms of looper time moves the position to
        // 400.
        player.seekTo(0);
        assertEquals(ExoPlayer.STATE_READY, player.getPlaybackState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(400, player.getCurrentPosition());
    }

    @Test
    public void aDrmVideoIsRefusedItsLicence() throws Exception {
        // One 320x180 track with one 1000-byte sample.
        String url = server.serve("/drm.mp4", mp4(new int[]{320, 180, 1000}), true);
        play(new DrmCachedVideoSource(context, url, "test", "drm", new DrmProvider("drm", "")));
        await(() -> saw("onError"));

        // The renderer error names the provider "drm", and a player error follows.
        assertTrue(events.toString(), saw("onRendererError [java.io.IOException: Licence refused for drm"));
        assertTrue(saw("onPlayerError"));
    }

    /** An MP4 header for video tracks {width, height, bytes}, each one sample of 100 ms, after its data. */
    public static byte[] mp4(int[]... tracks) {
        // traks collects each track's trak box, and total sums the sample sizes for one
        // zero-filled mdat.
        ByteArrayOutputStream traks = new ByteArrayOutputStream();
        int total = 0;
        for (int[] t : tracks) {
            total += t[2];
            // tkhd holds 76 zero bytes then width and height shifted left 16, as 16.16 fixed
            // point; mdhd gives timescale 1000 and duration 100, which is 100 ms; stsz gives a
            // sample size of t[2] and a count of 1.
            traks.writeBytes(box("trak",
                    box("tkhd", new byte[76], t[0] << 16, t[1] << 16),
                    box("mdia",
                            box("mdhd", 0, 0, 0, 1000, 100, 0),
                            box("hdlr", 0, 0, "vide", 0, 0, 0),
                            box("minf", box("stbl",
                                    box("stsd", 0, 1, box("avc1", new byte[78])),
                                    box("stsz", 0, t[2], 1))))));
        }
        // An empty type concatenates ftyp (brand isom, minor version 0), mdat and moov, in that
        // order.
        return box("", box("ftyp", "isom", 0), box("mdat", new byte[total]), box("moov", traks.toByteArray()));
    }

    /** A box of the type (none: the parts alone) holding ints, 4-letter types and bytes. */
    private static byte[] box(String type, Object... parts) {
        // 128 KiB of scratch; a box larger than that throws BufferOverflowException. The track
        // test's 70000-byte mdat fits.
        ByteBuffer out = ByteBuffer.allocate(1 << 17);
        // Writes a size of 0 as a placeholder, then the 4-byte type.
        if (!type.isEmpty()) out.putInt(0).put(type.getBytes());
        for (Object part : parts) {
            if (part instanceof Integer) out.putInt((Integer) part);
            else if (part instanceof String) out.put(((String) part).getBytes());
            else out.put((byte[]) part);
        }
        // Backfills the size at offset 0 with the bytes written, the 8-byte header included.
        if (!type.isEmpty()) out.putInt(0, out.position());
        // Trims the result to the bytes written.
        return Arrays.copyOf(out.array(), out.position());
    }
}
