/*
 * Bottom-left button for choosing a video. Its click goes to VideoSelectClickListener, which uses
 * getVideoContainer() to open the overlay.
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
import com.braroto.videolockscreen.lockscreen.VideoContainer;

/**
 * Widget select video
 */
public class VideoSelectWidget extends BaseLockScreenWidget {

    private static final String TAG = VideoSelectWidget.class.getSimpleName();

    // widget
    private ImageButton selectButton;

    // event listeners
    private View.OnClickListener clickListener = new VideoSelectClickListener(this);


    public VideoSelectWidget(Context context, LockScreenContainer lockScreenContainer) {
        super(context, lockScreenContainer);

        initViews();
    }

    private void initViews() {
        // Inflated against this view without attaching and then added, so the parameters of the
        // layout's root apply.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.widget_video_select, this, false);
        selectButton = (ImageButton) contentView.findViewById(R.id.btn_select);
        selectButton.setOnClickListener(clickListener);
        addView(contentView);
    }

    @Override
    public FrameLayout.LayoutParams getWidgetParams() {
        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        return params;
    }

    final VideoContainer getVideoContainer() {
        // Casts the lockScreenView field inherited from the base class; a non-null container that
        // is not a VideoContainer makes this throw ClassCastException.
        return (VideoContainer) lockScreenView;

    }

}
