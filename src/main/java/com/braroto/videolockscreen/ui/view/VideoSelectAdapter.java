/*
 * Backs the search result RecyclerView with a list of YouTubeVideo. setVideos replaces the whole
 * list, and removeAt or removeVideo shrink it one row at a time. Binding checks Realm for a stored
 * row with the same youtubeId to choose between removal and adding controls, then fills in the
 * title, channel line and thumbnail. Removal failures fall back to a full refresh; bind failures
 * are logged and reported to Crashlytics.
 */
package com.braroto.videolockscreen.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.RealmHelper;
import com.braroto.videolockscreen.data.YouTubeVideo;

import java.util.List;

import io.realm.Realm;

class VideoSelectAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    private Context mContext;
    final VideoSelectView owner;
    /**
     * Null until setVideos runs; LoadVideosTask passes the same list object it stores in
     * owner.videos, so removals here also change that list.
     */
    private List<YouTubeVideo> videos;

    public VideoSelectAdapter(VideoSelectView owner, Context context) {
        super();
        this.owner = owner;
        this.mContext = context;
    }

    public void setVideos(List<YouTubeVideo> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An unset list counts as empty, so the RecyclerView draws no rows before the first load.
        return this.videos == null ? 0 : this.videos.size();
    }

    public void removeAt(int position) {
        // An out-of-range position, such as the -1 RecyclerView gives a holder with no position,
        // throws here and is answered with notifyDataSetChanged instead of a single-row removal.
        try {
            this.videos.remove(position);
            notifyItemRemoved(position);
        } catch (Exception e) {
            Logger.error(VideoSelectView.TAG, "error=%s", e.getMessage());
            notifyDataSetChanged();
        }
    }

    public void removeVideo(YouTubeVideo video) {
        try {
            int idx = this.videos.indexOf(video);
            // indexOf matches by equals; a video not in the list leaves both the list and the view
            // unchanged.
            if (idx != -1) {
                this.videos.remove(idx);
                notifyItemRemoved(idx);
            }
        } catch (Exception e) {
            Logger.error(VideoSelectView.TAG, "error=%s", e.getMessage());
            notifyDataSetChanged();
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(this.owner, LayoutInflater.from(this.owner.context), parent);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        YouTubeVideo video = this.videos.get(position);
        try {
            boolean contains;
            Realm realm = RealmHelper.getRealm(this.mContext);
            holder.video = video;
            if (realm.where(YouTubeVideo.class).equalTo("youtubeId", video.getYoutubeId()).count() > 0) {
                contains = true;
            } else {
                contains = false;
            }
            // contains picks the controls. Saved rows hide buttonContainer (GONE) and show
            // removeButton (VISIBLE); other rows get the reverse.
            if (contains) {
                holder.buttonContainer.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.VISIBLE);
            } else {
                holder.buttonContainer.setVisibility(View.VISIBLE);
                holder.removeButton.setVisibility(View.GONE);
            }
            // Resets a recycled holder that was left showing the quality buttons back to the add
            // button.
            holder.showAddButtons(true);
            holder.titleLabel.setText(video.getTitle());
            holder.channelLabel.setText(this.owner.context.getResources().getString(R.string.widget_copyright, new Object[]{video.getChannelTitle()}));
            Glide.with(this.owner.context).load(video.getThumbnailUrl()).into(holder.thumbnail);
        } catch (Exception e) {
            Logger.error(VideoSelectView.TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
