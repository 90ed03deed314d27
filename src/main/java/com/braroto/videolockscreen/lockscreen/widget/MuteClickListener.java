/*
 * Flips the mute state on each tap. setMuted() updates the field first, so the button's selected
 * look then matches the new state.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.view.View;

class MuteClickListener implements View.OnClickListener {

    final MuteWidget widget;

    MuteClickListener(MuteWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.setMuted(!widget.muted);
        v.setSelected(widget.muted);
    }

}
