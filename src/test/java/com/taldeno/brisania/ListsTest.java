/*
 * Drives the pattern and preset lists of the setup screen: before each test MainActivity starts
 * and a touch on the ticker opens SetupActivity, from whose buttons a selection activity is built
 * and its ListView is waited on until the loader fills it. Taps pick a row and finish the list
 * screen; long presses open a QuestionDialog whose OK deletes the row. Results are read back from
 * the setup text field, the default shared preferences and the setup buttons. A drawn pattern is
 * inserted directly through the database adapter so that a deletable row exists, and no exception
 * may be logged.
 */
package com.taldeno.brisania;

import static com.taldeno.brisania.AppDriver.click;
import static com.taldeno.brisania.AppDriver.latestDialog;
import static com.taldeno.brisania.AppDriver.longPressRow;
import static com.taldeno.brisania.AppDriver.openSetup;
import static com.taldeno.brisania.AppDriver.returnTo;
import static com.taldeno.brisania.AppDriver.row;
import static com.taldeno.brisania.AppDriver.startMain;
import static com.taldeno.brisania.AppDriver.startRequested;
import static com.taldeno.brisania.AppDriver.tapRow;
import static com.taldeno.brisania.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldeno.brisania.database.PatternDataStruct;
import com.taldeno.brisania.main.MainActivity;

import common.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import select.PatternSelectionActivity;
import select.PresetSelectionActivity;
import setting.SetupActivity;

