/*
 * Holds the views of one settings row for a RecyclerView. The constructor inflates item_setting
 * into the parent without attaching it, because the RecyclerView adds item views itself. It looks
 * up the container, title, switch, next icon and checkbox once, so binding code can reuse them.
 */
package com.braroto.videolockscreen.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroto.videolockscreen.R;

class SettingViewHolder extends RecyclerView.ViewHolder {
    ViewGroup container;
    TextView titleLabel;
    SwitchCompat toggleSwitch;
    ImageView nextIcon;
    CheckBox checkBox;

    public SettingViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_setting, parent, false));
        container = (ViewGroup) itemView.findViewById(R.id.container);
        titleLabel = (TextView) itemView.findViewById(R.id.lbl_title);
        toggleSwitch = (SwitchCompat) itemView.findViewById(R.id.swt_on_off);
        nextIcon = (ImageView) itemView.findViewById(R.id.img_next);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
    }
}
