/*
 * Caches one settings row's title, switch and arrow views, along with the data the shared
 * listeners read: targetActivity for clicks and key for toggles. setItemType turns the row into a
 * toggle or an arrow row only by changing view visibility.
 */
package com.braroto.lockscreen.platform.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroto.lockscreen.platform.R;

public class SettingsItemViewHolder extends RecyclerView.ViewHolder {

    public static final int ITEM_TYPE_TOGGLE = 1;
    public static final int ITEM_TYPE_ARROW = 2;

    public TextView title;
    public LPSwitch toggle;
    public ImageView arrow;
    /**
     * Null means a click on the row starts nothing.
     */
    public Class<?> targetActivity;
    /**
     * Set only for lock-screen toggle rows; it must be one of the adapter's LOCKSCREEN_KEYS.
     */
    public String key;

    public SettingsItemViewHolder(View view) {
        super(view);
        this.title = (TextView)view.findViewById(R.id.lbl_setting_item_title);
        this.toggle = (LPSwitch)view.findViewById(R.id.switch_setting_item);
        this.arrow = (ImageView)view.findViewById(R.id.img_arrow);
    }

    /**
     * INVISIBLE keeps the hidden view's space in the layout. Only the toggle type clears
     * targetActivity; the arrow type leaves it to the caller, and any other value changes nothing.
     */
    public void setItemType(int type) {
        switch (type) {
            case ITEM_TYPE_TOGGLE:
                this.toggle.setVisibility(View.VISIBLE);
                this.targetActivity = null;
                this.arrow.setVisibility(View.INVISIBLE);
                break;
            case ITEM_TYPE_ARROW:
                this.toggle.setVisibility(View.INVISIBLE);
                this.arrow.setVisibility(View.VISIBLE);
                break;
        }
    }
}
