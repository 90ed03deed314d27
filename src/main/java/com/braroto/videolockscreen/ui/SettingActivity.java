/*
 * Settings screen that shows a list of rows in a RecyclerView through SettingAdapter. The static
 * ROW_* indexes decide which row sits at which position. They are adjusted once in initViews,
 * before the adapter is created, depending on whether notification access is available. The
 * activity holds the actions that the row listeners call: sharing the app, sending feedback,
 * opening the system password and language screens, and saving the notification setting. onResume
 * turns the notification flag back off when access was not granted, then rebinds the rows.
 */
package com.braroto.videolockscreen.ui;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.braroto.lockscreen.util.NotificationServiceHelper;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.service.Tracker;
import com.braroto.videolockscreen.util.AppInfo;
import com.braroto.videolockscreen.util.SnackbarUtils;

public class SettingActivity extends BaseActivity {

    private static final String TAG = SettingActivity.class.getSimpleName();
    private CoordinatorLayout rootLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private RecyclerView settingList;
    private SettingAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Row count read by SettingAdapter.getItemCount. There are seven rows by default and six once
     * the notification row is dropped.
     */
    static int ROW_COUNT = 6 + 1;

    static int ROW_LOCKSCREEN = 0;
    static int ROW_NOTIFICATION = 1;
    static int ROW_RECOMMEND = 2;
    static int ROW_INVITE = 3;
    static int ROW_FEEDBACK = 4;
    static int ROW_TURN_OFF = 5;
    static int ROW_LANGUAGE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
    }

    private void adjustRowsForLockscreen() {
        // Without notification access support the notification row is left out
        if (!NotificationServiceHelper.isAvailable()) {
            ROW_COUNT = 6;

            ROW_NOTIFICATION = -1;
            ROW_LOCKSCREEN = 0;
            ROW_RECOMMEND = 1;
            ROW_INVITE = 2;
            ROW_FEEDBACK = 3;
            ROW_TURN_OFF = 4;
            ROW_LANGUAGE = 5;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Must run before the adapter is created and bound, so getItemCount and the row checks
        // read the final indexes.
        adjustRowsForLockscreen();

        rootLayout = (CoordinatorLayout) findViewById(R.id.lay_setting);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        settingList = (RecyclerView) findViewById(R.id.rec_list);
        adapter = new SettingAdapter(this);
        settingList.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(this);
        settingList.setLayoutManager(layoutManager);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs when the user comes back from the system access screen. It turns the stored flag
        // off if access was not granted, and the rebind then shows the switch as off.
        if (!NotificationServiceHelper.isNotificationListenerEnabled(this)) {
            AppSettings.setNotificationEnabled(this, false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the notification setting. Turning it on also opens the system
     * notification access screen if access is not yet granted. onResume clears the flag again if
     * the user returns without granting it.
     */
    void setNotificationEnabled(boolean isChecked) {
        if (isChecked) {
            AppSettings.setNotificationEnabled(this, true);

            if (!NotificationServiceHelper.isNotificationListenerEnabled(this)) {
                NotificationServiceHelper.openNotificationSettings(this);
            }
        } else {
            AppSettings.setNotificationEnabled(this, false);
        }
    }

    /**
     * Share this app to friends
     */
    final void shareApp() {
        String subject = getString(R.string.recommend_title);
        // The share text is the recommendation message, with the link from
        // Tracker.buildRecommendUrl on its own second line.
        String body = String.format("%s\n%s", getString(R.string.recommend_text), Tracker.buildRecommendUrl(this));

        // Create and start the chooser
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.chooser_share_title)));
    }

    final void sendFeedback() {
        String email = getString(R.string.feedback_email);
        String subject = getString(R.string.feedback_title);
        // Fills the feedback body template with the OS version, the device model and the app
        // version.
        String txtInfo = getString(R.string.feedback_body, AppInfo.getOsVersion(), Build.MODEL, AppInfo.getAppVersion());

        // A mailto URI carries the address, so ACTION_SENDTO matches only apps that handle mailto
        // links.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, txtInfo);

        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.chooser_email_title)));
        } catch (Exception ignore) {
            // If the chooser cannot be started, a long snackbar is shown in the root layout
            // instead of letting the exception crash the screen.
            SnackbarUtils.show(rootLayout, R.string.error_send_email, Snackbar.LENGTH_LONG);
        }
    }

    final void openPasswordSettings() {
        // Opens the system screen for setting a new device password or lock.
        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
        startActivity(intent);
    }

    final void openLanguageSettings() {
        Intent intent = new Intent(this, LanguageSettingActivity.class);
        startActivity(intent);
    }
}
