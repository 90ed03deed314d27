/*
 * Finds a playable stream address for one video in the background, then either resumes playback or
 * resets the container. The streams are sorted by RankedItem's own order and the first is taken.
 * It is kept only if fetching it returns no HTML page. A kept stream is written both to the stored
 * record and to the in-memory video. If no stream is kept, the video is removed from the container
 * and the failure is reported. On the UI thread, false shows a toast and calls onSetup, and true
 * calls resumePlayback.
 */
package com.braroto.videolockscreen.lockscreen;

import android.os.AsyncTask;
import android.widget.Toast;

import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.RealmHelper;
import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.service.TaskService;
import com.braroto.videolockscreen.util.RankedItem;
import com.braroto.videolockscreen.util.VideoApi;
import com.braroto.videolockscreen.util.YouTubeInfo;

import java.util.Collections;
import java.util.List;

final class VideoUrlTask extends AsyncTask<YouTubeVideo, Integer, Boolean> {
    private final static String TAG = VideoUrlTask.class.getSimpleName();

    private VideoContainer container;

    public VideoUrlTask(VideoContainer container) {
        this.container = container;
    }

    @Override
    protected Boolean doInBackground(YouTubeVideo... videos) {
        try {
            // Only the first video argument is used.
            YouTubeVideo video = videos[0];
            String youtubeId = video.getYoutubeId();

            List<RankedItem> streams = YouTubeInfo.getStreams(container.getContext(), youtubeId);
            if (streams.size() > 0) {
                Collections.sort(streams);
                RankedItem item = streams.get(0);
                // skip the stream if its address answers with an HTML page
                if (!VideoApi.fetchPage(item.url).contains("<!DOCTYPE html>")) {
                    RealmHelper.getRealm(container.getConext()).executeTransaction(new VideoUrlTransaction(this, youtubeId, item));
                    video.setUrl(item.url);
                    return true;
                }
            }
            // Reached when there are no streams or the stream answers with a page. refresh is
            // false here because onPostExecute calls onSetup itself.
            container.removeVideo(youtubeId, false);
            TaskService.reportVideoFailure(container.getConext(), youtubeId);
        } catch (Exception e) {
            // An exception also returns false, so the user sees the removal toast even when no
            // removal took place.
            Logger.error(TAG, "error=%s", e.getMessage());
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    protected void showResult(Boolean result) {
        super.onPostExecute(result);

        if (!result) {
            Toast.makeText(container.getConext(), R.string.error_removed_video, Toast.LENGTH_SHORT).show();
            container.onSetup();
        } else {
            container.resumePlayback();
        }
    }
}
