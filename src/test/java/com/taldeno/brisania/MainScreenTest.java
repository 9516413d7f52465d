/*
 * Tests the main screen under Robolectric: a touch on the LED surface opens setup only once,
 * setup's result reloads settings into AppSettings, back closes the app, and in drawing mode
 * touches light cells that can be stored as a new pattern. The GL thread's calls onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame are made directly on the test thread, while touch samples queue
 * work for the renderer, so the drawing tests poll with waitUntil. DRAWING_ENABLED is a static, so
 * it is switched off after every test to keep it from leaking into later ones.
 */
package com.taldeno.brisania;

import static com.taldeno.brisania.AppDriver.click;
import static com.taldeno.brisania.AppDriver.latestDialog;
import static com.taldeno.brisania.AppDriver.ledSurface;
import static com.taldeno.brisania.AppDriver.openSetup;
import static com.taldeno.brisania.AppDriver.returnTo;
import static com.taldeno.brisania.AppDriver.startRequested;
import static com.taldeno.brisania.AppDriver.tapRow;
import static com.taldeno.brisania.AppDriver.touch;
import static com.taldeno.brisania.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taldeno.brisania.database.DataContentProvider;
import com.taldeno.brisania.main.GlRenderer;
import com.taldeno.brisania.main.MainActivity;

import common.AppSettings;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import select.PatternSelectionActivity;
import setting.SetupActivity;

