/*
 * Screen for choosing the app language from a fixed list of language codes. loadData builds the
 * locale list and marks the saved language as both applied and selected. LanguageAdapter changes
 * only selectedIndex and toggles the apply button. applySelectedLanguage persists the choice,
 * updates the locale helper and the app configuration, reports it, and restarts the app at
 * MainActivity so screens are rebuilt in the new language.
 */
package com.braroto.videolockscreen.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.braroto.lockscreen.LockScreenManager;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.util.AnalyticsTracker;
import com.braroto.videolockscreen.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSettingActivity extends BaseActivity {

    private static final String TAG = LanguageSettingActivity.class.getSimpleName();
    private Toolbar toolbar;

    private ViewGroup settingsLayout;
    Button applyButton;
    private RecyclerView languageList;
    private LanguageAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    final List<Locale> languages = new ArrayList<Locale>();
    /**
     * Order sets the row order and the indexes. Index 0 is used when the saved locale matches no
     * code.
     */
    private static final String[] LANGUAGE_CODES = {
            "en", "ko", "ja"
    };

    /**
     * Index of the language in effect. Together with selectedIndex it decides whether the apply
     * button is shown and whether applying does anything.
     */
    int appliedIndex = 0;
    int selectedIndex = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
    }

    @Override
    protected void initViews() {
        super.initViews();

        settingsLayout = (ViewGroup) findViewById(R.id.lay_setting);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.setting_language);
        setSupportActionBar(toolbar);

        applyButton = (Button) findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(new ApplyClickListener(this));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        languageList = (RecyclerView) findViewById(R.id.rec_list);
        adapter = new LanguageAdapter(this);
        languageList.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(this);
        languageList.setLayoutManager(layoutManager);
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Only the language part is compared below, so a saved locale that also carries a country
        // still matches its bare code.
        Locale defaultLocale = AppSettings.getLocale(this);

        for (String lang : LANGUAGE_CODES) {
            Locale locale = new Locale(lang);
            languages.add(locale);

            if (locale.getLanguage().equals(defaultLocale.getLanguage())) {
                // The locale was just appended, so its index is size minus one. For example, a
                // saved "ja" locale gives index 2.
                appliedIndex = (languages.size() - 1);
                selectedIndex = appliedIndex;
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    final void applySelectedLanguage() {
        // Returns early when nothing changed or the index is outside the list, so the restart
        // below happens only for a real change.
        if (selectedIndex == appliedIndex || (selectedIndex < 0) || (selectedIndex >= languages.size())) {
            return;
        }

        Locale selectedLocale = languages.get(selectedIndex);

        // Apply locale
        AppSettings.setLocale(this, selectedLocale);
        // Both the helper's locale and the application configuration are updated, so later
        // resource lookups in this process use the new language before the restart.
        LocaleHelper.setLocale(selectedLocale);
        LocaleHelper.updateConfiguration(getApplication(), getResources().getConfiguration());

        AnalyticsTracker.trackEvent("apply_language", getScreenName(), new Object[]{
                "language", selectedLocale.getLanguage()
        });
        AnalyticsTracker.setLocale(selectedLocale);

        Toast.makeText(this, R.string.setting_language_applied, Toast.LENGTH_SHORT).show();

        appliedIndex = selectedIndex;
        applyButton.setVisibility(View.GONE);

        // From Lollipop on, a new MainActivity is started with NEW_TASK and CLEAR_TASK, which
        // removes the old activity stack, and then this screen finishes. Older versions go through
        // LockScreenManager.restartAppWithIntent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            LockScreenManager.restartAppWithIntent(this, new Intent(this, MainActivity.class));
        }
    }
}
