package com.braroto.lumberjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.braroto.lumberjack.data.EventStorage;
import com.braroto.lumberjack.data.Table;
import com.braroto.lumberjack.endpoint.EndpointServer;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.util.AnalyticsTracker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LumberjackTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private File store;
    private EndpointServer endpoint;

    @After
    public void stopEndpoint() {
        // A test that never starts the endpoint leaves this null.
        if (null != endpoint) {
            endpoint.stop();
        }
    }

    private void startEndpoint() throws Exception {
        // newFile creates the file empty, so received() returns no records until an upload
        // arrives.
        store = folder.newFile();
        // The stand-in listens where the manifest's endpoint setting points.
        endpoint = new EndpointServer(LumberjackConfig.getInstance(app).getEndpoint(), store);
    }

    /**
     * Waits until the worker thread has handled every message that is due.
     */
    private void idleWorker() throws Exception {
        // The worker field is private, so it is read by reflection. Its handler runs on a separate
        // looper, which idling the main looper would not drain.
        Field worker = LumberjackTracker.class.getDeclaredField("worker");
        worker.setAccessible(true);
        // Idling runs only the messages due at the current shadow clock time; delayed messages
        // wait until the clock is advanced.
        shadowOf(((AnalyticsWorker) worker.get(LumberjackTracker.getInstance(app))).handler.getLooper()).idle();
    }

    private List<JSONObject> received() throws Exception {
        List<JSONObject> records = new ArrayList<>();
        for (String line : Files.readAllLines(store.toPath())) {
            // Each line is one record with a key and a value object.
            records.add(new JSONObject(line));
        }
        return records;
    }

    @Test
    public void trackedEventReachesEndpointAfterFlush() throws Exception {
        startEndpoint();
        // Sets ANDROID_ID so the record's user_id can be checked.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        AppSettings.setLocale(app, new Locale("pt"));
        AnalyticsTracker.init(app);

        // From the arguments "play" and "home", the record's name becomes "home::play::event" and
        // its parent "home::page", and "cat" lands in the video field.
        AnalyticsTracker.trackEvent("play", "home", "video", "cat");
        LumberjackTracker.getInstance(app).flush();
        idleWorker();

        List<JSONObject> records = received();
        assertEquals(1, records.size());
        JSONObject event = records.get(0).getJSONObject("value");
        // The record key is the event's session_id.
        assertEquals(event.getString("session_id"), records.get(0).getString("key"));
        assertEquals("event", event.getString("type"));
        assertEquals("home::play::event", event.getString("name"));
        assertEquals("home::page", event.getString("parent"));
        assertEquals("cat", event.getString("video"));
        assertEquals("pt", event.getString("lang"));
        JSONObject device = event.getJSONObject("device");
        assertEquals("Android", device.getString("os"));
        // Density travels as a JSON double, hence the 0.001 tolerance.
        assertEquals(app.getResources().getDisplayMetrics().density, device.getDouble("density"), 0.001);
        assertEquals(app.getPackageName(), event.getJSONObject("app").getString("package_name"));
        assertEquals("device-7", event.getJSONObject("user").getString("user_id"));
    }

    @Test
    public void refusedUploadKeepsEventsForTheBackoffFlush() throws Exception {
        Lumberjack.init(app, app.getPackageName());
        // No endpoint exists yet, so the flush below finds nothing listening.
        Lumberjack.getInstance().track(TrackType.PAGE, "home::page", null);
        LumberjackTracker.getInstance(app).flush();
        // Nothing listens yet, so the upload is refused.
        idleWorker();

        // Starting the endpoint and idling right away delivers nothing: the retry is not yet due,
        // and the event stays stored.
        startEndpoint();
        idleWorker();
        assertTrue(received().isEmpty());

        // One minute on the shadow clock is enough to make the delayed retry due, and the stored
        // page event then arrives.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        idleWorker();
        List<JSONObject> records = received();
        assertEquals(1, records.size());
        assertEquals("home::page", records.get(0).getJSONObject("value").getString("name"));
    }

    @Test
    public void expiredEventsAreDroppedBeforeUpload() throws Exception {
        // Writes an event straight into the events table, bypassing the tracker.
        new EventStorage(app).addJson(new JSONObject().put("session_id", "s").put("name", "old"), Table.EVENTS);
        // Flags 0 is OPEN_READWRITE. created_at is set six days back on every stored row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("lumberjack").getPath(), null, 0);
        db.execSQL("UPDATE events SET created_at = ?", new Object[]{System.currentTimeMillis() - Duration.ofDays(6).toMillis()});
        db.close();
        startEndpoint();

        Lumberjack.init(app, app.getPackageName());
        Lumberjack.getInstance().track(TrackType.EVENT, "new", null);
        LumberjackTracker.getInstance(app).flush();
        idleWorker();

        List<JSONObject> records = received();
        // Only the new event arrives, so the six-day-old one was dropped before the upload.
        assertEquals(1, records.size());
        assertEquals("new", records.get(0).getJSONObject("value").getString("name"));
    }
}
