package com.braroto.videolockscreen.ui.view;

import android.view.View;

/**
 * Click handler of the add button: it swaps in its row's quality choices.
 */
class AddClickListener implements View.OnClickListener {
    final VideoViewHolder holder;
    final VideoSelectView owner;

    AddClickListener(VideoViewHolder holder, VideoSelectView owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        holder.showAddButtons(false);
    }
}
