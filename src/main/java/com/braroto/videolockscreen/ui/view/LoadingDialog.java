/*
 * Dialog with the dialog theme that shows an animated spinner in the custom progress layout. The
 * spinner starts from a posted runnable, after the content view is set, and subclasses can
 * override initViews.
 */
package com.braroto.videolockscreen.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.braroto.videolockscreen.R;

public class LoadingDialog extends OverlayDialog {
    protected View container;
    protected ImageView spinner;

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        setContentView(R.layout.dialog_custom_progress);
        initViews();
    }

    protected void initViews() {
        container = findViewById(R.id.frm_container);
        spinner = (ImageView) findViewById(R.id.img_spinner);
        spinner.post(new StartSpinnerRunnable(this));
    }
}
