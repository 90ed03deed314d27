package com.braroto.videolockscreen.ui.view;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final VideoSelectView owner;

    SearchKeyListener(VideoSelectView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean z = true;
        // Only Enter (66) on key down runs the search and consumes the event. Back (4) just moves
        // focus to the result list and returns false, so Back still propagates.
        if (event.getAction() == 0 && event.getKeyCode() == 66) {
            this.owner.search(this.owner.searchInput.getText().toString(), false);
        } else if (event.getKeyCode() == 4) {
            this.owner.resultList.requestFocus();
            z = false;
        } else {
            z = false;
        }
        return z;
    }
}
