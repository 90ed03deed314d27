/*
 * Shows the settings screen as a RecyclerView of three fixed section cards: a description header,
 * four lock-screen toggles and two locale rows. Each card comes from the setting_section layout,
 * and ensureItemViews fills its LinearLayout with row views, each holding its
 * SettingsItemViewHolder in its view tag. A toggle change goes through the shared
 * SettingsCheckListener to onSettingChanged, which saves it through SettingsPreferences. A row
 * click goes through the shared SettingsItemClickListener, which starts the row's targetActivity
 * with this adapter's context.
 */
package com.braroto.lockscreen.platform.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.braroto.lockscreen.LockScreenManager;
import com.braroto.lockscreen.platform.LocaleActivity;
import com.braroto.lockscreen.platform.R;
import com.braroto.lockscreen.platform.SettingsPreferences;

import java.util.Arrays;

public class SettingsAdapter extends RecyclerView.Adapter {

    private static final String TAG = SettingsAdapter.class.getSimpleName();
    // The lock-screen toggles' keys, in row order, and the LockScreenManager option flag of each.
    private static final String[] LOCKSCREEN_KEYS = {"lockscreen_hide_home_button",
            "lockscreen_block_home_button", "lockscreen_hide_status_bar", "lockscreen_block_status_bar"};
    /**
     * Index i of this array pairs with index i of LOCKSCREEN_KEYS in both bindLockscreenSection
     * and onSettingChanged, so the two arrays must keep the same length and order.
     */
    private static final int[] LOCKSCREEN_FLAGS = {LockScreenManager.FLAG_HIDE_SOFT_INPUT,
            LockScreenManager.MODE_LEGACY, LockScreenManager.FLAG_HIDE_STATUS_BAR,
            LockScreenManager.FLAG_STATUS_BAR_BLOCK};
    /**
     * Package-private because SettingsItemClickListener reads it to build and start the activity
     * Intent.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor and used as the title of section 0 and of any unexpected
     * position.
     */
    private String description;

