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
        boolean handled = true;
        // Only Enter on key down runs the search and consumes the event. Back just moves
        // focus to the result list and returns false, so Back still propagates.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            this.owner.search(this.owner.searchInput.getText().toString(), false);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.owner.resultList.requestFocus();
            handled = false;
        } else {
            handled = false;
        }
        return handled;
    }
}
