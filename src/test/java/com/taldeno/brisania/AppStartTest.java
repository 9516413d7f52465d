/*
 * Starts MainActivity under Robolectric and checks, through the content provider and the default
 * shared preferences, that a start seeds six pattern rows and nine preset rows and writes preset
 * values as settings, which also reach AppSettings' static fields. A second build of the activity
 * must leave both counts unchanged, and nothing may be logged under the app's tag.
 */
package com.taldeno.brisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.taldeno.brisania.database.DataContentProvider;
import com.taldeno.brisania.main.MainActivity;

import common.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the app starts, seeds its tables once and writes the last preset as the settings. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Queries with no projection, selection or sort order, so the count covers the table as the
     * provider serves it; try-with-resources closes the cursor even if the caller's assertion then
     * fails.
     */
    private static int count(MainActivity activity, android.net.Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void startSeedsTablesOnceAndWritesLastPresetAsSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(6, count(activity, DataContentProvider.PATTERN_URI));
        assertEquals(9, count(activity, DataContentProvider.PRESET_URI));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("The best ticker app for Android - have fun !", prefs.getString("led_text", ""));
        assertEquals("YELLOW", prefs.getString("led_color", ""));
        assertEquals("Oswald-Bold.ttf", prefs.getString("font", ""));
        assertEquals("31", prefs.getString("led_size", ""));
        assertEquals("TICKER_RL", prefs.getString("animation", ""));
        // LED_TEXT is static, so this checks that the stored preference was loaded into the shared
        // settings and not only written.
        assertEquals(prefs.getString("led_text", ""), AppSettings.LED_TEXT);
        assertEquals(31, AppSettings.LED_SIZE);
        assertNotNull(activity.renderer);

        // a second start finds the rows and seeds nothing again
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first activity's resolver still reads the same tables, so unchanged counts mean the
        // second start inserted no rows.
        assertEquals(6, count(activity, DataContentProvider.PATTERN_URI));
        assertEquals(9, count(activity, DataContentProvider.PRESET_URI));
        AppDriver.assertNoErrorLogged();
    }
}
