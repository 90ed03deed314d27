/*
 * Dialog base whose window can be set to the TYPE_SYSTEM_ERROR window type through
 * applyOverlayType. VideoSelectView calls it before show for its loading dialog.
 */
package com.braroto.videolockscreen.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

public abstract class OverlayDialog extends Dialog {
    public OverlayDialog(Context context, int theme) {
        super(context, theme);
    }

    public void applyOverlayType() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        getWindow().setAttributes(params);
    }
}
