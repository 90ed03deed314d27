/*
 * Checks that OkHttpDataSource reads a byte range over HTTP from a local LoopbackServer, and that
 * a failed answer raises InvalidResponseCodeException. readRange is the shared driver: it opens
 * the range, reads until the source reports the end, closes it, and checks the byte count. JUnit
 * builds a new test instance for each test method, so each test gets its own source.
 */
package com.braroto.videolockscreen.player.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.braroto.videolockscreen.player.LoopbackServer;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.HttpDataSource.InvalidResponseCodeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class OkHttpDataSourceTest {

    private final OkHttpDataSource source = new OkHttpDataSource(new OkHttpClient(), "test", null, null, null);

    /**
     * Opening must report exactly the requested length. Each read then writes at offset total and
     * asks only for the space still left in the array.
     */
    private byte[] readRange(String url, long position, long length) throws Exception {
        assertEquals(length, source.open(new DataSpec(Uri.parse(url), position, length, null)));
        byte[] data = new byte[(int) length];
        int total = 0;
        for (int n; (n = source.read(data, total, data.length - total)) != -1; ) total += n;
        source.close();
        // Fails if the source ended before the whole range arrived.
        assertEquals(length, total);
        return data;
    }

    @Test
    public void readsAByteRangeWhetherOrNotTheServerHonoursRange() throws Exception {
        byte[] body = new byte[10000];
        // Neighbouring bytes differ by 31, so a range read one byte off fails on every compared
        // value. For example, byte 5000 is (byte) 155000, which is 120, and byte 5001 is 151.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
        byte[] expected = Arrays.copyOfRange(body, 5000, 5100);
        try (LoopbackServer server = new LoopbackServer()) {
            // Both servings must yield bytes 5000 to 5099 of the same body; only the flag passed
            // to serve differs.
            assertArrayEquals(expected, readRange(server.serve("/ranged", body, true), 5000, 100));
            // A 200 answer to a range request is skipped to the position by hand.
            assertArrayEquals(expected, readRange(server.serve("/whole", body, false), 5000, 100));
        }
    }

    @Test
    public void aFailedAnswerThrowsWithTheResponseHeaders() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // A length of -1 leaves the range open-ended. If open returns instead of throwing,
            // fail() ends the test.
            source.open(new DataSpec(Uri.parse(server.serve("/gone", null, true)), 0, -1, null));
            fail();
        } catch (InvalidResponseCodeException e) {
            assertEquals(404, e.responseCode);
            // The header map holds each header as a list of values, looked up by the lower-case
            // name.
            assertEquals(Collections.singletonList("no such video"), e.headerFields.get("x-reason"));
        }
    }
}
