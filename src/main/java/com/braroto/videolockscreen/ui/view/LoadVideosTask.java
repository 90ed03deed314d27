/*
 * Builds the video list for one or more search terms off the UI thread. Each term is served from
 * owner.searchCache, or fetched through VideoApi and then cached, and videos whose ids YouTubeInfo
 * marks as checked are dropped. When sorted is true the list goes through owner.mergeHolderVideos.
 * The UI thread then stores it in owner.videos, hands the same list to the adapter and scrolls to
 * the top.
 */
package com.braroto.videolockscreen.ui.view;

import android.os.AsyncTask;

import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.util.VideoApi;
import com.braroto.videolockscreen.util.YouTubeInfo;

import java.util.ArrayList;
import java.util.List;

class LoadVideosTask extends AsyncTask<String, Void, List<YouTubeVideo>> {
    final VideoSelectView owner;
    private boolean sorted;

    public LoadVideosTask(VideoSelectView owner, boolean sorted) {
        super();
        this.owner = owner;
        this.sorted = sorted;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.owner.showProgress();
    }

    @Override
    protected List<YouTubeVideo> doInBackground(String... params) {
        List<YouTubeVideo> result = new ArrayList<>();
        for (String term : params) {
            List<YouTubeVideo> videos;
            // Lookup uses containsKey, so a term cached with a null result is not fetched again
            // and is then skipped below.
            if (this.owner.searchCache.containsKey(term)) {
                videos = this.owner.searchCache.get(term);
            } else {
                videos = VideoApi.getVideos(this.owner.context, term);
                this.owner.searchCache.put(term, videos);
            }
            if (videos != null) {
                result.addAll(videos);
            }
        }
        // Walking from the end keeps indexes valid during removal: deleting index 3 of 5 leaves
        // indexes 0 to 2 untouched.
        for (int i = result.size() - 1; i >= 0; i--) {
            if (YouTubeInfo.isChecked(result.get(i).getYoutubeId())) {
                result.remove(i);
            }
        }
        this.owner.videos = this.sorted ? this.owner.mergeHolderVideos(result) : result;
        return this.owner.videos;
    }

    @Override
    protected void onPostExecute(List<YouTubeVideo> videos) {
        super.onPostExecute(videos);
        this.owner.hideProgress();
        this.owner.videos = videos;
        this.owner.adapter.setVideos(videos);
        this.owner.scrollToTop();
    }
}
