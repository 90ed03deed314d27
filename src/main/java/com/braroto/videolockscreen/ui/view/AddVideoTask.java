/*
 * Adds one YouTubeVideo off the UI thread. On the UI thread, progress shows and the add button is
 * disabled. The worker then sets the chosen quality, asks YouTubeInfo.prepareVideo to prepare the
 * video, and on success registers its id with owner.container. Back on the UI thread the button is
 * enabled again and a toast reports the outcome. A failed video is marked checked and dropped from
 * the adapter, while a success refreshes the list and sets owner.showDownloadHint.
 */
package com.braroto.videolockscreen.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.util.ToastUtils;
import com.braroto.videolockscreen.util.VideoQuality;
import com.braroto.videolockscreen.util.YouTubeInfo;

class AddVideoTask extends AsyncTask<YouTubeVideo, Void, YouTubeVideo> {
    final VideoSelectView owner;
    private View addButton;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the worker's writes
     * visible to the UI thread.
     */
    private boolean failed;
    private Context mContext;
    private VideoQuality quality;

    public AddVideoTask(VideoSelectView owner, Context ctx, VideoQuality quality, View addButton) {
        super();
        this.owner = owner;
        this.mContext = ctx;
        this.quality = quality;
        this.addButton = addButton;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.owner.showProgress();
        this.addButton.setEnabled(false);
    }

    @Override
    protected YouTubeVideo doInBackground(YouTubeVideo... params) {
        // Only the first argument is used, so execute must be given at least one video.
        YouTubeVideo video = params[0];
        try {
            video.setQuality(this.quality);
            // A false return and a thrown exception both fall through to the failure path below.
            if (YouTubeInfo.prepareVideo(this.mContext, video)) {
                this.owner.container.addVideo(video.getYoutubeId(), true);
                this.failed = false;
                return video;
            }
        } catch (Exception e) {
            Logger.error(VideoSelectView.TAG, "Couldn't get YouTube streaming URL: %s", e.getMessage());
            Crashlytics.logException(e);
        }
        Logger.debug(VideoSelectView.TAG, "Couldn't get stream URI for " + video.getYoutubeId());
        this.failed = true;
        return video;
    }

    @Override
    protected void onPostExecute(YouTubeVideo result) {
        super.onPostExecute(result);
        this.owner.hideProgress();
        this.addButton.setEnabled(true);
        if (this.failed) {
            ToastUtils.show(this.mContext, R.string.video_select_add_fail, Toast.LENGTH_SHORT);
            // Marking the id checked makes LoadVideosTask filter this video out of later result
            // lists.
            YouTubeInfo.markChecked(result.getYoutubeId());
            this.owner.adapter.removeVideo(result);
            return;
        }
        ToastUtils.show(this.mContext, R.string.video_select_add_success, Toast.LENGTH_SHORT);
        this.owner.adapter.notifyDataSetChanged();
        this.owner.showDownloadHint = true;
    }
}
