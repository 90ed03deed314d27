/*
 * Checks that AppSettings stores only the language of a locale.
 */
package com.braroto.videolockscreen.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void localeKeepsOnlyTheLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.setLocale(context, new Locale("pt", "BR"));
        // pt_BR goes in and pt comes back: the country is dropped on save or load.
        assertEquals(new Locale("pt"), AppSettings.getLocale(context));
    }
}