/** Jobs 4 and 14: the main screen opens setup, follows its settings, closes; drawing a pattern. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The controller is kept so tests can pause and resume the activity, which reruns its resume
     * handling with the current settings.
     */
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    @Before
    public void start() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
    }

    @After
    public void leaveDrawingMode() {
        // Reset before the log check, so the static is cleared even if that check fails.
        AppSettings.DRAWING_ENABLED = false;
        AppDriver.assertNoErrorLogged();
    }

    private int infoViews() {
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            // Counts every content child with id 1234567, so a second info view would make the
            // count 2, not 1.
            count += content.getChildAt(i).getId() == 1234567 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void touchOpensSetupOnceAndItsResultReloadsTheSettings() {
        // the seeded settings show the info text and keep the system bars
        mainScreen.pause().resume();
        assertEquals(1, infoViews());
        // The mask keeps SYSTEM_UI_FLAG_LOW_PROFILE and SYSTEM_UI_FLAG_HIDE_NAVIGATION; zero means
        // neither is set.
        assertEquals(0, main.getWindow().getDecorView().getSystemUiVisibility() & 3);

        SetupActivity setup = openSetup(main);
        touch(ledSurface(main), MotionEvent.ACTION_DOWN, 20, 20);
        // While setup is open, a second touch must start no further activity.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("led_color", "RED").commit();
        setup.finish();
        returnTo(main, setup);
        // Returning from setup reloads the preferences, so the committed RED reaches the static
        // field; setup can then be opened again.
        assertEquals("RED", AppSettings.LED_COLOR);
        assertNotNull(openSetup(main));
    }

    @Test
    public void backClosesTheApp() {
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
    }

    /** Setup's create-pattern button, then the main screen as the GL thread starts it again. */
    private void enterDrawingMode() throws Exception {
        SetupActivity setup = openSetup(main);
        // Main is paused before the create-pattern button and resumed after the result, as on a
        // real return; the renderer is then restarted with a 470 by 320 surface before drawAt
        // reads the static scaleX and scaleY.
        mainScreen.pause();
        click(setup.findViewById(20005));
        returnTo(main, setup);
        mainScreen.resume();
        main.renderer.onSurfaceCreated(null, null);
        main.renderer.onSurfaceChanged(null, 470, 320);
        assertTrue(AppSettings.DRAWING_ENABLED);
        assertEquals(3, AppSettings.ANIMATION_MODE);
    }

    private int rendererInt(String name) throws Exception {
        return (Integer) AppDriver.rendererField(main.renderer, name);
    }

    private Set<Integer> litCells() {
        ByteBuffer cells;
        try {
            // Reads the private ledBuffer by reflection; absolute get(i) leaves the buffer's
            // position unchanged, and a byte equal to 1 counts as a lit cell.
            cells = (ByteBuffer) AppDriver.rendererField(main.renderer, "ledBuffer");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Set<Integer> lit = new HashSet<>();
        for (int i = 0; i < cells.capacity(); i++) {
            if (cells.get(i) == 1) {
                lit.add(i);
            }
        }
        return lit;
    }

    /** A finger moving over a cell, then the frame the GL thread draws. */
    private void drawAt(int row, int column) {
        // Aims at the centre of the cell: for row 5 and column 10 the touch lands at 10.5 *
        // scaleX, 5.5 * scaleY.
        float x = (column + 0.5f) * GlRenderer.scaleX;
        float y = (row + 0.5f) * GlRenderer.scaleY;
        touch(ledSurface(main), MotionEvent.ACTION_DOWN, x, y);
        touch(ledSurface(main), MotionEvent.ACTION_MOVE, x, y);
        touch(ledSurface(main), MotionEvent.ACTION_UP, x, y);
        main.renderer.onDrawFrame(null);
    }

    private int patternCount() {
        try (Cursor cursor = main.getContentResolver().query(DataContentProvider.PATTERN_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private Dialog askName() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        Dialog dialog = latestDialog();
        assertEquals("Pattern 7", ((EditText) dialog.findViewById(R.id.text_id)).getText().toString());
        return dialog;
    }

    @Test
    public void drawnPatternIsStoredUnderItsNameAndShowsAsDrawn() throws Exception {
        enterDrawingMode();
        // The grid size is read from the renderer, so the last drawn cell is the bottom-right one
        // whatever the surface size.
        int rows = rendererInt("ledHeight");
        int columns = rendererInt("ledWidth");
        assertTrue(litCells().isEmpty());

        int[][] drawn = {{0, 0}, {0, 1}, {5, 10}, {6, 10}, {rows - 1, columns - 1}};
        Set<Integer> expected = new HashSet<>();
        for (int[] cell : drawn) {
            drawAt(cell[0], cell[1]);
            // A cell's index is row * columns + column; with 27 columns, for example, cell (5, 10)
            // is 5 * 27 + 10 = 145.
            expected.add(cell[0] * columns + cell[1]);
        }
        // a fast stroke: one move event carries the samples over columns 3 and 4 before column 5
        float y = 3.5f * GlRenderer.scaleY;
        touch(ledSurface(main), MotionEvent.ACTION_DOWN, 3.5f * GlRenderer.scaleX, y);
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 3.5f * GlRenderer.scaleX, y, 0);
        // After the two addBatch calls, columns 3 and 4 travel as historical samples and column 5
        // as the current one; the expected set requires all three to light.
        move.addBatch(1, 4.5f * GlRenderer.scaleX, y, 1, 1, 0);
        move.addBatch(2, 5.5f * GlRenderer.scaleX, y, 1, 1, 0);
        ledSurface(main).dispatchTouchEvent(move);
        main.renderer.onDrawFrame(null);
        for (int column = 3; column <= 5; column++) {
            expected.add(3 * columns + column);
        }
        // the GL thread lights the queued samples
        AppDriver.waitUntil(() -> expected.equals(litCells()), "the lit stroke");

        // Back in drawing mode must not finish the activity but open a name dialog, prefilled with
        // Pattern 7 while six patterns are stored.
        Dialog dialog = askName();
        ((EditText) dialog.findViewById(R.id.text_id)).setText("my drawing");
        click(dialog.findViewById(R.id.btn_ok_id));
        // the GL thread encodes the drawing and the handler stores it
        AppDriver.waitUntil(() -> patternCount() == 7, "the stored drawing");
        // Once the drawing is stored, drawing mode is off and setup is started under
        // REQUEST_SETUP.
        SetupActivity setup = startRequested(main, MainActivity.REQUEST_SETUP, SetupActivity.class);
        assertFalse(AppSettings.DRAWING_ENABLED);

        click(setup.findViewById(20006));
        PatternSelectionActivity patterns = startRequested(setup, SetupActivity.REQUEST_PATTERN, PatternSelectionActivity.class);
        waitForRows(patterns.listView, 7);
        assertEquals("my drawing", ((android.widget.TextView) AppDriver.row(patterns.listView, 6).findViewById(101)).getText().toString());
        tapRow(patterns.listView, 6);
        setup.finish();
        returnTo(main, setup);
        // Reloading the picked pattern must light exactly the drawn cells, so the stored bytes
        // encode the same grid.
        main.renderer.onSurfaceCreated(null, null);
        assertEquals("7", main.renderer.pattern.code);
        assertEquals(expected, litCells());
    }

    @Test
    public void cancelledNameStoresNothingAndOpensSetup() throws Exception {
        enterDrawingMode();
        drawAt(2, 2);
        Dialog dialog = askName();
        click(dialog.findViewById(R.id.btn_cancel_id));
        // Gives the other thread time to run anything the cancel queued before checking that still
        // only six patterns exist.
        Thread.sleep(50);
        AppDriver.idle();
        assertEquals(6, patternCount());
        assertNotNull(startRequested(main, MainActivity.REQUEST_SETUP, SetupActivity.class));
    }
}
