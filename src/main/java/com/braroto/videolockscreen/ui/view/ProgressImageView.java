/*
 * Progress spinner that starts itself. It sets a black_alpha50 background, centres the
 * progress_circle drawable and posts StartAnimationRunnable, which starts the drawable once the
 * queue runs it. removeFromParent lets callers drop the view without first checking whether it has
 * a parent.
 */
package com.braroto.videolockscreen.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braroto.videolockscreen.R;

public class ProgressImageView extends ImageView {
    private static final String TAG = ProgressImageView.class.getSimpleName();

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.black_alpha50));
        setScaleType(ScaleType.CENTER);
        setImageResource(R.drawable.progress_circle);

        post(new StartAnimationRunnable(this));
    }

    public void removeFromParent() {
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
