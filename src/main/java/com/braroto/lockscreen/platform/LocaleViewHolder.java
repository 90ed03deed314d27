/*
 * Caches one locale row's radio button and title so LocaleAdapter.getView finds them without
 * searching the view again.
 */
package com.braroto.lockscreen.platform;

import android.widget.RadioButton;
import android.widget.TextView;

class LocaleViewHolder {
    final LocaleAdapter adapter;
    public RadioButton radioButton;
    public TextView titleView;

    LocaleViewHolder(final LocaleAdapter adapter) {
        this.adapter = adapter;
    }
}
