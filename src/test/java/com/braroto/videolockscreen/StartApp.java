package com.braroto.videolockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braroto.lumberjack.endpoint.EndpointServer;
import com.braroto.videolockscreen.catalogue.VideoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start command (README), not a test: surefire's default names leave it out of `mvn test`.
 * With the video service and analytics endpoint stand-ins running, it starts the launcher activity
 * that the manifest names and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The analytics URL comes from the application's manifest meta-data under that key.
        String endpoint = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.braroto.lumberjack.LbjkConfig.Endpoint");
        // Serves the files under stubs/video-service-data at the app's video_api_url. Relative
        // paths resolve against the working directory.
        VideoServer videos = new VideoServer(app.getString(R.string.video_api_url), new File("stubs/video-service-data"));
        // Records the app uploads during the run are collected in target/records.jsonl.
        EndpointServer analytics = new EndpointServer(endpoint, new File("target/records.jsonl"));
        try {
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher component can be any Activity subclass, so the cast is unchecked and
            // warnings are suppressed.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            // Drains work posted during startup, such as handled responses, so the printed screen
            // reflects it.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + type.getSimpleName() + " (" + activity.getTitle() + ")");
            print(activity.getWindow().getDecorView());
        } finally {
            videos.stop();
            analytics.stop();
        }
    }

    private static void print(View view) {
        // Only TextViews that are shown and hold text are printed. Subclasses such as buttons
        // count as TextViews.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the output follows the view tree
            // depth-first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
