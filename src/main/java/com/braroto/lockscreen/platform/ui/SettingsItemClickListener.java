/*
 * Opens a settings row's target screen on click: it takes the holder from the row's tag and starts
 * holder.targetActivity with the adapter's context, doing nothing when the tag or targetActivity
 * is null.
 */
package com.braroto.lockscreen.platform.ui;

import android.content.Intent;
import android.view.View;

class SettingsItemClickListener implements View.OnClickListener {

    final SettingsAdapter adapter;

    SettingsItemClickListener(final SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        SettingsItemViewHolder vh = SettingsItemViewHolder.class.cast(view.getTag());
        if (vh != null && vh.targetActivity != null) {
            Intent startIntent = new Intent(adapter.context, vh.targetActivity);
            adapter.context.startActivity(startIntent);
        }
    }
}
