/*
 * Holds the views of one notification row and the item bound to it. onBindViewHolder fills the
 * views and sets item, and the click listener made here reads item when the row is tapped.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroto.videolockscreen.R;

class NotificationViewHolder extends RecyclerView.ViewHolder {

    final NotificationWidget owner;

    // widgets
    NotificationItem item;
    ImageView iconView;
    TextView titleView;
    TextView textView;
    TextView timeView;

    public NotificationViewHolder(NotificationWidget owner, LayoutInflater inflater, ViewGroup parent) {
        // Inflated against the RecyclerView parent without attaching, because the RecyclerView
        // adds the row itself.
        super(inflater.inflate(R.layout.item_notification, parent, false));
        this.owner = owner;

        iconView = (ImageView) itemView.findViewById(R.id.img_icon);
        titleView = (TextView) itemView.findViewById(R.id.lbl_title);
        textView = (TextView) itemView.findViewById(R.id.lbl_content);
        timeView = (TextView) itemView.findViewById(R.id.lbl_time);

        // One listener per holder, made once and reused for every item the holder is recycled for.
        itemView.setOnClickListener(new NotificationClickListener(this, owner));
    }

}
