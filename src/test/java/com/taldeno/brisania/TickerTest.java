/*
 * Tests that drive MainActivity under Robolectric and read the renderer's fields to check what the
 * LED matrix shows. show writes the display preferences, makes the activity reload them and runs
 * the surface callbacks. cells then reads the lit/unlit byte grid, while frame draws one frame and
 * colours and litLeds read each LED's drawn colour from the vertex buffer. Tests call show several
 * times on the same activity, and any key that show does not write keeps its value from the
 * earlier call. After each test, noErrorLogged fails the test if an error was logged.
 */
package com.taldeno.brisania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.taldeno.brisania.database.StaticData;
import com.taldeno.brisania.main.MainActivity;

import common.AppSettings;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 3: text and stored patterns become a coloured, animated LED matrix. */
@RunWith(RobolectricTestRunner.class)
public class TickerTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through its create, start and resume steps, so the renderer
        // exists before any test runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void noErrorLogged() {
        AppDriver.assertNoErrorLogged();
    }

    private int intField(String name) throws Exception {
        // The named field must hold an Integer, or the cast throws ClassCastException.
        return (Integer) AppDriver.rendererField(activity.renderer, name);
    }

    /** Stores the settings, reloads them as the main screen does and lets the GL thread start the surface. */
    private void show(String text, String... keyValues) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // These defaults are rewritten on every call, so each show starts again from TICKER_RL,
        // DEFAULT font and MAX size. Keys such as led_size or led_color are not rewritten and
        // carry over between calls.
        editor.putString("led_text", text).putString("animation", "TICKER_RL").putString("font", "DEFAULT")
                .putString("fontsize", "MAX").putString("mirror", "NORMAL").putString("animation_speed", "100");
        // keyValues holds key/value pairs, and an odd count throws at keyValues[i + 1]. A pair
        // replaces a default with the same key, for example animation STILL replacing TICKER_RL.
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
        activity.onActivityResult(MainActivity.REQUEST_SETUP, 0, null);
        // The surface is created before it is changed, in the same order GL uses, and both calls
        // get a null GL object.
        activity.renderer.onSurfaceCreated(null, null);
        activity.renderer.onSurfaceChanged(null, 470, 320);
    }

    /** The lit/unlit grid: rows of textWidth cells. */
    private boolean[][] cells() throws Exception {
        // The buffer holds one byte per cell, row by row, with textWidth cells in each row. A cell
        // counts as lit only when its byte is exactly 1: with textWidth 40, row 2 column 5 is byte
        // 85.
        ByteBuffer buffer = (ByteBuffer) AppDriver.rendererField(activity.renderer, "ledBuffer");
        int rows = intField("ledHeight");
        int columns = intField("textWidth");
        boolean[][] grid = new boolean[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                grid[r][c] = buffer.get(r * columns + c) == 1;
            }
        }
        return grid;
    }

    private static int litCount(boolean[][] grid) {
        int lit = 0;
        for (boolean[] row : grid) {
            for (boolean cell : row) {
                lit += cell ? 1 : 0;
            }
        }
        return lit;
    }

    /** One frame after the animation delay has passed. */
    private void frame() {
        try {
            // the renderer's frame timer reads the wall clock
            Thread.sleep(2);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of drawing a frame too early.
            throw new AssertionError(e);
        }
        activity.renderer.onDrawFrame(null);
    }

    /** RGBA of the first vertex of each LED, as the native colour buffer holds it. */
    private float[][][] colours() throws Exception {
        // Each LED takes valuesPerLed floats, row by row, with ledWidth LEDs in each row. With
        // ledWidth 10 and valuesPerLed 8, LED (1, 2) starts at float 96, and its first four floats
        // are the RGBA value.
        FloatBuffer vertices = (FloatBuffer) AppDriver.rendererField(activity.renderer, "vertexBuffer");
        int rows = intField("ledHeight");
        int columns = intField("ledWidth");
        int perLed = intField("valuesPerLed");
        float[][][] rgba = new float[rows][columns][4];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                for (int i = 0; i < 4; i++) {
                    rgba[r][c][i] = vertices.get((r * columns + c) * perLed + i);
                }
            }
        }
        return rgba;
    }

    private static boolean[][] litLeds(float[][][] rgba) {
        // Sizing from rgba[0] means at least one row is needed.
        boolean[][] lit = new boolean[rgba.length][rgba[0].length];
        for (int r = 0; r < rgba.length; r++) {
            for (int c = 0; c < rgba[0].length; c++) {
                // A sum of red, green and blue above 0.4 counts as lit. Lit red sums to 1, and the
                // dark blue shade checked later has a red of 0 and a blue under 0.4.
                lit[r][c] = rgba[r][c][0] + rgba[r][c][1] + rgba[r][c][2] > 0.4f;
            }
        }
        return lit;
    }

    @Test
    public void textBecomesLedMatrixOfTheChosenSize() throws Exception {
        show("HELLO", "led_size", "19");
        assertEquals(19, intField("ledHeight"));
        boolean[][] hello = cells();
        assertTrue(litCount(hello) > 30);
        // scrolling text is as wide as the text, wider than the screen's LED columns
        assertTrue(intField("textWidth") > intField("ledWidth"));

        // led_size 19 still applies here, and a single space lights no cell.
        show(" ", "animation", "STILL");
        assertEquals(0, litCount(cells()));
    }

    @Test
    public void mirrorGivesTheMirrorImage() throws Exception {
        show("R");
        boolean[][] normal = cells();
        show("R", "mirror", "MIRROR");
        boolean[][] mirrored = cells();
        int width = normal[0].length;
        // the canvas is flipped around column width / 2
        int shift = width % 2 == 0 ? width - 1 : width - 2;
        int matching = 0;
        for (int r = 0; r < normal.length; r++) {
            for (int c = 0; c < width; c++) {
                if (normal[r][c] && shift - c >= 0 && mirrored[r][shift - c]) {
                    matching++;
                }
            }
        }
        // the flipped glyph may rasterise a cell differently at its edges
        assertEquals(litCount(normal), litCount(mirrored), 3);
        assertEquals(litCount(normal), matching, 3);
        // The letter R is not symmetric, so its mirror image must differ from it.
        assertFalse(java.util.Arrays.deepEquals(normal, mirrored));
    }

    @Test
    public void fontAndFontSizeChangeTheLetters() throws Exception {
        show("Wm");
        boolean[][] plain = cells();
        show("Wm", "font", "BOLD");
        boolean[][] bold = cells();
        show("Wm", "font", "Kavoon-Regular.ttf");
        boolean[][] asset = cells();
        // show resets font to DEFAULT, so this grid differs from the plain one only in size.
        show("Wm", "fontsize", "MIN");
        boolean[][] small = cells();
        assertTrue(litCount(bold) > litCount(plain));
        assertFalse(java.util.Arrays.deepEquals(plain, asset));
        assertTrue(litCount(asset) > 0);
        // The smallest size lights fewer than a third as many cells as the largest.
        assertTrue(litCount(small) * 3 < litCount(plain));
    }

    @Test
    public void twoLinesUseBothHalves() throws Exception {
        show("I\nI", "animation", "STILL");
        boolean[][] grid = cells();
        // a column through both letters is lit in two runs with unlit rows between them
        int bestRuns = 0;
        for (int c = 0; c < grid[0].length; c++) {
            int runs = 0;
            for (int r = 0; r < grid.length; r++) {
                // A run starts at a lit cell that sits in row 0 or below an unlit cell. A column
                // lit in rows 2 to 8 and 11 to 17 counts 2.
                if (grid[r][c] && (r == 0 || !grid[r - 1][c])) {
                    runs++;
                }
            }
            bestRuns = Math.max(bestRuns, runs);
        }
        // The maximum over all columns must be exactly 2, so a column with three runs fails as
        // well as one with a single run.
        assertEquals(2, bestRuns);
    }

    @Test
    public void storedPatternOneLightsEveryLed() throws Exception {
        show("P#[1]", "animation", "STILL");
        boolean[][] grid = cells();
        // A still pattern is exactly as wide as the LED columns.
        assertEquals(intField("ledWidth"), grid[0].length);
        assertEquals(grid.length * grid[0].length, litCount(grid));

        // show resets animation to TICKER_RL here, yet cells still gives the pattern grid: lit in
        // the middle, unlit in the corner.
        show("P#[2]");
        boolean[][] circle = cells();
        int middle = circle.length / 2;
        assertTrue(circle[middle][circle[0].length / 2]);
        assertFalse(circle[0][0]);
    }

    @Test
    public void storedPatternIsDecodedFromItsRunLengthData() throws Exception {
        // HEART (row 4) holds PATTERN_DATA_1 for 39 rows, 67 columns
        show("P#[4]", "led_size", "39");
        boolean[][] grid = cells();
        byte[] data = StaticData.PATTERN_DATA_1;
        int width = 67;
        boolean[] expected = new boolean[39 * width];
        int index = 0;
        // Bytes before index 4 are skipped. Each later byte is read unsigned: a value of 127 or
        // more skips value - 127 unlit cells, and a smaller value lights that many cells. So 130
        // skips 3 cells and 5 lights the next 5.
        for (int i = 4; i < data.length; i++) {
            int run = data[i] & 0xff;
            if (run >= 127) {
                index += run - 127;
            } else {
                for (int k = 0; k < run; k++) {
                    expected[index++] = true;
                }
            }
        }
        for (int r = 0; r < 39; r++) {
            for (int c = 0; c < grid[0].length; c++) {
                // The expected data keeps a stride of 67 per row, even if the grid has fewer
                // columns.
                assertEquals("row " + r + " column " + c, expected[r * width + c], grid[r][c]);
            }
        }
        assertTrue(litCount(grid) > 100);
    }

    @Test
    public void ledPlaneLiesInsideTheFrustum() throws Exception {
        show("A");
        // zDistance must hold a Float for this cast.
        float z = (Float) AppDriver.rendererField(activity.renderer, "zDistance");
        // near plane 1, far plane |z| + 1, camera looking down negative z
        assertTrue(z <= -1 && -z < Math.abs(z) + 1);
    }

    @Test
    public void litLedsTakeTheColourAndUnlitOnesADarkShade() throws Exception {
        show("P#[1]", "led_color", "RED", "animation", "STILL");
        // The frame is drawn so that the vertex buffer holds this setting's colours. Index [3][3]
        // needs at least four rows and columns.
        frame();
        float[][][] rgba = colours();
        assertArrayEquals(new float[] {1f, 0f, 0f, 1f}, rgba[3][3], 0.001f);

        show(" ", "led_color", "BLUE", "animation", "STILL");
        frame();
        float[] unlit = colours()[3][3];
        assertTrue(unlit[2] > 0f && unlit[2] < 0.4f);
        assertEquals(0f, unlit[0], 0.001f);

        // Dimming needs both the static flag and the dim preference. finally restores both, so
        // later tests are not dimmed.
        AppSettings.DIM_ENABLED = true;
        try {
            show("P#[1]", "led_color", "YELLOW", "animation", "STILL");
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("dim", true).commit();
            // show has already reloaded the settings before dim was set, so they are reloaded
            // again.
            activity.onActivityResult(MainActivity.REQUEST_SETUP, 0, null);
            frame();
            // Dimmed yellow keeps half of each colour channel and a full alpha.
            assertArrayEquals(new float[] {0.5f, 0.5f, 0f, 1f}, colours()[0][0], 0.001f);
        } finally {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("dim", false).commit();
            AppSettings.DIM_ENABLED = false;
        }
    }

    /** The lit LEDs of the next frame, compared with this one's moved by one column. */
    private int shiftOfNextFrame() throws Exception {
        // far enough into the pass that the text fills the LEDs
        for (int i = intField("ledWidth") + 10; i > 0; i--) {
            frame();
        }
        boolean[][] before = litLeds(colours());
        assertTrue(litCount(before) > 0);
        frame();
        boolean[][] after = litLeds(colours());
        for (int shift : new int[] {-1, 1}) {
            boolean same = true;
            for (int r = 0; r < before.length; r++) {
                // Only inner columns are compared, so c - shift stays in range. With shift -1,
                // each LED must match its right-hand neighbour from the frame before, which means
                // the content moved one column left.
                for (int c = 1; c < before[0].length - 1; c++) {
                    same &= after[r][c] == before[r][c - shift];
                }
            }
            if (same) {
                return shift;
            }
        }
        // 0 means neither shift matched, which fails every direction assertion.
        return 0;
    }

    @Test
    public void tickersMoveInOppositeDirections() throws Exception {
        show("OOOOOOOOOOOO", "animation", "TICKER_RL");
        // TICKER_RL moves the text left, and TICKER_LR moves it right.
        assertEquals(-1, shiftOfNextFrame());
        show("OOOOOOOOOOOO", "animation", "TICKER_LR");
        assertEquals(1, shiftOfNextFrame());
    }

    @Test
    public void wobbleTurnsBackAtTheEndOfEachPass() throws Exception {
        show("OOOOOOOOOOOO", "animation", "WOBBLE");
        assertEquals(-1, shiftOfNextFrame());
        // scrollOffset returning to 0 marks the end of a pass, after which the direction turns.
        while (intField("scrollOffset") != 0) {
            frame();
        }
        assertEquals(1, shiftOfNextFrame());
    }

    @Test
    public void stillBlinkShowsTheTextOnEvenStepsOnly() throws Exception {
        show("HI", "animation", "STILL_BLINK");
        boolean[][] text = cells();
        frame();
        // After one frame the step is 1, an odd step, so every LED is unlit.
        assertEquals(1, intField("scrollOffset"));
        assertEquals(0, litCount(litLeds(colours())));
        frame();
        // On the even step the lit LEDs must equal the text grid cell for cell, which also needs
        // the two grids to have the same size.
        assertTrue(java.util.Arrays.deepEquals(text, litLeds(colours())));
        // This check rules out a match between two empty grids.
        assertNotEquals(0, litCount(text));
    }
}
