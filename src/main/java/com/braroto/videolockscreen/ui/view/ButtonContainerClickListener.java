/*
 * Click handler for a row's button container that swaps the row back to its add button and hides
 * the quality buttons.
 */
package com.braroto.videolockscreen.ui.view;

import android.view.View;

class ButtonContainerClickListener implements View.OnClickListener {
    final VideoViewHolder holder;
    final VideoSelectView owner;

    ButtonContainerClickListener(VideoViewHolder holder, VideoSelectView owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.holder.showAddButtons(true);
    }
}
