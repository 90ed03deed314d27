package com.braroto.videolockscreen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void settingsKeepTheirValuesAndDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppSettings.isMute(context));
        assertTrue(AppSettings.isRecommendVideoEnabled(context));
        assertEquals("", AppSettings.getPreferredVideo(context));

        AppSettings.setMute(context, false);
        AppSettings.setPreferredVideo(context, "cat");
        assertFalse(AppSettings.isMute(context));
        assertEquals("cat", AppSettings.getPreferredVideo(context));
    }

    @Test
    public void localeKeepsOnlyTheLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.setLocale(context, new Locale("pt", "BR"));
        assertEquals(new Locale("pt"), AppSettings.getLocale(context));
    }
}
