/*
 * Full-screen transparent layout that takes key events, sends the back key to the lock screen
 * view's dispatchBackButton and passes every other key through normal dispatch.
 */
package com.braroto.lockscreen;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.braroto.lockscreen.util.Logger;

public class ScreenOptionView extends LinearLayout {
	Context context;

	public ScreenOptionView(Context context) {
		super(context);
		this.context = context;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean intercept = false;
        Logger.error("ScreenOptionView", "dispatchKeyEvent " + event.getKeyCode());
		// Back always returns false, even after the up is forwarded, so the event is reported as
		// unhandled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A press sends a down and an up; only the up is forwarded.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return intercept;
            }
            // Failures from looking up the view or dispatching are logged and swallowed, so key
            // dispatch itself does not throw.
            try {
                LockScreenViewManager.getInstance(context).getLockScreenView().dispatchBackButton();
            } catch (Exception ex) {
                Logger.error("ScreenOptionView", "dispatchBackButton Exception " + ex.toString());
            }
		} else {
			intercept = super.dispatchKeyEvent(event);
		}
		return intercept;
	}
}
