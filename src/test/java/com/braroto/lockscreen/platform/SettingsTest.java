/*
 * Robolectric tests that drive SettingsActivity through its own views: the lockscreen switch in
 * the title bar, the language row that opens LocaleActivity, and the four toggles in section 1
 * that set LockScreenManager's lock type. setUp gives every test an inactive lock screen with lock
 * type 0, so no test sees another's result. The helpers find a row by adapter section and child
 * index. tap sends a real down/up pair and then drains the main looper, so work the views post has
 * run before the asserts.
 */
package com.braroto.lockscreen.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braroto.lockscreen.LockScreenManager;
import com.braroto.lockscreen.platform.ui.LPSwitch;
import com.braroto.lockscreen.platform.ui.SettingsSectionViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Robolectric's package manager knows no application icon until one is given, as a device's does.
        Application app = RuntimeEnvironment.getApplication();
        // The icon is the drawable for the app's own icon resource, registered under its package
        // name.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                app.getDrawable(app.getApplicationInfo().icon));
        LockScreenManager.setActive(false);
        LockScreenManager.setLockType(0);
    }

    private static SettingsActivity openSettings() {
        // setup() creates, starts, resumes and shows the activity, so the RecyclerView has laid
        // out and bound its section holders before any lookup.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Row {@code row} of SettingsAdapter's section {@code section}, as laid out on screen. */
    private static ViewGroup row(SettingsActivity activity, int section, int row) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.contents);
        // findViewHolderForAdapterPosition gives null for a section that is not laid out, and the
        // cast and field access below then throw.
        SettingsSectionViewHolder holder = (SettingsSectionViewHolder) list.findViewHolderForAdapterPosition(section);
        // The holder's contents group holds the section's rows as children, in display order.
        return (ViewGroup) holder.contents.getChildAt(row);
    }

    private static LPSwitch toggle(SettingsActivity activity, int row) {
        // Section 1 holds the lock-type toggles, with rows 0 to 3.
        return (LPSwitch) row(activity, 1, row).findViewById(R.id.switch_setting_item);
    }

    private static boolean checkedAt(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row, so the radio state shows
        // the adapter's current selection rather than a child that was drawn earlier.
        return ((RadioButton) list.getAdapter().getView(position, null, list).findViewById(R.id.radio_button)).isChecked();
    }

    private static void tap(View view) {
        // Down at 0 ms and up at 10 ms at (1,1), inside the view. This goes through the switch's
        // touch handling rather than performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsShowTheAppAndTheSwitchShownInTheCollapsedBarTurnsTheLockScreenOnAndOff() {
        SettingsActivity activity = openSettings();
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.lbl_app_name)).getText().toString());

        LPSwitch lockscreen = (LPSwitch) activity.findViewById(R.id.switch_lockscreen);
        // Before updateTitleVisibility has run, a tap on the switch leaves the preference off.
        assertFalse(lockscreen.isChecked());
        tap(lockscreen);
        assertFalse(SettingsPreferences.isLockscreenEnabled(activity));

        // With the title visibility set to 1f, every tap flips both the stored preference and
        // LockScreenManager's active flag.
        activity.updateTitleVisibility(1f);
        tap(lockscreen);
        assertTrue(SettingsPreferences.isLockscreenEnabled(activity));
        assertTrue(LockScreenManager.isActive());
        tap(lockscreen);
        assertFalse(SettingsPreferences.isLockscreenEnabled(activity));
        assertFalse(LockScreenManager.isActive());
    }

    @Test
    public void languageRowOpensLocalesAndATapMovesTheCheck() {
        SettingsActivity settings = openSettings();
        // Row 1 of the language section starts nothing, and getNextStartedActivity returns null
        // when no start is queued. Row 0 starts LocaleActivity.
        row(settings, 2, 1).performClick();
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        row(settings, 2, 0).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(LocaleActivity.class.getName(), started.getComponent().getClassName());

        // Built from the captured intent, so LocaleActivity sees whatever extras the settings row
        // put in it.
        LocaleActivity activity = Robolectric.buildActivity(LocaleActivity.class, started).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_locale);
        assertTrue(checkedAt(list, 0));
        // Clicks position 2 with id 2. The idle lets the list redraw its radio buttons before they
        // are read.
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(checkedAt(list, 0));
        assertTrue(checkedAt(list, 2));
    }

    @Test
    public void lockScreenTogglesSetTheLockTypeAndShowAgainOnReopening() {
        LockScreenManager.setLockType(LockScreenManager.FLAG_STATUS_BAR_BLOCK);
        SettingsActivity activity = openSettings();
        // The starting type FLAG_STATUS_BAR_BLOCK shows as toggle 3 on and toggle 0 off.
        assertTrue(toggle(activity, 3).isChecked());
        assertFalse(toggle(activity, 0).isChecked());

        // Clicks 0, 1, 2, 3, 2. Toggle 2 is clicked twice and ends off, toggle 3 goes from on to
        // off, and toggles 0 and 1 end on. Together they give FLAG_HIDE_SOFT_INPUT | MODE_LEGACY.
        toggle(activity, 0).performClick();
        toggle(activity, 1).performClick();
        toggle(activity, 2).performClick();
        toggle(activity, 3).performClick();
        toggle(activity, 2).performClick();
        assertEquals(LockScreenManager.FLAG_HIDE_SOFT_INPUT | LockScreenManager.MODE_LEGACY,
                LockScreenManager.getLockType());

        // LockScreenManager is put back to the old type, yet the reopened screen shows toggles 0
        // and 1 on. So the screen reads the choice back from what it saved, not from
        // LockScreenManager.
        LockScreenManager.setLockType(LockScreenManager.FLAG_STATUS_BAR_BLOCK); // as in a new process
        SettingsActivity reopened = openSettings();
        assertTrue(toggle(reopened, 0).isChecked());
        assertTrue(toggle(reopened, 1).isChecked());
        assertFalse(toggle(reopened, 2).isChecked());
        assertFalse(toggle(reopened, 3).isChecked());

        // A holder recycled from these four rows shows the locale section's two.
        RecyclerView list = (RecyclerView) reopened.findViewById(R.id.contents);
        SettingsSectionViewHolder recycled = (SettingsSectionViewHolder) list.findViewHolderForAdapterPosition(1);
        // Rebinding the section-1 holder to position 2 must leave exactly two children, so the
        // four old rows are removed rather than added to.
        list.getAdapter().onBindViewHolder(recycled, 2);
        assertEquals(2, recycled.contents.getChildCount());
    }
}
