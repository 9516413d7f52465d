/*
 * Tests the setup screen as the main screen opens it: the text field, each ChoiceDialog list, the
 * speed SeekBar dialog, four checkboxes, the about dialog, the rate button, the tab that returns
 * to the ticker, and AppSettings.loadPreferences. Changes are read from the default shared
 * preferences at once and, after setup finishes and its result returns to MainActivity, from
 * AppSettings' static fields and the main window. The @After check fails on any exception logged
 * under the app's tag, so a test that expects one clears the log itself, and a test that sets a
 * static switch resets it.
 */
package com.taldeno.brisania;

import static com.taldeno.brisania.AppDriver.click;
import static com.taldeno.brisania.AppDriver.find;
import static com.taldeno.brisania.AppDriver.latestDialog;
import static com.taldeno.brisania.AppDriver.openSetup;
import static com.taldeno.brisania.AppDriver.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.taldeno.brisania.main.MainActivity;

import common.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import setting.SetupActivity;

/** Jobs 5 to 8, 15 and 16: the setup screen as the main screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    private org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;
    private MainActivity main;
    private SetupActivity setup;
    private SharedPreferences prefs;

    @Before
    public void openSetupFromTheTicker() {
        mainScreen = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        setup = openSetup(main);
        prefs = PreferenceManager.getDefaultSharedPreferences(setup);
    }

    @After
    public void noErrorLogged() {
        AppDriver.assertNoErrorLogged();
    }

    private Button button(int id) {
        return (Button) setup.findViewById(id);
    }

    /** Opens the list of a setting button and taps a row of its ChoiceDialog. */
    private void pick(int buttonId, int row) {
        click(button(buttonId));
        Dialog dialog = latestDialog();
        // The ListView is found by walking the dialog's view tree, since the dialog only exposes
        // its window.
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        // Passes no row view and uses the row index as both position and id; the dialog must be
        // dismissed once the main looper has run the handling.
        list.performItemClick(null, row, row);
        AppDriver.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typedTextIsStoredAndShownBackOnTheTicker() {
        setup.textInput.setText("Hello LED");
        assertEquals("Hello LED", prefs.getString("led_text", ""));

        setup.finish();
        returnTo(main, setup);
        assertEquals("Hello LED", AppSettings.LED_TEXT);
    }

    @Test
    public void eachListStoresTheChosenValueAndLabelsItsButton() {
        String[] rows = {"font", "fontsize", "animation", "mirror", "led_color", "led_size", "led_shape"};
        int[] buttons = {20001, 20013, 20002, 20018, 20007, 20008, 20009};
        // Each pick is a row index in that button's list; for the led_size list, row 0 stores 19
        // and labels the button Small (19 rows).
        int[] picks = {4, 2, 1, 1, 2, 0, 1};
        String[] values = {"Kavoon-Regular.ttf", "MIN", "TICKER_LR", "MIRROR", "BLUE", "19", "CIRCLE"};
        String[] labels = {"Font: Kavoon", "Small", "Animation: Left to right", "Mirrored", "Blue", "Small (19 rows)", "Circle"};
        for (int i = 0; i < rows.length; i++) {
            pick(buttons[i], picks[i]);
            assertEquals(values[i], prefs.getString(rows[i], ""));
            assertEquals(labels[i], button(buttons[i]).getText().toString());
        }
    }

    @Test
    public void goBackRowStoresNothing() {
        String before = prefs.getString("led_color", "");
        // five colours, then the "go back" row
        pick(20007, 5);
        // latestDialog still returns the closed colour dialog; its six rows prove row 5 is the
        // last one, and the stored colour stays unchanged.
        ListView list = find(latestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(before, prefs.getString("led_color", ""));
    }

    @Test
    public void speedDialogStoresThePercentage() {
        click(button(20010));
        Dialog dialog = latestDialog();
        SeekBar bar = find(dialog.getWindow().getDecorView(), SeekBar.class);
        // The bar opens at the stored percentage parsed as an integer.
        assertEquals(Integer.parseInt(prefs.getString("animation_speed", "")), bar.getProgress());
        bar.setProgress(50);
        click(dialog.findViewById(R.id.btn_ok_id));
        assertEquals("50", prefs.getString("animation_speed", ""));
        assertEquals("50%", button(20010).getText().toString());

        setup.finish();
        // Worked: 2500 / 200 is 12 in integer arithmetic, log10(50) is about 1.699, so (100 -
        // 20.39) * 2 is about 159.2, which gives 159.
        returnTo(main, setup);
        // 50 gives (100 - 2500 / 200 * log10(50)) * 2
        assertEquals(159, AppSettings.ANIMATION_DELAY);
    }

    @Test
    public void switchesAreStoredAtOnceAndTakeEffectOnTheTicker() {
        CheckBox[] boxes = {(CheckBox) setup.findViewById(20014), (CheckBox) setup.findViewById(20015),
                (CheckBox) setup.findViewById(20016), (CheckBox) setup.findViewById(20017)};
        String[] keys = {"led_brightness", "fullscreen", "infotext", "dim"};
        for (int i = 0; i < boxes.length; i++) {
            // Each key's default is false except infotext at index 2, so was holds the state
            // before the tap whether or not the key is stored yet.
            boolean was = prefs.getBoolean(keys[i], i == 2);
            click(boxes[i]);
            assertEquals(keys[i], !was, prefs.getBoolean(keys[i], was));
        }
        // the seeded presets store brightness on: a second tap turns it on again
        click(boxes[0]);
        setup.finish();
        returnTo(main, setup);
        // Resuming applies the stored switches: full window brightness, both low system UI bits
        // set, no info view and DIM_ENABLED on; DIM_ENABLED is then reset by hand because it is
        // static.
        mainScreen.pause().resume();
        assertEquals(1f, main.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(3, main.getWindow().getDecorView().getSystemUiVisibility() & 3);
        assertEquals(null, main.findViewById(1234567));
        assertTrue(AppSettings.DIM_ENABLED);
        AppSettings.DIM_ENABLED = false;
    }

    @Test
    public void aboutShowsVersionAndRateOpensTheStorePage() {
        click(button(20011));
        Dialog about = latestDialog();
        assertTrue(about.isShowing());
        String version = ((TextView) about.findViewById(R.id.version)).getText().toString();
        assertTrue(version, version.startsWith("Version: 1.0\nBuild date: "));
        assertEquals(setup.getString(R.string.app_about), ((TextView) about.findViewById(R.id.comment)).getText().toString());
        assertEquals(setup.getString(R.string.app_copyright), ((TextView) about.findViewById(R.id.copyright)).getText().toString());
        click(about.findViewById(R.id.dlg_btn_ok_id));
        assertFalse(about.isShowing());

        click(button(20012));
        // View 20012 starts a plain ACTION_VIEW activity, not a request for a result.
        Intent rate = shadowOf(setup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.taldeno.brisania", rate.getDataString());
    }

    @Test
    public void startTabReturnsToTheTickerUnderAnAdBanner() {
        assertNotNull((AdView) setup.findViewById(SetupActivity.AD_VIEW_ID));
        TabHost tabs = find(setup.getWindow().getDecorView(), TabHost.class);
        assertFalse(setup.isFinishing());
        // Selecting tab 3 finishes setup at once.
        tabs.setCurrentTab(3);
        assertTrue(setup.isFinishing());

        returnTo(main, setup);
        // setup can be opened again
        assertNotNull(openSetup(main));
    }

    @Test
    public void loadPreferencesReportsWhatChanged() {
        AppSettings settings = main.appState;
        // The first load matches AppSettings to the current preferences, so the second reports
        // CHANGE_NONE.
        settings.loadPreferences();
        assertEquals(AppSettings.CHANGE_NONE, settings.loadPreferences());
        prefs.edit().putString("led_size", "39").commit();
        assertEquals(AppSettings.CHANGE_SIZE, settings.loadPreferences());
        prefs.edit().putString("led_text", "new").putString("led_color", "RED").commit();
        // Each load returns the OR of one change flag per key that differs from the previous load,
        // so two changed keys give two flags.
        assertEquals(AppSettings.CHANGE_TEXT | AppSettings.CHANGE_COLOR, settings.loadPreferences());
        prefs.edit().putString("led_shape", "CIRCLE").putString("animation", "WOBBLE").commit();
        assertEquals(AppSettings.CHANGE_SHAPE | AppSettings.CHANGE_ANIMATION, settings.loadPreferences());
        // CIRCLE maps to LED_SHAPE 1 and WOBBLE to FLAG_MODE_WOBBLE.
        assertEquals(1, AppSettings.LED_SHAPE);
        assertEquals(AppSettings.FLAG_MODE_WOBBLE, AppSettings.ANIMATION_MODE);
        prefs.edit().putString("font", "BOLD").commit();
        assertEquals(AppSettings.CHANGE_FONT, settings.loadPreferences());

        // a speed that is no number stops the load
        prefs.edit().putString("animation_speed", "fast").putString("led_color", "BLUE").commit();
        // The load stops at the speed, returns CHANGE_NONE and does not apply BLUE from the same
        // commit, so LED_COLOR stays RED.
        assertEquals(AppSettings.CHANGE_NONE, settings.loadPreferences());
        assertEquals("RED", AppSettings.LED_COLOR);
        // Clears what the failed load logged, so the @After check passes.
        ShadowLog.reset();
    }
}
