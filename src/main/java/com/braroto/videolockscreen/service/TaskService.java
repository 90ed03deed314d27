/*
 * Runs background video jobs on the worker thread that IntentService provides, handling one intent
 * at a time and choosing the job by one of three action strings: reporting a failed video,
 * refreshing recommendations, or preparing a single video. The static helpers build the intents
 * for these actions and start the service, so callers never handle the action strings themselves,
 * and the video id travels in the "id" extra. Each job catches and logs its own exceptions, so a
 * failed job neither stops the service nor reaches the caller. The recommendation refresh compares
 * fetched videos against those stored in Realm, prepares at most two new ones at high quality, and
 * then records the update time.
 */
package com.braroto.videolockscreen.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.data.RealmHelper;
import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.util.VideoApi;
import com.braroto.videolockscreen.util.VideoQuality;
import com.braroto.videolockscreen.util.YouTubeInfo;

import io.realm.RealmResults;

import java.util.List;

public class TaskService extends IntentService {
    private static final String TAG = TaskService.class.getSimpleName();

    private static final String ACTION_YOUTUBE_FAIL = "com.braroto.videolockscreen.service.TaskSercie.ACTION_YOUTUBE_FAIL";
    private static final String ACTION_UPDATE_RECOMMEND = "com.braroto.videolockscreen.service.TaskSercie.ACTION_UPDATE_RECOMMEND";
    private static final String ACTION_DOWNLOAD = "com.braroto.videolockscreen.service.TaskSercie.ACTION_DOWNLOAD";

    public TaskService() {
        super(TaskService.class.getSimpleName());
    }

    public TaskService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one without an action, does nothing; without this check, the action
        // comparisons below would throw.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // The actions are checked in order and each returns after its job; an unknown action falls
        // through and does nothing.
        try {
            String action = intent.getAction();

            if (action.equals(ACTION_YOUTUBE_FAIL)) {
                markVideoUnavailable(intent.getStringExtra("id"));
                return;
            }

            if (action.equals(ACTION_UPDATE_RECOMMEND)) {
                updateRecommendations();
                return;
            }

            if (action.equals(ACTION_DOWNLOAD)) {
                downloadVideo(intent.getStringExtra("id"));
                return;
            }

        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    /**
     * Reports the video as unavailable.
     */
    private void markVideoUnavailable(String videoId) {
        try {
            VideoApi.reportUnavailableVideo(getApplicationContext(), videoId);
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    /**
     * Update recommendations videos
     */
    private void updateRecommendations() {
        try {
            Context context = this.getApplicationContext();

            List<YouTubeVideo> allRecommends;
            // Every stored video is loaded so that the fetched list can be checked against them
            // below.
            RealmResults<YouTubeVideo> existingVideos = RealmHelper.getRealm(context).where(YouTubeVideo.class).findAll();

            allRecommends = VideoApi.getPushRecommendedVideos(context);

            // Filter videos that are already stored
            if (allRecommends != null) {
                // Walking from the last index down lets remove(i) drop an entry without shifting
                // the items not yet checked; for example, with fetched ids A, B, C and only B
                // stored, index 2 keeps C, index 1 removes B, and index 0 keeps A.
                for (int i = allRecommends.size() - 1; i >= 0; i--) {
                    YouTubeVideo video = allRecommends.get(i);

                    for (YouTubeVideo v : existingVideos) {
                        // Duplicates are decided by youtubeId against every stored video.
                        if (video.getYoutubeId().equals(v.getYoutubeId())) {
                            // The break stops at the first match, so each index is removed at most
                            // once.
                            allRecommends.remove(i);
                            break;
                        }
                    }
                }

                // If every fetched video is already stored, nothing is prepared and the
                // last-update time stays unchanged.
                if (allRecommends.size() <= 0) {
                    Logger.warn(TAG, "No recommends");
                    return;
                }

                // At most two new videos are prepared per run, taken from the front of the
                // filtered list; with five left, only indexes 0 and 1 are used.
                int size = Math.min(allRecommends.size(), 2);
                for (int i = 0; i < size; i++) {
                    YouTubeVideo v = allRecommends.get(i);
                    // Null entries are skipped but still count toward the limit of two.
                    if (v != null) {
                        v.setQuality(VideoQuality.HIGH);
                        YouTubeInfo.prepareVideo(getApplicationContext(), v);
                    }
                }

                // The time is saved only when at least one video remained after filtering; a null
                // list from the API skips this step too.
                AppSettings.setLastUpdateRecommendTime(context, System.currentTimeMillis());
            }
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }


    private void downloadVideo(String videoId)
    {
        try {
            // The id is passed as received, and Tracker sends the referrer's video parameter here;
            // a null result means nothing is prepared.
            YouTubeVideo video = YouTubeInfo.fetchVideo(videoId);
            if (video != null) {
                video.setQuality(VideoQuality.HIGH);
                YouTubeInfo.prepareVideo(getApplicationContext(), video);
            }

        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }


    /**
     * Starts the service to update recommended videos, if recommendations are enabled.
     */
    public static void scheduleRecommendUpdate(Context context) {
        try {
            // When recommendations are disabled in settings, no service is started.
            if (!AppSettings.isRecommendVideoEnabled(context)) {
                Logger.warn(TAG, "Recommend video is disabled");
                return;
            }

            // The intent names this class explicitly, so only this service receives the action.
            Intent intent = new Intent(ACTION_UPDATE_RECOMMEND, null, context, TaskService.class);
            context.startService(intent);

        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    /**
     * Logs the failure and starts the service to report the video as unavailable.
     */
    public static void reportVideoFailure(Context context, String videoId) {

        try {
            // The exception is thrown and caught at once, so it is logged with a stack trace
            // before the report intent is started inside the catch.
            throw new Exception("Unavailable video: " + videoId);
        } catch (Exception ex) {

            // Failures in logging or in starting the service are logged and not rethrown.
            try {
                Crashlytics.logException(ex);
                Intent intent = new Intent(ACTION_YOUTUBE_FAIL, null, context, TaskService.class);
                intent.putExtra("id", videoId);
                context.startService(intent);

            } catch (Exception e) {
                Logger.error(TAG, "error=%s", e.getMessage());
                Crashlytics.logException(e);
            }

        }
    }


    /**
     * Starts the service to download the video.
     */
    public static void requestDownload(Context context, String videoId) {

        try {
            Intent intent = new Intent(ACTION_DOWNLOAD, null, context, TaskService.class);
            // The id goes in the "id" extra that onHandleIntent reads back for downloadVideo.
            intent.putExtra("id", videoId);
            context.startService(intent);
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

}
