/*
 * Base class for the app's activities. It applies the locale during construction, runs subclass
 * view setup and data loading once the window is attached, and reports a page view on every start.
 * onAttachedToWindow comes after onCreate, so a subclass calls setContentView in onCreate, looks
 * up its views in initViews and fills them in loadData.
 */
package com.braroto.videolockscreen.ui;

import android.os.Bundle;

import com.braroto.videolockscreen.util.AnalyticsTracker;
import com.braroto.videolockscreen.util.LocaleHelper;

/**
 * BaseActivity: base class of the app's activities
 */
public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * The screen name of this activity.
     */
    private final String screenName;

    public BaseActivity() {
        super();

        // Computed once per instance. getScreenName returns this same value for page views and for
        // the events that the row listeners send.
        screenName = AnalyticsTracker.getPageName(this);

        // Runs in the constructor, before onCreate, so the locale is in place before any layout or
        // string is loaded.
        LocaleHelper.applyLocale(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        initViews();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsTracker.trackPage(getScreenName());
    }

    protected void initViews() {

    }

    protected void loadData() {

    }

    public String getScreenName() {
        return screenName;
    }

}