/** Jobs 9 to 13: pick and delete patterns and presets, save a preset. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private MainActivity main;
    private SetupActivity setup;
    private SharedPreferences prefs;

    /**
     * Runs before every test, so each starts with the seeded tables and setup open; prefs reads
     * the same default preferences that setup writes.
     */
    @Before
    public void openSetupFromTheTicker() {
        main = startMain();
        setup = openSetup(main);
        prefs = PreferenceManager.getDefaultSharedPreferences(setup);
    }

    @After
    public void noErrorLogged() {
        AppDriver.assertNoErrorLogged();
    }

    private PatternSelectionActivity openPatterns() {
        // View 20006 must start PatternSelectionActivity for a result under REQUEST_PATTERN;
        // startRequested then builds that activity from the captured intent, as Android would.
        click(setup.findViewById(20006));
        return startRequested(setup, SetupActivity.REQUEST_PATTERN, PatternSelectionActivity.class);
    }

    private PresetSelectionActivity openPresets() {
        // View 20003 opens the preset list in the same way, under REQUEST_PRESET.
        click(setup.findViewById(20003));
        return startRequested(setup, SetupActivity.REQUEST_PRESET, PresetSelectionActivity.class);
    }

    private static String name(android.widget.ListView list, int position) {
        // The name is the text of child view 101 in the row view the adapter builds for that
        // position.
        return ((TextView) row(list, position).findViewById(101)).getText().toString();
    }

    private void storeDrawnPattern(String name) {
        PatternDataStruct pattern = new PatternDataStruct();
        pattern.name = name;
        pattern.height = "19";
        pattern.width = "27";
        pattern.code = "7";
        pattern.data19 = new byte[] {0, 19, 0, 27, 1};
        // The adapter is opened before and closed after the insert, and insertStruct must report
        // success, so the list shows a seventh row after the six seeded ones.
        main.appState.dbAdapter.open();
        assertTrue(main.appState.dbAdapter.insertStruct(1, pattern));
        main.appState.dbAdapter.close();
    }

    /** Answers the QuestionDialog that a long press opened. */
    private void answer(int button) {
        Dialog question = latestDialog();
        assertTrue(question.isShowing());
        // Either button must dismiss the dialog; the checks around the click prove it was showing
        // first and is gone afterwards.
        click(question.findViewById(button));
        assertFalse(question.isShowing());
    }

    @Test
    public void pickedPatternBecomesTheTickerText() throws Exception {
        PatternSelectionActivity patterns = openPatterns();
        waitForRows(patterns.listView, 6);
        assertEquals("SQUARE", name(patterns.listView, 0));
        assertEquals("HEART", name(patterns.listView, 3));
        // The row id of HEART is read before the tap because the ticker text refers to a pattern
        // by that id.
        long heartId = patterns.listView.getAdapter().getItemId(3);

        tapRow(patterns.listView, 3);
        assertTrue(patterns.isFinishing());
        // A picked pattern becomes the text P#[row id], both in the setup text field and in
        // led_text.
        assertEquals("P#[" + heartId + "]", setup.textInput.getText().toString());
        assertEquals("P#[" + heartId + "]", prefs.getString("led_text", ""));

        setup.finish();
        returnTo(main, setup);
        assertEquals("P#[" + heartId + "]", AppSettings.LED_TEXT);
        // Called on the test thread as the GL thread would call it; the renderer resolves the
        // P#[id] text back to the HEART pattern.
        main.renderer.onSurfaceCreated(null, null);
        assertEquals("HEART", main.renderer.pattern.name);
    }

    @Test
    public void drawnPatternIsDeletedAfterTheQuestion() throws Exception {
        storeDrawnPattern("mine");
        PatternSelectionActivity patterns = openPatterns();
        waitForRows(patterns.listView, 7);

        // the six built-in patterns ask nothing
        Dialog before = ShadowDialog.getLatestDialog();
        longPressRow(patterns.listView, 5);
        // The latest dialog is still the one from before, which proves the long press on a seeded
        // row opened nothing.
        assertEquals(before, ShadowDialog.getLatestDialog());

        longPressRow(patterns.listView, 6);
        answer(R.id.question_btn_cancel_id);
        // Cancel left the row in place, so a second long press must open a new question; OK then
        // deletes the row and the list reloads with six rows, SMILEY last.
        longPressRow(patterns.listView, 6);
        assertNotSame(before, latestDialog());
        answer(R.id.question_btn_ok_id);
        waitForRows(patterns.listView, 6);
        assertEquals("SMILEY", name(patterns.listView, 5));
    }

    @Test
    public void pickedPresetAppliesTextAndEverySetting() throws Exception {
        PresetSelectionActivity presets = openPresets();
        waitForRows(presets.listView, 9);
        // names show in their LED colour: "STOP (blinking)" is white, "CLOCK (still)" blue
        TextView clock = (TextView) row(presets.listView, 2).findViewById(101);
        assertEquals("CLOCK (still)", clock.getText().toString());
        assertEquals(0xff1010aa, clock.getCurrentTextColor());
        assertEquals(0xffaaaaaa, ((TextView) row(presets.listView, 1).findViewById(101)).getCurrentTextColor());

        // SMILEY (blinking): pattern 6, large, yellow, blinking at 90%
        tapRow(presets.listView, 3);
        assertTrue(presets.isFinishing());
        // Preset row 3 carries pattern 6 as its text, so setup shows P#[6] and each preset column
        // lands in its preference key.
        assertEquals("P#[6]", setup.textInput.getText().toString());
        assertEquals("P#[6]", prefs.getString("led_text", ""));
        assertEquals("39", prefs.getString("led_size", ""));
        assertEquals("YELLOW", prefs.getString("led_color", ""));
        assertEquals("STILL_BLINK", prefs.getString("animation", ""));
        assertEquals("90", prefs.getString("animation_speed", ""));
        assertEquals("Oswald-Bold.ttf", prefs.getString("font", ""));
        assertEquals("QUAD", prefs.getString("led_shape", ""));
        // Besides the preferences, setup relabels its buttons and sets checkbox 20014 from the
        // applied preset.
        assertEquals("Large (39 rows)", ((Button) setup.findViewById(20008)).getText().toString());
        assertEquals("90%", ((Button) setup.findViewById(20010)).getText().toString());
        assertTrue(((android.widget.CheckBox) setup.findViewById(20014)).isChecked());
    }

    @Test
    public void presetIsDeletedAfterTheQuestion() throws Exception {
        PresetSelectionActivity presets = openPresets();
        waitForRows(presets.listView, 9);
        longPressRow(presets.listView, 0);
        answer(R.id.question_btn_cancel_id);
        longPressRow(presets.listView, 0);
        answer(R.id.question_btn_ok_id);
        waitForRows(presets.listView, 8);
        assertEquals("STOP (blinking)", name(presets.listView, 0));
    }

    @Test
    public void savedPresetIsListedAndAppliesBackAsSaved() throws Exception {
        // The text is longer than 55 characters, so the name dialog offers its first 55 followed
        // by three dots.
        String longText = "A text that is much longer than the fifty-five characters a preset name may show";
        setup.textInput.setText(longText);
        String[] keys = {"font", "fontsize", "animation", "animation_speed", "led_color", "led_size", "led_shape", "mirror"};
        String[] values = {"Lemon-Regular.ttf", "MID", "WOBBLE", "42", "BLUE", "19", "CIRCLE", "MIRROR"};
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < keys.length; i++) {
            editor.putString(keys[i], values[i]);
        }
        // One commit writes a non-default value for every preset setting, so the saved preset must
        // carry each of them.
        editor.commit();

        click(setup.findViewById(20004));
        Dialog nameDialog = latestDialog();
        EditText name = (EditText) nameDialog.findViewById(R.id.text_id);
        assertEquals(longText.substring(0, 55) + "...", name.getText().toString());
        // The spaces around the name are trimmed before saving; the list shows it as My preset.
        name.setText("  My preset ");
        click(nameDialog.findViewById(R.id.btn_ok_id));

        // every setting changes before the saved preset is picked again
        setup.textInput.setText("other");
        prefs.edit().putString("font", "DEFAULT").putString("fontsize", "MAX").putString("animation", "STILL")
                .putString("animation_speed", "100").putString("led_color", "RED").putString("led_size", "31")
                .putString("led_shape", "QUAD").putString("mirror", "NORMAL").commit();

        PresetSelectionActivity presets = openPresets();
        // Ten rows: the nine seeded presets and the saved one, listed last.
        waitForRows(presets.listView, 10);
        assertEquals("My preset", name(presets.listView, 9));
        tapRow(presets.listView, 9);
        // Delivers the REQUEST_PRESET result to setup by hand, as Android would when the list
        // screen finishes, before the restored values are compared.
        setup.onActivityResult(SetupActivity.REQUEST_PRESET, 0, null);

        // The full long text comes back, not the shortened name shown in the dialog.
        assertEquals(longText, setup.textInput.getText().toString());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], values[i], prefs.getString(keys[i], ""));
        }
        // View 20018 is relabelled from the restored MIRROR value.
        assertEquals("Mirrored", ((Button) setup.findViewById(20018)).getText().toString());
    }
}
