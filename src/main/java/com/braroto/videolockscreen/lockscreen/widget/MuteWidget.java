/*
 * Top-right mute toggle for the lock-screen video. The state is read from AppSettings when the
 * widget is built. A click flips it through setMuted(), which saves it, reports it and passes it
 * to the player. setPlayer() hands the current state to a player that is attached later.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.braroto.lockscreen.BaseLockScreenWidget;
import com.braroto.lockscreen.LockScreenContainer;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.util.AnalyticsTracker;
import com.braroto.videolockscreen.util.ScreenUtils;

/**
 * Widget mute
 */
public class MuteWidget extends BaseLockScreenWidget {

    private static final String TAG = MuteWidget.class.getSimpleName();

    // widget
    private ImageButton muteButton;

    private com.braroto.videolockscreen.player.VideoPlayer player;

    // event listeners
    private View.OnClickListener clickListener = new MuteClickListener(this);

    // state
    boolean muted;

    public MuteWidget(Context context, LockScreenContainer lockScreenContainer) {
        super(context, lockScreenContainer);

        initViews();
    }

    private void initViews() {
        // Loaded before the button is created so the button's selected state starts out matching
        // the saved setting.
        muted = AppSettings.isMute(getContext());

        final View contentView = LayoutInflater.from(context).inflate(R.layout.widget_mute, this, false);
        muteButton = (ImageButton) contentView.findViewById(R.id.btn_mute);
        muteButton.setOnClickListener(clickListener);
        muteButton.setSelected(muted);

        addView(contentView);
    }

    @Override
    public FrameLayout.LayoutParams getWidgetParams() {
        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        // The 30 dp top margin is converted to pixels with dpToPx before it is applied.
        params.setMargins(0, ScreenUtils.dpToPx(context, 30), 0, 0);
        return params;
    }

    public void setMuted(boolean muted) {
        // Setting the same value again does nothing: no analytics event, no settings write and no
        // player call.
        if (this.muted != muted) {
            AnalyticsTracker.trackEvent("widget_mute", "lockscreen", "muted", Boolean.toString(muted));

            AppSettings.setMute(getContext(), muted);
            this.muted = muted;
            // The player may not be attached yet; in that case it gets the state later, when
            // setPlayer() reads the saved field.
            if (player != null) {
                player.setMuted(muted);
            }
        }
    }

    public void setPlayer(com.braroto.videolockscreen.player.VideoPlayer player) {
        this.player = player;
        // The given player is called at once, so a null argument is not accepted here.
        this.player.setMuted(muted);
    }
}
