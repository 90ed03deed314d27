/*
 * Adapts an array of locales to a list of rows, each with a title and a radio button. Rows are
 * inflated once and reused through a LocaleViewHolder kept in the view's tag. Each bind sets the
 * title from the item, and sets the check from the owning LocaleActivity's selectedIndex.
 */
package com.braroto.lockscreen.platform;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Locale;

class LocaleAdapter extends BaseAdapter {
    final LocaleActivity activity;
    /**
     * 1 shows Locale.getDisplayName, any other value shows getDisplayCountry.
     */
    private int mode;
    /**
     * Typed as Object but getView casts each entry to Locale, so an array with any other type
     * throws ClassCastException on first draw.
     */
    private Object[] items;

    public LocaleAdapter(LocaleActivity activity, final int mode, final Object[] items) {
        this.activity = activity;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return  items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the array itself is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and given a holder; a recycled row already carries one in
        // its tag, which the line after this block relies on.
        if ( null ==  convertView ) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_locale, parent, false);
            LocaleViewHolder holder = new LocaleViewHolder(this);
            holder.radioButton = (RadioButton)convertView.findViewById(IdResources.radio_button);
            holder.titleView = (TextView)convertView.findViewById(IdResources.lbl_title);
            convertView.setTag(holder);
        }

        LocaleViewHolder holder = (LocaleViewHolder)convertView.getTag();

        if ( mode == 1 ) {
            Locale item = (Locale)getItem(position);
            holder.titleView.setText(item.getDisplayName());
        } else {
            Locale item = (Locale)getItem(position);
            holder.titleView.setText(item.getDisplayCountry());
        }

        // Set on every bind, true or false, so a recycled row never keeps the check from the
        // locale it showed before.
        holder.radioButton.setChecked(activity.selectedIndex == position);
        return convertView;
    }

}
