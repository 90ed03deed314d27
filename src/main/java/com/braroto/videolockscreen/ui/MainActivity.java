/*
 * First-run screen. A start panel comes first. The first click on start cross-fades it into a
 * panel of preferred-video buttons built from two parallel string arrays. Choosing a video stores
 * its value and runs PreferredVideoTask, which shows the loading dialog, prepares a video in the
 * background, then calls saveVideoAndFinish. Once the started flag is set, later launches go
 * straight to SettingActivity.
 */
package com.braroto.videolockscreen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.braroto.lockscreen.LockScreenManager;
import com.braroto.lockscreen.util.Logger;
import com.braroto.lockscreen.platform.SettingsPreferences;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.ui.view.LoadingDialog;
import com.braroto.videolockscreen.util.AnalyticsTracker;

public class MainActivity extends BaseActivity {

    static final String TAG = MainActivity.class.getSimpleName();
    ViewGroup startPanel;
    private ViewGroup preferredVideoPanel;
    Button startButton;
    Button[] videoButtons;
    String[] videoValues;
    /**
     * -1 means no video has been chosen. Otherwise it holds an index into both videoValues and
     * videoButtons, set by VideoClickListener.
     */
    int selectedVideoIndex = -1;
    private LoadingDialog progressDialog;

    private View.OnClickListener startClickListener = new StartClickListener(this);
    private View.OnClickListener videoClickListener = new VideoClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // If lockscreen is started, then jump to Setting activity
        if (AppSettings.isStart(this)) {
            // The started flag is set by saveVideoAndFinish. When it is set, this screen is
            // skipped on later launches.
            startActivity(new Intent(this, SettingActivity.class));
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        startPanel = (ViewGroup) findViewById(R.id.view_start);
        preferredVideoPanel = (ViewGroup) findViewById(R.id.view_preferred_video);

        startPanel.setVisibility(View.VISIBLE);
        preferredVideoPanel.setVisibility(View.GONE);

        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(startClickListener);

        // Values and titles are read by the same index. A button's tag is its index into both
        // arrays, so the two arrays must have the same order and length.
        videoValues = getResources().getStringArray(R.array.select_preferred_video_values);
        String[] titles = getResources().getStringArray(R.array.select_preferred_video_titles);
        videoButtons = new Button[titles.length];
        for (int index = 0; index < titles.length; ++ index) {
            String videoTitle = titles[index];
            // Inflated with the panel as parent, so the panel's layout params apply, but without
            // attaching. addView below attaches each button after its tag and listener are set.
            Button videoButton = (Button) getLayoutInflater().inflate(R.layout.item_preferred_video, preferredVideoPanel, false);
            videoButton.setText(videoTitle);
            videoButton.setTag(Integer.valueOf(index));
            videoButton.setOnClickListener(videoClickListener);
            videoButtons[index] = videoButton;

            preferredVideoPanel.addView(videoButton);
        }
    }

    final void onStartButtonClicked() {
        // The start panel is visible only before the first click. That click switches to the video
        // panel and logs it as a separate page.
        if (startPanel.getVisibility() == View.VISIBLE) {
            showPreferredVideoPanel();
            AnalyticsTracker.trackPage("select_preferred_video");

            return;
        }

        // No video has been chosen yet. The panel shakes as a prompt instead of moving on.
        if (selectedVideoIndex == -1) {
            shakeVideoPanel();
            return;
        }
    }

    private void shakeVideoPanel() {
        // Clears any running animation first, so repeated clicks restart the shake from the
        // beginning.
        preferredVideoPanel.clearAnimation();
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        preferredVideoPanel.startAnimation(shake);
    }

    private void showPreferredVideoPanel() {
        preferredVideoPanel.setVisibility(View.VISIBLE);
        // Starts fully transparent, so the animation below fades it in while the start panel and
        // button fade out.
        preferredVideoPanel.setAlpha(0);

        startPanel.animate()
                .alpha(0.0f)
                .withEndAction(new HidePanelRunnable(this));
        preferredVideoPanel.animate()
                .alpha(1.0f);
        startButton.animate().alpha(0.0f)
                .withEndAction(new HideButtonRunnable(this));
    }

    final void showLoadingDialog() {
        try {
            // Creates and shows the dialog only when none exists, so repeated calls show at most
            // one dialog. Failures are logged and do not propagate.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this);
                progressDialog.show();
            }

        } catch (Exception ex) {
            Logger.error(TAG, "error=%s", ex.getMessage());
        }
    }

    final void hideLoadingDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cleared even when the dialog was not showing, so the next showLoadingDialog
                // creates a fresh one.
                progressDialog = null;
            }

        } catch (Exception ex) {
            Logger.error(TAG, "error=%s", ex.getMessage());
        }
    }

    /**
     * Requires selectedVideoIndex to be set. Marking the app as started makes the next launch of
     * MainActivity forward to SettingActivity, as this one does now.
     */
    final void saveVideoAndFinish() {
        AnalyticsTracker.trackEvent("btn_start", getScreenName(), new Object[]{
                "preferred_video", videoValues[selectedVideoIndex]
        });

        // Turns the lockscreen on, marks the app as started and requests a lock, then replaces
        // this screen with SettingActivity.
        SettingsPreferences.setLockscreenEnabled(this, true);
        AppSettings.setStart(this, true);
        LockScreenManager.onLockRequested();
        startActivity(new Intent(this, SettingActivity.class));
        finish();
    }
}
