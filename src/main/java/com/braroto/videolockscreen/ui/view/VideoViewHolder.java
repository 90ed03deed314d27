/*
 * Holds the views of one result row and wires its buttons. The remove button, the button
 * container, the add button and the two quality buttons each get their own listener carrying this
 * holder and the owner view. The adapter sets video on each bind, and RemoveClickListener reads it
 * from here. removeVideo deletes the bound video from Realm, removes its id from owner.container
 * and shows a toast.
 */
package com.braroto.videolockscreen.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.RealmHelper;
import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.util.ToastUtils;

class VideoViewHolder extends RecyclerView.ViewHolder {
    ImageButton addButton;
    ViewGroup buttonContainer;
    TextView channelLabel;
    ViewGroup container;
    ImageButton highQualityButton;
    final VideoSelectView owner;
    ImageButton normalQualityButton;
    ImageButton removeButton;
    ImageView thumbnail;
    TextView titleLabel;
    /**
     * Assigned by VideoSelectAdapter.onBindViewHolder before the row's controls are set, so it
     * always refers to the item this holder last displayed.
     */
    YouTubeVideo video;

    public VideoViewHolder(VideoSelectView owner, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        super(inflater.inflate(R.layout.item_video_select, parent, false));
        this.container = (ViewGroup) this.itemView.findViewById(R.id.container);
        this.thumbnail = (ImageView) this.itemView.findViewById(R.id.img_thumbnail);
        this.titleLabel = (TextView) this.itemView.findViewById(R.id.lbl_title);
        this.channelLabel = (TextView) this.itemView.findViewById(R.id.lbl_channel);
        this.removeButton = (ImageButton) this.itemView.findViewById(R.id.btn_remove);
        this.buttonContainer = (ViewGroup) this.itemView.findViewById(R.id.button_container);
        this.addButton = (ImageButton) this.itemView.findViewById(R.id.btn_add);
        this.normalQualityButton = (ImageButton) this.itemView.findViewById(R.id.btn_normal_quality);
        this.highQualityButton = (ImageButton) this.itemView.findViewById(R.id.btn_high_quality);
        this.owner = owner;
        // Each row takes the owner's thumbHeight as its container height, so all rows share one
        // container height.
        this.container.getLayoutParams().height = owner.thumbHeight;
        this.removeButton.setOnClickListener(new RemoveClickListener(this, owner));
        this.buttonContainer.setOnClickListener(new ButtonContainerClickListener(this, owner));
        this.addButton.setOnClickListener(new AddClickListener(this, owner));
        this.normalQualityButton.setOnClickListener(new LowQualityClickListener(this, owner));
        this.highQualityButton.setOnClickListener(new HighQualityClickListener(this, owner));
    }

    /**
     * show=true makes the add button VISIBLE and the quality buttons GONE; show=false does
     * the reverse. Exactly one of the two sets is visible.
     */
    void showAddButtons(boolean show) {
        int qualityVisibility = View.GONE;
        int addVisibility;
        if (show) {
            addVisibility = View.VISIBLE;
        } else {
            addVisibility = View.GONE;
        }
        this.addButton.setVisibility(addVisibility);
        if (!show) {
            qualityVisibility = View.VISIBLE;
        }
        this.normalQualityButton.setVisibility(qualityVisibility);
        this.highQualityButton.setVisibility(qualityVisibility);
    }

    final void removeVideo() {
        // executeTransaction runs the delete synchronously on this thread, so the Realm row is
        // gone before the id leaves owner.container and before the adapter next checks Realm for
        // this video.
        RealmHelper.getRealm(this.owner.context).executeTransaction(new DeleteVideoTransaction(this));
        this.owner.container.removeVideo(this.video.getYoutubeId(), true);
        ToastUtils.show(this.owner.getContext(), R.string.video_select_remove_success, Toast.LENGTH_SHORT);
    }
}
