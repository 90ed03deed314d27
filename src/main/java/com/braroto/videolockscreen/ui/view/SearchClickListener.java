/*
 * Search button handler: runs an unforced search with the field's current text. Empty text only
 * hides the keyboard and moves focus.
 */
package com.braroto.videolockscreen.ui.view;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final VideoSelectView owner;

    SearchClickListener(VideoSelectView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.search(owner.searchInput.getText().toString(), false);
    }
}
