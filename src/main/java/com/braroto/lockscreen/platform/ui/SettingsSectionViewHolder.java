/*
 * Caches a section card's title and the LinearLayout that the adapter fills with row views; the
 * rows are not held here but are found through contents and their view tags.
 */
package com.braroto.lockscreen.platform.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroto.lockscreen.platform.R;

public class SettingsSectionViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public LinearLayout contents;

    public SettingsSectionViewHolder(View view) {
        super(view);
        this.title = (TextView)view.findViewById(R.id.lbl_title);
        this.contents = (LinearLayout)view.findViewById(R.id.contents);
    }
}
