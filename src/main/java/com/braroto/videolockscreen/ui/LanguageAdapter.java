/*
 * Lists the activity's languages as rows with checkboxes. It reuses SettingViewHolder and hides
 * that holder's switch and arrow. A row click writes the activity's selectedIndex and shows the
 * apply button only when that index differs from appliedIndex. Every row is then rebound, so only
 * the selected row's checkbox stays checked. The adapter serves as the click listener for all rows
 * and reads each row's position from the container's tag.
 */
package com.braroto.videolockscreen.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

class LanguageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    final LanguageSettingActivity activity;

    LanguageAdapter(LanguageSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLanguageItem((SettingViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return activity.languages.size();
    }

    public SettingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new SettingViewHolder(activity.getLayoutInflater(), parent);
    }

    public void bindLanguageItem(SettingViewHolder holder, final int position) {
        Locale locale = activity.languages.get(position);
        // Each language name is displayed in that language itself, so a reader of that language
        // can find it whatever locale is currently applied.
        holder.titleLabel.setText(locale.getDisplayName(locale));
        holder.toggleSwitch.setVisibility(View.GONE);
        holder.nextIcon.setVisibility(View.GONE);

        holder.checkBox.setVisibility(View.VISIBLE);

        holder.container.setOnClickListener(this);
        // A holder can be recycled for another position, so the tag is rewritten on every bind.
        // onClick reads this tag to learn which row was clicked.
        holder.container.setTag(Integer.valueOf(position));

        holder.checkBox.setChecked(activity.selectedIndex == position);
    }

    @Override
    public void onClick(View view) {
        activity.selectedIndex = ((Integer)view.getTag()).intValue();
        // For example, with appliedIndex 0, tapping row 2 shows the button, and tapping row 0
        // again hides it.
        activity.applyButton.setVisibility(activity.appliedIndex != activity.selectedIndex ? View.VISIBLE : View.GONE);

        // A full rebind clears the previous checkbox, because bindLanguageItem recomputes every
        // row's checked state from selectedIndex.
        notifyDataSetChanged();

    }
}
