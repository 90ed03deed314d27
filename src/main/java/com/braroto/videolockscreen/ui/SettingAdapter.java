package com.braroto.videolockscreen.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.braroto.lockscreen.platform.SettingsPreferences;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.AppSettings;

/**
 * Binds the settings rows. The list length comes from SettingActivity.ROW_COUNT, and each position
 * is matched against the activity's static ROW_* indexes. Switch rows load their current value
 * from preferences and attach a fresh switch listener and a row listener that forwards taps to the
 * switch. Action rows hide the switch and attach a click listener that calls back into
 * SettingActivity. All listeners reach the activity through this adapter's activity field.
 */
class SettingAdapter extends RecyclerView.Adapter {

    final SettingActivity activity;

    SettingAdapter(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSettingItem((SettingViewHolder)holder, position);

    }

    @Override
    public int getItemCount() {
        // Read on every layout pass, so it reflects the count set by SettingActivity.initViews
        // before the adapter was created.
        return SettingActivity.ROW_COUNT;
    }

    public SettingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new SettingViewHolder(activity.getLayoutInflater(), parent);
    }

    public void bindSettingItem(final SettingViewHolder holder, final int position) {
        // A recycled holder still has its old listener. Detaching it first keeps setChecked below
        // from firing that listener and writing a preference during binding.
        holder.toggleSwitch.setOnCheckedChangeListener(null);
        // Each block checks a different index. A position matches at most one block, and a
        // ROW_NOTIFICATION of -1 never matches.
        if (position == SettingActivity.ROW_LOCKSCREEN) {
            holder.titleLabel.setText(R.string.setting_turn_on_lockscreen);
            holder.nextIcon.setVisibility(View.GONE);
            holder.toggleSwitch.setVisibility(View.VISIBLE);
            // The switch shows the saved state. Its listener is attached only after setChecked, so
            // binding records no change.
            holder.toggleSwitch.setChecked(SettingsPreferences.isLockscreenEnabled(activity.getApplicationContext()));
            holder.toggleSwitch.setOnCheckedChangeListener(new LockscreenSwitchListener(this));
            holder.container.setOnClickListener(new LockscreenRowClickListener(this, holder));
        }

        if (position == SettingActivity.ROW_NOTIFICATION) {
            holder.titleLabel.setText(R.string.setting_turn_on_notification);
            holder.nextIcon.setVisibility(View.GONE);
            holder.toggleSwitch.setVisibility(View.VISIBLE);
            holder.toggleSwitch.setChecked(AppSettings.isNotificationEnabled(activity.getApplicationContext()));
            holder.toggleSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this));
            holder.container.setOnClickListener(new NotificationRowClickListener(this, holder));
        }

        if (position == SettingActivity.ROW_RECOMMEND) {
            holder.titleLabel.setText(R.string.setting_turn_on_recommend_video);
            holder.nextIcon.setVisibility(View.GONE);
            holder.toggleSwitch.setVisibility(View.VISIBLE);
            holder.toggleSwitch.setChecked(AppSettings.isRecommendVideoEnabled(activity.getApplicationContext()));
            holder.toggleSwitch.setOnCheckedChangeListener(new RecommendSwitchListener(this));
            holder.container.setOnClickListener(new RecommendRowClickListener(this, holder));
        }

        if (position == SettingActivity.ROW_INVITE) {
            holder.titleLabel.setText(R.string.setting_invite_friend);
            holder.nextIcon.setVisibility(View.GONE);
            holder.toggleSwitch.setVisibility(View.GONE);
            holder.container.setOnClickListener(new InviteClickListener(this));
        }

        if (position == SettingActivity.ROW_FEEDBACK) {
            holder.titleLabel.setText(R.string.setting_send_feedback);
            holder.nextIcon.setVisibility(View.GONE);
            holder.toggleSwitch.setVisibility(View.GONE);
            holder.container.setOnClickListener(new FeedbackClickListener(this));
        }

        if (position == SettingActivity.ROW_TURN_OFF) {
            holder.titleLabel.setText(R.string.setting_turn_off_system_locker);
            // Only the turn-off and language rows show the arrow, since those two open another
            // screen.
            holder.nextIcon.setVisibility(View.VISIBLE);
            holder.toggleSwitch.setVisibility(View.GONE);
            holder.container.setOnClickListener(new TurnOffClickListener(this));
        }

        if (position == SettingActivity.ROW_LANGUAGE) {
            holder.titleLabel.setText(R.string.setting_language);
            holder.nextIcon.setVisibility(View.VISIBLE);
            holder.toggleSwitch.setVisibility(View.GONE);
            holder.container.setOnClickListener(new LanguageRowClickListener(this));
        }

    }
}
