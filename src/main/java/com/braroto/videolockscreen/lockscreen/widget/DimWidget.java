/*
 * Covers the whole lock screen with the translucent colour black_alpha30, darkening what lies
 * beneath it. It has no children and does nothing beyond its background and its full-size layout
 * parameters.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braroto.lockscreen.BaseLockScreenWidget;
import com.braroto.lockscreen.LockScreenContainer;
import com.braroto.videolockscreen.R;

/**
 * Translucent black overlay
 */
public class DimWidget extends BaseLockScreenWidget {

    public DimWidget(Context context, LockScreenContainer lockScreenContainer) {
        super(context, lockScreenContainer);
        // The colour is set once in the constructor and nothing here changes it later.
        setBackgroundColor(context.getResources().getColor(R.color.black_alpha30));
    }

    @Override
    public FrameLayout.LayoutParams getWidgetParams() {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }
}
