/*
 * Background task that prepares a video after a preferred video is picked on MainActivity.
 * onPreExecute shows the activity's loading dialog. The background step uses the first default
 * video from VideoApi, or fetches a fixed video when there is none, sets it to high quality and
 * keeps it only if preparation succeeds. onPostExecute hides the dialog, shows a failure toast
 * when the result is null, and then calls saveVideoAndFinish in either case.
 */
package com.braroto.videolockscreen.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.service.Tracker;
import com.braroto.videolockscreen.util.VideoApi;
import com.braroto.videolockscreen.util.VideoQuality;
import com.braroto.videolockscreen.util.YouTubeInfo;

import java.util.List;

class PreferredVideoTask extends AsyncTask<Void, Void, YouTubeVideo> {
    final MainActivity activity;
    /**
     * Written by resolveSavedVideo during the background step and read straight afterwards on the
     * same thread. It stays null when no default video exists.
     */
    private YouTubeVideo video = null;

    PreferredVideoTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected YouTubeVideo doInBackground(Void... voids) {
        return loadVideoUrl(voids);
    }

    @Override
    protected void onPostExecute(YouTubeVideo result) {
        onVideoLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.showLoadingDialog();
    }

    protected YouTubeVideo loadVideoUrl(Void... voids) {
        // Get streaming url
        try {
            // Runs for its side effect of filling the video field. Any failure inside it is logged
            // there and leaves the field null.
            resolveSavedVideo();

            YouTubeVideo youtubeVideo;
            if (video != null) {
                youtubeVideo = video;
            } else {
                // Fallback used only when no default video was found.
                youtubeVideo = YouTubeInfo.fetchVideo("qfd048Y1W2c");
            }
            if (youtubeVideo != null) {
                youtubeVideo.setQuality(VideoQuality.HIGH);
                // A video counts as loaded only when preparation returns true. A false result, a
                // null video or any exception all produce null.
                if (YouTubeInfo.prepareVideo(activity, youtubeVideo)) {
                    return youtubeVideo;
                }
            }

        } catch (Exception ex) {
            Logger.error(MainActivity.TAG, "Couldn't get YouTube streaming URL: %s", ex.getMessage());
        }

        return null;
    }

    protected void onVideoLoaded(YouTubeVideo result) {
        // Runs on the UI thread, so the dialog and the toast can be touched directly.
        super.onPostExecute(result);

        activity.hideLoadingDialog();
        if (result == null) {
            Toast.makeText(activity, R.string.video_select_add_fail, Toast.LENGTH_SHORT).show();
        }

        activity.saveVideoAndFinish();
    }

    private String resolveSavedVideo() {
        String attachedParam = null;

        try {
            List<YouTubeVideo> videos = VideoApi.getDefaultVideos(activity);
            if ((videos != null) && (videos.size() > 0)) {
                // Only the first entry is used, and a null or empty list leaves video unchanged.
                video = videos.get(0);
            }

            // Reads the "video" referrer parameter through Tracker and returns it. An exception
            // from either call is logged and yields null.
            attachedParam = Tracker.getReferrerParam(activity, "video");

        } catch (Exception ex) {
            Logger.error(MainActivity.TAG, "error=%s", ex.getMessage());
        }

        return attachedParam;
    }
}
