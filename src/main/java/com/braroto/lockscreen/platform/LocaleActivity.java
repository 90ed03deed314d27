/*
 * Shows every locale the runtime reports as a single-choice radio list, with an up button that
 * closes the screen. The activity builds the array and a LocaleAdapter over it. It keeps the
 * tapped row in selectedIndex, which the adapter reads back to decide which radio button is
 * checked.
 */
package com.braroto.lockscreen.platform;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Locale;

public class LocaleActivity extends AppCompatActivity {
    private static final String TAG = LocaleActivity.class.getSimpleName();

    private ListView listView;
    private LocaleAdapter adapter;
    private Locale[] locales;
    /**
     * Package-private so LocaleAdapter can read it; it starts at 0, so the first locale shows as
     * checked before any tap.
     */
    int selectedIndex;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            setSelectedIndex(position);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        this.initViews();
    }

    private void initViews() {
        setTitle(R.string.setting_locale_language);
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if ( null != actionBar ) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The adapter gets this same array reference, so list positions and indices into locales
        // match one for one.
        locales = Locale.getAvailableLocales();

        listView = (ListView)findViewById(IdResources.list_locale);
        // Mode 1 makes each row show the full display name rather than only the country.
        adapter = new LocaleAdapter(this, 1, locales);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(itemClickListener);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            // The up arrow enabled in initViews arrives here; finishing returns to whatever
            // started this screen.
            case android.R.id.home:
                finish();
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * Skips the redraw when the same row is tapped again; otherwise it stores the index and makes
     * the list rebind, so getView unchecks the old row and checks the new one.
     */
    private void setSelectedIndex(int index) {
        if ( selectedIndex != index ) {
            selectedIndex = index;
            adapter.notifyDataSetChanged();
        }
    }
}
