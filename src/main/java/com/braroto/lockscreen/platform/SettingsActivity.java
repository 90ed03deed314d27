/*
 * Runs the settings screen. It has a collapsing app bar whose header shows this app's icon and
 * label, a RecyclerView of settings, and a switch that turns the lock screen on or off. Each app
 * bar offset becomes a collapse fraction from 0 to 1. That fraction drives two fades: the header
 * fades out from 0.3, and the toolbar title with the switch fades in from 0.9. The flags
 * titleVisible and headerVisible make sure each fade starts only when a threshold is crossed. The
 * switch writes straight to SettingsPreferences, which stores the choice and passes it to
 * LockScreenManager.
 */
package com.braroto.lockscreen.platform;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroto.lockscreen.platform.util.AppInfo;
import com.braroto.lockscreen.platform.util.AppInfoLoader;
import com.braroto.lockscreen.platform.ui.LPSwitch;
import com.braroto.lockscreen.platform.ui.SettingsAdapter;

public class SettingsActivity  extends AppCompatActivity {
    private static final String TAG = SettingsActivity.class.getSimpleName();

    private Toolbar toolbar;

    private AppBarLayout appBar;
    private TextView titleView;
    private LPSwitch lockscreenSwitch;
    /**
     * Must match the state initViews leaves: the title and switch start faded out, and the header
     * starts shown.
     */
    private boolean titleVisible = false;
    private boolean headerVisible = true;
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset runs from 0 when expanded down to minus the scroll range, so after the sign flip
            // value is 0..1. E.g. range 300, offset -270 gives 0.9. With a range of 0, 0/0 is NaN
            // and every comparison fails, so the title stays hidden and the header shown.
            float value = (float)verticalOffset / appBarLayout.getTotalScrollRange();

            if ( value < 0 ) {
                value = -value;
            }

            // Between 0.3 and 0.9 both run their hide branch, so the header and the title are both
            // hidden there.
            updateTitleVisibility(value);
            updateHeaderVisibility(value);
        }
    };

    private LinearLayout headerContainer;
    private ImageView appIconView;
    private TextView appNameView;
    private TextView appDescriptionView;
    private RecyclerView contentList;
    private RecyclerView.LayoutManager layoutManager;

    private AppInfo appInfo;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Runs only after the user's own changes, because initViews sets the starting check
            // before attaching this listener.
            SettingsPreferences.setLockscreenEnabled(SettingsActivity.this, isChecked);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(IdResources.toolbar);
        titleView = (TextView) findViewById(IdResources.toolbar_title);
        lockscreenSwitch = (LPSwitch) findViewById(IdResources.switch_lockscreen);
        headerContainer = (LinearLayout) findViewById(IdResources.lay_title_container);
        appBar = (AppBarLayout)findViewById(IdResources.lay_appbar);
        appIconView = (ImageView)findViewById(IdResources.img_current_app_icon);
        appNameView = (TextView)findViewById(IdResources.lbl_app_name);
        appDescriptionView = (TextView)findViewById(IdResources.lbl_app_short_desc);
        contentList = (RecyclerView) findViewById(IdResources.contents);

        // The adapter is given this activity as its context; the list scrolls under the collapsing
        // app bar.
        contentList.setAdapter(new SettingsAdapter(this));
        layoutManager = new LinearLayoutManager(this);
        contentList.setLayoutManager(layoutManager);
        // From here each scroll of the app bar calls offsetListener, which updates the fades.
        appBar.addOnOffsetChangedListener(offsetListener);

        // Loads the icon and label of this app's own package; the label appears twice, in the
        // expanded header and in the collapsed toolbar title.
        appInfo = AppInfoLoader.load(this, getPackageName());
        appIconView.setImageDrawable(appInfo.getIcon());
        appNameView.setText(appInfo.getLabel());
        titleView.setText(appInfo.getLabel());

        // Set before the listener is attached, so restoring the stored value does not write it
        // back or call LockScreenManager again.
        lockscreenSwitch.setChecked(SettingsPreferences.isLockscreenEnabled(this));
        lockscreenSwitch.setOnCheckedChangeListener(checkedChangeListener);
        // A zero duration hides the title and switch at once, and disables them, so the hidden
        // switch takes no taps at start.
        fadeView(titleView, 0, View.INVISIBLE);
        fadeView(lockscreenSwitch, 0, View.INVISIBLE);
    }

    /**
     * Fades in at a fraction of 0.9 or more and out below it, only on a change of side. E.g. 0.85
     * then 0.92 then 0.95 fades in once; without the flag, every offset callback would restart the
     * animation from alpha 0.
     */
    void updateTitleVisibility(float offset) {
        if ( offset >= 0.9f ) {
            if ( !titleVisible ) {
                fadeView(titleView, 200, View.VISIBLE);
                fadeView(lockscreenSwitch, 200, View.VISIBLE);
                titleVisible = true;
            }
        } else {
            if ( titleVisible ) {
                fadeView(titleView, 200, View.INVISIBLE);
                fadeView(lockscreenSwitch, 200, View.INVISIBLE);
                titleVisible = false;
            }
        }
    }

    /**
     * Hides the header from a fraction of 0.3 up and shows it below that, again only on a change
     * of side. E.g. 0.2 to 0.35 fades it out once, and 0.35 back to 0.25 fades it in.
     */
    void updateHeaderVisibility(float offset) {
        if ( offset >= 0.3f ) {
            if ( headerVisible ) {
                fadeView(headerContainer, 200, View.INVISIBLE);
                headerVisible = false;
            }
        } else {
            if ( !headerVisible ) {
                fadeView(headerContainer, 200, View.VISIBLE);
                headerVisible = true;
            }
        }
    }

    /**
     * Only the drawn alpha changes, and fillAfter keeps it. The visibility property is never set,
     * so a faded-out view keeps its space; it is disabled, so it takes no clicks. Any value but
     * VISIBLE fades out.
     */
    public static void fadeView(View view, long duration, int visibility) {
        // Enables the view only when it is faded in; any visibility value but VISIBLE disables it.
        view.setEnabled(visibility == View.VISIBLE);
        AlphaAnimation animation = null;
        if ( visibility == View.VISIBLE ) {

            // Always starts from fully transparent, even when the view is already shown; the
            // callers' flags keep that from happening twice in a row.
            animation = new AlphaAnimation(0, 1);

        } else {
            animation = new AlphaAnimation(1, 0);
        }
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
