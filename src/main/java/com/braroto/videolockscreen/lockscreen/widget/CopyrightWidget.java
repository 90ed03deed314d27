/*
 * Draws one text label in the bottom-right corner; its content is set from outside through
 * setCopyrightText. Empty input clears the label, and any other text is wrapped in a string
 * resource.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braroto.lockscreen.BaseLockScreenWidget;
import com.braroto.lockscreen.LockScreenContainer;
import com.braroto.videolockscreen.R;

/**
 * Widget copyright
 */
public class CopyrightWidget extends BaseLockScreenWidget {
    private static final String TAG = CopyrightWidget.class.getSimpleName();

    private TextView copyrightLabel;

    public CopyrightWidget(Context context, LockScreenContainer lockScreenContainer) {
        super(context, lockScreenContainer);

        initViews();
    }

    private void initViews() {
        // The layout is inflated against this view so its own parameters are resolved, but its
        // root is not attached; only the label found in it is added below.
        final View copyrightView = LayoutInflater.from(context).inflate(R.layout.widget_copyright, this, false);
        copyrightLabel = (TextView) copyrightView.findViewById(R.id.lbl_copyright);
        addView(copyrightLabel);
    }

    @Override
    public FrameLayout.LayoutParams getWidgetParams() {
        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        return params;
    }

    public void setCopyrightText(@Nullable CharSequence text) {
        // TextUtils.isEmpty is true for both null and "", so either one blanks the label instead
        // of formatting the resource with nothing.
        if (TextUtils.isEmpty(text)) {
            copyrightLabel.setText("");
        } else {
            // The given text becomes the format argument of the widget_copyright string resource.
            final String str = context.getResources().getString(R.string.widget_copyright, text);
            copyrightLabel.setText(str);
        }
    }

}