    /**
     * One listener instance is shared by every toggle and one by every row; each finds its row
     * through the view tags set in ensureItemViews.
     */
    private CompoundButton.OnCheckedChangeListener checkListener;
    private View.OnClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same section layout, so viewType is ignored.
        return createSectionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a SettingsSectionViewHolder.
        bindSection(SettingsSectionViewHolder.class.cast(holder), position);
    }

    public SettingsAdapter(Context applicationContext) {
        // The listeners keep a back reference to this adapter so that row events can reach
        // onSettingChanged and context.
        this.checkListener = new SettingsCheckListener(this);
        this.itemClickListener = new SettingsItemClickListener(this);
        this.context = applicationContext;
        this.inflater = LayoutInflater.from(context);
        this.description = this.context.getString(R.string.app_long_desc);
    }

    @Override
    public int getItemCount() {
        // Fixed count matching cases 0 to 2 in bindSection.
        return 3;
    }


    public SettingsSectionViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent only
        // supplies layout parameters.
        View view = inflater.inflate(R.layout.setting_section, parent, false);
        return new SettingsSectionViewHolder(view);
    }

    /**
     * Holders are recycled between positions, so each branch must reset everything its section
     * shows.
     */
    public void bindSection(SettingsSectionViewHolder holder, int position) {
        switch (position) {
            case 0:
                holder.title.setText(description);
                // A holder recycled from section 1 or 2 would still hold its rows; clearing
                // contents leaves the header with only its title.
                holder.contents.removeAllViews();
                break;
            case 1:
                bindLockscreenSection(holder);
                break;
            case 2:
                bindLocaleSection(holder);
                break;
            default:
                holder.title.setText(description);
        }
    }


    /**
     * Adds rows until the section holds itemCount of them; rows that already exist are reused, and
     * rows past itemCount, left from a recycled section, are removed.
     */
    private void ensureItemViews(SettingsSectionViewHolder holder, int itemCount) {
        // Example: a holder recycled from the lock-screen section has 4 rows; binding it as the
        // locale section with itemCount 2 calls removeViews(2, 2).
        if (holder.contents.getChildCount() > itemCount) {
            holder.contents.removeViews(itemCount, holder.contents.getChildCount() - itemCount);
        }
        while (holder.contents.getChildCount() < itemCount) {
            // The row is inflated against contents for its layout parameters and attached
            // afterwards by addView.
            View row = inflater.inflate(R.layout.settings_item, holder.contents, false);
            SettingsItemViewHolder vh = new SettingsItemViewHolder(row);
            vh.itemView.setOnClickListener(this.itemClickListener);
            // Both the toggle and the row carry the holder as their tag: SettingsCheckListener
            // reads the toggle's tag and SettingsItemClickListener reads the row's tag.
            vh.toggle.setTag(vh);
            vh.toggle.setOnCheckedChangeListener(this.checkListener);
            row.setTag(vh);
            holder.contents.addView(row);
        }
    }

    private void bindLocaleSection(SettingsSectionViewHolder holder) {
        holder.title.setText(context.getString(R.string.setting_locale));
        // Must equal the number of cases handled in the loop below.
        final int itemCount = 2;
        ensureItemViews(holder, itemCount);

        for (int i = 0; i < itemCount; ++i) {
            View item = holder.contents.getChildAt(i);
            // Every child of contents carries a holder, because ensureItemViews tags each row it
            // adds.
            SettingsItemViewHolder vh = SettingsItemViewHolder.class.cast(item.getTag());
            switch (i) {
                case 0:
                    vh.title.setText(context.getString(R.string.setting_locale_language));
                    // setItemType(ITEM_TYPE_ARROW) leaves targetActivity untouched, so each locale
                    // row sets it here explicitly.
                    vh.targetActivity = LocaleActivity.class;
                    vh.setItemType(SettingsItemViewHolder.ITEM_TYPE_ARROW);
                    break;
                case 1:
                    vh.title.setText(context.getString(R.string.setting_locale_country));
                    // Cleared explicitly so a recycled row that once held LocaleActivity does
                    // nothing when clicked.
                    vh.targetActivity = null;
                    vh.setItemType(SettingsItemViewHolder.ITEM_TYPE_ARROW);
                    break;
                default:

            }
        }
    }

    private void bindLockscreenSection(SettingsSectionViewHolder holder) {
        holder.title.setText(context.getString(R.string.setting_lockscreen));
        final int itemCount = 4;
        ensureItemViews(holder, itemCount);

        for (int i = 0; i < itemCount; ++i) {
            View item = holder.contents.getChildAt(i);
            SettingsItemViewHolder vh = SettingsItemViewHolder.class.cast(item.getTag());
            switch (i) {
                case 0:
                    vh.title.setText(R.string.setting_lockscreen_hide_home_button);
                    // ITEM_TYPE_TOGGLE also clears targetActivity, so clicking a toggle row starts
                    // no activity.
                    vh.setItemType(SettingsItemViewHolder.ITEM_TYPE_TOGGLE);
                    break;
                case 1:
                    vh.title.setText(R.string.setting_lockscreen_block_home_button);
                    vh.setItemType(SettingsItemViewHolder.ITEM_TYPE_TOGGLE);
                    break;
                case 2:
                    vh.title.setText(R.string.setting_lockscreen_hide_status_bar);
                    vh.setItemType(SettingsItemViewHolder.ITEM_TYPE_TOGGLE);
                    break;
                case 3:
                    vh.title.setText(R.string.setting_lockscreen_block_status_bar);
                    vh.setItemType(SettingsItemViewHolder.ITEM_TYPE_TOGGLE);
                    break;
                default:

            }
            // The key is assigned before setChecked, so any change callback the switch raises
            // reads this row's key and not one left from earlier use.
            vh.key = LOCKSCREEN_KEYS[i];
            // The checked state comes from the stored option for this key and its paired flag.
            vh.toggle.setChecked(SettingsPreferences.isLockscreenOptionEnabled(context, vh.key, LOCKSCREEN_FLAGS[i]));
        }
    }

    /**
     * The key must be one of LOCKSCREEN_KEYS; indexOf would return -1 and the array lookup would
     * throw. Example: "lockscreen_hide_status_bar" is at index 2, so FLAG_HIDE_STATUS_BAR is saved
     * with it.
     */
    void onSettingChanged(final String key, boolean newValue) {
        int flag = LOCKSCREEN_FLAGS[Arrays.asList(LOCKSCREEN_KEYS).indexOf(key)];
        SettingsPreferences.setLockscreenOption(context, key, flag, newValue);
    }
}
