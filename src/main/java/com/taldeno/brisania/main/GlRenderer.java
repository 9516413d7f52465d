/*
 * Renders a grid of virtual LEDs with OpenGL ES 1.1, showing scrolling or static text, a clock, a
 * fill, a circle or a stored run-length pattern, and lets the user light cells by hand in drawing
 * mode. When the surface is created, the grid is sized from the display and AppSettings.LED_SIZE,
 * an LedGeometry is built, and text or pattern data is rasterised into ledBuffer, one byte per
 * cell and textWidth cells per row. The native GlRendererColorBuffer turns that byte grid into
 * per-LED colour floats in vertexBuffer, and ledFrame.draw renders them. onDrawFrame advances
 * scrollOffset on a timer and refills the floats on each step. In drawing mode the cell named by
 * the static selectedX/selectedY is lit in both buffers, and encodePattern packs ledBuffer back
 * into pattern as header plus run bytes, the same format buildBitmapFromPattern decodes.
 */
package com.taldeno.brisania.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.taldeno.basefunctions.BaseFunctions;
import com.taldeno.basefunctions.BaseFunctionsData;
import com.taldeno.brisania.database.PatternDataStruct;

import common.AppSettings;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import select.PatternSelectionActivity;

public class GlRenderer implements GLSurfaceView.Renderer
{

    static
    {
        // The two native methods at the end of the class are bound from this library, so it must
        // load before any renderer method calls them; a static block runs it once, when the class
        // is first initialised.
        System.loadLibrary("MainFragment");
    }

    /**
     * Only stores the context, which renderText later uses to load font assets and patterns; all
     * GL work waits for onSurfaceCreated on the GL thread.
     */
    public GlRenderer(Context context)
    {
        try
        {
            this.context = context;
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR001" + e);
        }
    }

    /**
     * Order matters: setDisplaySize fixes ledHeight and ledWidth, which createLedFrame and
     * buildLedBuffer read, and buildLedBuffer sets textWidth and ledBuffer before the native fill
     * below uses them.
     */
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config)
    {
        try
        {
            // Initialization
            setDisplaySize(AppSettings.LED_SIZE);
            int shape = AppSettings.LED_SHAPE;
            createLedFrame(shape);
            buildLedBuffer(AppSettings.LED_TEXT);

            //Create color based vertex float buffer
            shape = AppSettings.LED_SHAPE;

            // Floats per LED depend on the shape; a shape matching neither constant keeps the
            // previous valuesPerLed, which starts at 16.
            try
            {
                if (shape == LedGeometry.MODE_SQUARE)
                {
                    valuesPerLed = 16;
                }
                if (shape == LedGeometry.MODE_CIRCLE)
                {
                    valuesPerLed = 40;
                }

                // The buffer holds one float block per visible LED at four bytes per float, e.g. a
                // square-LED grid of 16 rows by 28 columns needs 16*16*28*4 = 28672 bytes.
                ByteBuffer linesBuffer = ByteBuffer.allocateDirect(valuesPerLed * ledHeight * ledWidth * 4);
                linesBuffer.order(ByteOrder.nativeOrder());
                vertexBuffer = linesBuffer.asFloatBuffer();
                vertexBuffer.position(0);

                //Color fill of float buffer
                try
                {
                    // clear() only rewinds position and limit; it does not zero the floats.
                    vertexBuffer.clear();
                    scrollOffset = 0;

                    // A colour name that matches none of these five leaves colorIndex unchanged,
                    // initially 1 (COLOR_GREEN).
                    if (AppSettings.LED_COLOR.equals("RED"))
                    {
                        colorIndex = COLOR_RED;
                    }

                    if (AppSettings.LED_COLOR.equals("GREEN"))
                    {
                        colorIndex = COLOR_GREEN;
                    }

                    if (AppSettings.LED_COLOR.equals("BLUE"))
                    {
                        colorIndex = COLOR_BLUE;
                    }

                    if (AppSettings.LED_COLOR.equals("YELLOW"))
                    {
                        colorIndex = COLOR_YELLOW;
                    }

                    if (AppSettings.LED_COLOR.equals("WHITE"))
                    {
                        colorIndex = COLOR_WHITE;
                    }

                    // In drawing mode the buffer is filled once here. Per-frame updates then
                    // only change the touched LED.
                    if (AppSettings.DRAWING_ENABLED)
                    {
                        boolean blinkMode = AppSettings.DIM_ENABLED;
                        // Offset 0 and mode value 3 are passed here, the same values
                        // refreshColorBuffer and initBuffers use for the drawing-mode fill.
                        GlRendererColorBuffer(ledBuffer, vertexBuffer, AppSettings.LED_SHAPE, valuesPerLed, 0, ledHeight, ledWidth, textWidth, 3, scrollForward, blinkMode, colorIndex);
                    }
                }
                catch (Exception e)
                {
                    Log.e("BRISANIA", "GLR006" + e);
                }
            }
            catch (Exception e)
            {
                Log.e("BRISANIA", "GLR005" + e);
            }

            //Animate
            lastFrameTime = System.currentTimeMillis();

            // Clear screen to black.
            GLES11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

            // Prefer speed for perspective correction.
            GLES11.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

            // Disable useless functionality.
            GLES11.glDisable(GL10.GL_BLEND);
            // Depth testing is unnecessary for a single flat grid, and texturing and lighting are
            // not used, because colours come straight from the vertex data.
            GLES11.glDisable(GL10.GL_DEPTH_TEST);
            GLES11.glDisable(GL10.GL_TEXTURE_2D);
            GLES11.glDisable(GL10.GL_DITHER);
            GLES11.glDisable(GL10.GL_LIGHTING);

            // Cull front faces.
            GLES11.glEnable(GL10.GL_CULL_FACE);
            // onSurfaceChanged passes bottom=1 and top=-1 to glFrustumf, flipping the vertical
            // axis, which also reverses on-screen winding; face culling here is tied to that
            // projection.
            GLES11.glCullFace(GL10.GL_FRONT);
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR002" + e);
        }
    }

    /**
     * Each frame rebuilds the modelview, decides from elapsed time whether to advance one scroll
     * step, then draws either the unchanged float buffer or a freshly filled one.
     */
    @Override
    public void onDrawFrame(GL10 glUnused)
    {
        long time;
        int scrollTimer;
        boolean doScroll = false;
        try
        {
            GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT);
            GLES11.glMatrixMode(GLES11.GL_MODELVIEW);
            GLES11.glLoadIdentity();
            // Moves the grid back to zDistance and shifts it by nine units per column and per row
            // toward negative x and y.
            GLES11.glTranslatef(-ledWidth * 9, -ledHeight * 9, zDistance);

            time = System.currentTimeMillis();

            // Modes 3 and 4 step ten times slower: with ANIMATION_DELAY 50, they advance only
            // after more than 500 ms, the other modes after more than 50 ms.
            if (AppSettings.ANIMATION_MODE == 3 || AppSettings.ANIMATION_MODE == 4)
            {
                scrollTimer = AppSettings.ANIMATION_DELAY * 10;
            }
            else
            {
                scrollTimer = AppSettings.ANIMATION_DELAY;
            }

            if ((time - lastFrameTime) > scrollTimer)
            {
                lastFrameTime = time;
                doScroll = true;
                scrollOffset++;
                // scrollOffset runs from 0 to textWidth + ledWidth - 1 and then wraps, e.g.
                // textWidth 120 and ledWidth 28 give offsets 0..147.
                if (scrollOffset >= textWidth + ledWidth)
                {
                    scrollOffset = 0;
                }
            }

            try
            {
                if (!AppSettings.DRAWING_ENABLED)
                {
                    if (doScroll == false)
                    {
                        //static
                        ledFrame.draw(vertexBuffer);
                    }
                    else
                    {
                        //scrolling

                        if (scrollOffset == 0)
                        {
                            // The wrap to 0 happens on a step, so scrollForward flips once per
                            // full cycle and the native fill receives the alternating direction.
                            if (scrollForward)
                            {
                                scrollForward = false;
                            }
                            else
                            {
                                scrollForward = true;
                            }
                        }

                        // Recomputes every LED colour from ledBuffer at the new offset; frames
                        // without a step reuse the floats from the last fill.
                        GlRendererColorBuffer(ledBuffer, vertexBuffer, AppSettings.LED_SHAPE, valuesPerLed, scrollOffset, ledHeight, ledWidth, textWidth, AppSettings.ANIMATION_MODE, scrollForward, AppSettings.DIM_ENABLED, colorIndex);
                        // Rewinds the float buffer so draw reads from the first LED.
                        vertexBuffer.position(0);
                        ledFrame.draw(vertexBuffer);
                    }
                }
                else
                {
                    // Both coordinates stay -1 until a cell is selected; while they remain set,
                    // the same cell is rewritten every frame, which has no further effect once it
                    // is lit.
                    if ((selectedX >= 0) && (selectedY >= 0))
                    {
                        // Row-major index into a grid ledWidth wide; in drawing mode
                        // buildLedBuffer made textWidth equal ledWidth, so the same index fits
                        // ledBuffer. Example: x=5, y=2, ledWidth 28 gives LED 61 and float offset
                        // 61*16 = 976 for square LEDs.
                        int ledNumber = ((selectedY * ledWidth) + selectedX);
                        int offSet = ledNumber * valuesPerLed;
                        GlRendererSetLed(vertexBuffer, AppSettings.LED_SHAPE, valuesPerLed, AppSettings.DIM_ENABLED, colorIndex, offSet);
                        // Marks the cell as lit in the byte grid so a later encodePattern includes
                        // it.
                        ledBuffer.put(ledNumber, (byte) 1);
                    }

                    ledFrame.draw(vertexBuffer);
                }
            }
            catch (Exception e)
            {
                Log.e("BRISANIA", "GLR012" + e);
            }
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR004" + e);
        }
    }

    /**
     * Sets the viewport and an asymmetric-free frustum whose horizontal extent follows the aspect
     * ratio, e.g. 1920x1080 gives ratio 1.78.
     */
    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height)
    {
        float ratio;
        try
        {
            GLES11.glViewport(0, 0, width, height);
            ratio = (float) width / height;
            GLES11.glMatrixMode(GLES11.GL_PROJECTION);
            GLES11.glLoadIdentity();
            // The far plane is one unit beyond |zDistance|, so the grid placed at zDistance in
            // onDrawFrame lies between near 1 and far.
            GLES11.glFrustumf(-ratio, ratio, 1, -1, 1, Math.abs(zDistance) + 1);
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR003" + e);
        }
    }

    /**
     * Combines two bytes big-endian into 0..65535; masking with 0xFF prevents sign extension, so
     * (0x01, 0x2C) gives 300 and a byte 0xF0 counts as 240, not -16.
     */
    private static int toUnsignedShort(byte value1, byte value2)
    {
        int result = 0;

        result = result | (value1 & 0x000000FF);
        result = result << 8;
        result = result | (value2 & 0x000000FF);
        return result;
    }

    /**
     * Returns 1 only for an exactly white pixel. The lookup is shifted by offsetX/offsetY to
     * centre the content. Out-of-range or invalid bitmaps, and drawing mode, give 0.
     */
    private int isPixelLit(Bitmap rgbaBitmap, int y, int x)
    {
        int points = 0;

        try
        {
            if (!AppSettings.DRAWING_ENABLED)
            {
                if (BaseFunctions.isBitmapValid(rgbaBitmap))
                {
                    // The offsets shift the sampled bitmap: offsetY 2 makes LED row 0 read bitmap
                    // row 2, moving the content up two rows; a negative offset moves it down.
                    int newX = x + offsetX;
                    int newY = y + offsetY;

                    if ((newX >= 0) && (newY >= 0) && (newX < rgbaBitmap.getWidth()) && (newY < rgbaBitmap.getHeight()))
                    {
                        // Color.WHITE is opaque white; text and shapes are drawn without
                        // anti-aliasing so lit pixels are exactly this value.
                        if (rgbaBitmap.getPixel(newX, newY) == Color.WHITE)
                        {
                            points = 1;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR011" + e);
        }
        return (points);
    }

    /**
     * Decodes pattern bytes: bytes 0-1 are the height and 2-3 the width, both big-endian, then one
     * byte per run in row-major order. A value below 127 lights that many pixels; a value of 127
     * or more skips value-127 unlit pixels.
     */
    private Bitmap buildBitmapFromPattern(byte[] pattern)
    {
        Bitmap rgbaBitmap = null;


        try
        {
            // Height comes first in the header, matching the order encodePattern writes.
            int height = toUnsignedShort(pattern[0], pattern[1]);
            int width = toUnsignedShort(pattern[2], pattern[3]);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setAntiAlias(false);
            textPaint.setDither(false);
            // The bitmap starts all black, so skipped runs need no drawing.
            Bitmap newMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newMap);
            canvas.drawColor(Color.BLACK);
            int xposition = 0;
            int yposition = 0;
            int currentIndex = 0;

            // Example: after the header, bytes 130 and 5 skip 3 pixels, then light indices 3..7,
            // which on a width of 28 are x 3..7 in row 0.
            for (int counter1 = 4; counter1 < pattern.length; counter1++)
            {
                int patternValue = toUnsignedShort((byte) 0, pattern[counter1]);

                if (patternValue >= 127)
                {
                    // run of unlit pixels
                    currentIndex = currentIndex + (patternValue - 127);
                }
                else
                {
                    // run of lit pixels
                    yposition = currentIndex / width;
                    // Turns the running index into x and y so a lit run can start mid-row.
                    xposition = currentIndex - (yposition * width);

                    for (int counter3 = 0; counter3 < patternValue; counter3++)
                    {
                        // A lit run that reaches the row end continues at x 0 of the next row;
                        // currentIndex still counts every pixel, keeping it in step with the
                        // skips.
                        if (xposition >= width)
                        {
                            yposition = yposition + 1;
                            xposition = 0;
                        }

                        canvas.drawPoint(xposition, yposition, textPaint);

                        xposition++;
                        currentIndex++;
                    }
                }
            }

            // Stored data for another height is resized to ledWidth by ledHeight with filtering
            // off, so pixels stay pure black or white for the exact-white test; the unscaled
            // bitmap keeps its stored width.
            if (height != ledHeight)
            {
                // The unscaled source is recycled once copied.
                rgbaBitmap = Bitmap.createScaledBitmap(newMap, ledWidth, ledHeight, false);
                BaseFunctions.recycleBitmap(newMap);
            }
            else
            {
                rgbaBitmap = newMap;
            }
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR017" + e);
            rgbaBitmap = null;
        }

        return (rgbaBitmap);
    }

    /**
     * Fills ledBuffer with one 0/1 byte per cell, ledHeight rows of textWidth cells, by sampling
     * the rendered bitmap through isPixelLit.
     */
    private void buildLedBuffer(String text)
    {
        int xcounter;
        int ycounter;
        Bitmap rgbaBitmap = null;

        try
        {
            // In drawing mode no text is rendered, so every cell starts at 0 and the grid is
            // exactly ledWidth wide.
            if (!AppSettings.DRAWING_ENABLED)
            {
                // renderText also sets textWidth, offsetX and offsetY, so it must run before the
                // buffer is sized and sampled below.
                rgbaBitmap = renderText(text);
            }

            if (AppSettings.DRAWING_ENABLED)
            {
                textWidth = ledWidth;
            }

            // One byte per cell; the buffer is replaced on every call.
            ledBuffer = ByteBuffer.allocateDirect(ledHeight * textWidth);
            ledBuffer.order(ByteOrder.nativeOrder());
            ledBuffer.position(0);
            xcounter = 0;
            ycounter = 0;

            // counter1 walks cells row-major, so the index (textWidth * y) + x always equals
            // counter1, e.g. with textWidth 115 cell 230 is x 0 of row 2.
            for (int counter1 = 0; counter1 < (ledHeight * textWidth); counter1++)
            {
                if (xcounter >= textWidth)
                {
                    ycounter = ycounter + 1;
                    xcounter = 0;
                }

                ledBuffer.put((textWidth * ycounter) + xcounter, (byte) isPixelLit(rgbaBitmap, ycounter, xcounter));
                xcounter++;
            }

            if (!AppSettings.DRAWING_ENABLED)
            {
                // The bitmap is only needed for sampling and is released once every cell is set.
                BaseFunctions.recycleBitmap(rgbaBitmap);
            }
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR010" + e);
        }
    }

    /**
     * Produces a white-on-black bitmap ledHeight tall whose content depends on an optional pattern
     * marker in the text, the font and size settings and the animation mode, and sets textWidth to
     * match. It returns null on any exception.
     */
    private Bitmap renderText(String text)
    {
        Paint textPaint;
        PointF drawPoint;
        RectF boundingRect;
        Bitmap newMap;
        Canvas canvas;

        Bitmap rgbaBitmap = null;
        // 0 = text, 2 = pattern drawn on the canvas, 4 = text split into two lines
        int doPattern = 0;
        boolean alignText = true;
        int height;
        int width;
        boolean patternAvailable = false;

        String patternCode = "";

        try
        {
            // firstLine and secondLine are fields because splitTwoLines rewrites them in place.
            secondLine = "";
            firstLine = text;


            // Text containing "P#[key]" selects a stored pattern by the key between the brackets;
            // if none loads, the full text, marker included, is rendered as plain text.
            if (BaseFunctions.containsTextWithCase(firstLine, "P#[", false))
            {
                String keyArg = BaseFunctions.extractBetween(firstLine, "P#[", "]");
                // The loaded pattern replaces the field, so a later encodePattern writes into this
                // pattern.
                pattern = PatternSelectionActivity.loadPattern(keyArg, context);

                if (pattern != null)
                {
                    patternAvailable = true;
                }
            }

            if (patternAvailable)
            {
                // code holds the pattern code. Codes "1", "2" and "3" are drawn here. Any
                // other code is decoded from the stored run data for the current height.
                patternCode = pattern.code;
                // Patterns always span exactly the display width and are not re-centred from
                // earlier text.
                textWidth = ledWidth;
                offsetY = 0;
                offsetX = 0;

                // The clock shows the current time as "HH:mm" and is then drawn like single-line
                // text.
                if (patternCode.equals("3"))
                {
                    String clockTime = BaseFunctions.formatDate(System.currentTimeMillis(), "HH:mm");
                    firstLine = clockTime;
                }

                if (patternCode.equals("1") || patternCode.equals("2") || patternCode.equals("3"))
                {
                    doPattern = 2;
                }
                else
                {
                    byte[] patternRawData;
                    // Run data is fetched for the current row count and returned directly, so
                    // stored patterns skip mirroring and offset computation.
                    patternRawData = pattern.getDataForCode(ledHeight);

                    return buildBitmapFromPattern(patternRawData);
                }
            }

            // Only plain text (doPattern 0) may split into two lines; patterns keep their mode.
            doPattern = splitTwoLines(doPattern);

            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setAntiAlias(false);
            textPaint.setDither(false);

            // "DEFAULT" keeps the Paint default, "BOLD" uses the built-in bold face, and any other
            // value is read as an asset path.
            if (!AppSettings.FONT_NAME.equals("DEFAULT"))
            {
                if (AppSettings.FONT_NAME.equals("BOLD"))
                {
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                }
                else
                {
                    textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), AppSettings.FONT_NAME));
                }
            }

            // Text is sized between a density-scaled 4 and 60; getTextPointInRect chooses the size
            // and baseline point inside the box passed below.
            float textMaxSize = BaseFunctions.scaleToDensity(60.0f);
            float textMinSize = BaseFunctions.scaleToDensity(4.0f);

            drawPoint = null;

            // Size presets: 0.92 by default, 0.62 for "MID" and 0.32 for "MIN", passed on as the
            // fill factor.
            float fontSizefactor = 0.92f;

            if (AppSettings.FONT_SIZE.equals("MID") == true)
            {
                fontSizefactor = 0.62f;
            }

            if (AppSettings.FONT_SIZE.equals("MIN") == true)
            {
                fontSizefactor = 0.32f;
            }

            float mainWidth = ledHeight;
            if (doPattern == 4)
            {
                // Two lines each get half the height; integer division makes 15 rows give 7.
                mainWidth = ledHeight / 2;
            }

            // Scrolling modes use a 10000-wide box so only the height limits the font size, and
            // the rendered strip is as wide as the text itself.
            if ((AppSettings.ANIMATION_MODE == AppSettings.FLAG_MODE_RL) ||
                    (AppSettings.ANIMATION_MODE == AppSettings.FLAG_MODE_LR) ||
                    (AppSettings.ANIMATION_MODE == AppSettings.FLAG_MODE_WOBBLE))
            {
                boundingRect = new RectF(0, 0, 10000, mainWidth);
                drawPoint = BaseFunctions.getTextPointInRect(textMaxSize, textMinSize, boundingRect, firstLine, textPaint, 0.95f, fontSizefactor);
                // The strip is the wider line plus 15 %, e.g. a 100-pixel line gives textWidth
                // 115.
                textWidth = (int) (Math.max(BaseFunctions.getTextWidth(textPaint, firstLine), BaseFunctions.getTextWidth(textPaint, secondLine)) * 1.15f);
                // Text starts at the left edge; the horizontal point from the fit is discarded.
                drawPoint.x = 0;
            }

            // Modes 3 and 4 fit text inside 98 % of the display width and keep the strip exactly
            // display-wide.
            if ((AppSettings.ANIMATION_MODE == 3) || (AppSettings.ANIMATION_MODE == 4))
            {
                boundingRect = new RectF(0, 0, ledWidth * 0.98f, mainWidth);
                drawPoint = BaseFunctions.getTextPointInRect(textMaxSize, textMinSize, boundingRect, firstLine, textPaint, 0.95f, fontSizefactor);
                textWidth = ledWidth;
            }

            // drawPoint is assigned only in the two mode branches above, while the single-line and
            // clock paths below read drawPoint.y.
            width = textWidth;
            height = ledHeight;
            newMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(newMap);
            canvas.drawColor(Color.BLACK);

            if (AppSettings.MIRROR_MODE.equals("MIRROR"))
            {
                // Mirrors horizontally around the strip centre, so all later drawing comes out
                // flipped left to right.
                canvas.scale(-1.0f, 1.0f, width / 2, 0);
            }

            if (doPattern == 2)
            {
                // Codes "1" and "2" fill the grid or draw a centred circle of radius 0.9 times the
                // half-height (integer half, so 15 rows give 6.3) and keep their placement without
                // re-centring.
                if (patternCode.equals("1"))
                {
                    canvas.drawColor(Color.WHITE);
                    alignText = false;
                }

                if (patternCode.equals("2"))
                {
                    canvas.drawCircle(width / 2, height / 2, ((height / 2) * 0.9f), textPaint);
                    alignText = false;
                }

                if (patternCode.equals("3"))
                {
                    canvas.drawText(firstLine, 0, drawPoint.y, textPaint);
                }
            }

            if ((doPattern == 0) || (doPattern == 4))
            {
                if (doPattern == 0)
                {
                    canvas.drawText(firstLine, 0, drawPoint.y, textPaint);
                }

                if (doPattern == 4)
                {
                    // Baselines sit at 48.5 % and 97 % of the height, e.g. 7.76 and 15.52 for 16
                    // rows.
                    canvas.drawText(firstLine, 0, height * 0.5f * 0.97f, textPaint);
                    canvas.drawText(secondLine, 0, height * 0.97f, textPaint);
                }
            }

            rgbaBitmap = newMap;

            // Re-centres only text and the clock, via offsetX/offsetY read later by isPixelLit.
            if (alignText)
            {
                computeOffsets(rgbaBitmap);
            }
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR014" + e);
            rgbaBitmap = null;
        }

        return (rgbaBitmap);
    }

    /**
     * Resets the scroll offset and colour. In drawing mode it also refills the vertex buffer
     * with the fixed settings that onSurfaceCreated uses.
     */
    private void refreshColorBuffer()
    {
        int shape;
        boolean blinkMode;

        try
        {
            // clear() keeps the float contents, so outside drawing mode the old colours stay until
            // the next scroll step refills them.
            vertexBuffer.clear();
            scrollOffset = 0;


            if (AppSettings.LED_COLOR.equals("RED"))
            {
                colorIndex = COLOR_RED;
            }

            if (AppSettings.LED_COLOR.equals("GREEN"))
            {
                colorIndex = COLOR_GREEN;
            }

            if (AppSettings.LED_COLOR.equals("BLUE"))
            {
                colorIndex = COLOR_BLUE;
            }

            if (AppSettings.LED_COLOR.equals("YELLOW"))
            {
                colorIndex = COLOR_YELLOW;
            }

            if (AppSettings.LED_COLOR.equals("WHITE"))
            {
                colorIndex = COLOR_WHITE;
            }

            if (AppSettings.DRAWING_ENABLED)
            {
                shape = AppSettings.LED_SHAPE;
                blinkMode = AppSettings.DIM_ENABLED;
                GlRendererColorBuffer(ledBuffer, vertexBuffer, shape, valuesPerLed, 0, ledHeight, ledWidth, textWidth, 3, scrollForward, blinkMode, colorIndex);
            }

        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR006" + e);
        }
    }

    /**
     * Repeats the float-buffer setup of onSurfaceCreated: it reallocates vertexBuffer for the
     * given shape and, in drawing mode, refills it, so ledHeight, ledWidth, ledBuffer and
     * textWidth must already be set.
     */
    private void initBuffers(int ledShape)
    {
        try
        {
            //Create frame float buffer

            if (ledShape == LedGeometry.MODE_SQUARE)
            {
                valuesPerLed = 16;
            }
            if (ledShape == LedGeometry.MODE_CIRCLE)
            {
                valuesPerLed = 40;
            }

            // A new direct buffer is sized for the current grid, replacing any earlier one.
            ByteBuffer linesBuffer = ByteBuffer.allocateDirect(valuesPerLed * ledHeight * ledWidth * 4);
            linesBuffer.order(ByteOrder.nativeOrder());
            vertexBuffer = linesBuffer.asFloatBuffer();
            vertexBuffer.position(0);

            //Color fill of float buffer
            try
            {
                vertexBuffer.clear();
                scrollOffset = 0;

                if (AppSettings.LED_COLOR.equals("RED"))
                {
                    colorIndex = COLOR_RED;
                }

                if (AppSettings.LED_COLOR.equals("GREEN"))
                {
                    colorIndex = COLOR_GREEN;
                }

                if (AppSettings.LED_COLOR.equals("BLUE"))
                {
                    colorIndex = COLOR_BLUE;
                }

                if (AppSettings.LED_COLOR.equals("YELLOW"))
                {
                    colorIndex = COLOR_YELLOW;
                }

                if (AppSettings.LED_COLOR.equals("WHITE"))
                {
                    colorIndex = COLOR_WHITE;
                }

                // Only drawing mode fills immediately; other modes get their colours from the next
                // scroll step.
                if (AppSettings.DRAWING_ENABLED)
                {
                    int shape = AppSettings.LED_SHAPE;
                    boolean blinkMode = AppSettings.DIM_ENABLED;
                    GlRendererColorBuffer(ledBuffer, vertexBuffer, shape, valuesPerLed, 0, ledHeight, ledWidth, textWidth, 3, scrollForward, blinkMode, colorIndex);
                }
            }
            catch (Exception e)
            {
                Log.e("BRISANIA", "GLR006" + e);
            }
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR005" + e);
        }

    }

    /**
     * Sizes the grid so LED_SIZE rows span the short side of the screen and the columns span the
     * long side in the same proportion.
     */
    private void setDisplaySize(int ledSize)
    {
        float displayWidth = 0;
        float displayHeight = 0;

        try
        {
            // The smaller dimension is always taken as the width, so the result does not depend on
            // the current orientation.
            if (BaseFunctionsData.display_width < BaseFunctionsData.display_height)
            {
                displayWidth = BaseFunctionsData.display_width;
                displayHeight = BaseFunctionsData.display_height;
            }
            else
            {
                displayWidth = BaseFunctionsData.display_height;
                displayHeight = BaseFunctionsData.display_width;
            }

            ledHeight = ledSize;
            // Example: 1080x1920 with 16 rows gives 1920 / 1080 * 16 = 28.44, truncated to 28
            // columns.
            ledWidth = (int) (displayHeight / displayWidth * ledHeight);

            // The camera distance grows with the row count, so the whole grid stays in view.
            // zoomFactor scales that distance. The LED plane lies in front of the camera, at a
            // negative z.
            zDistance = -ledHeight * 10 * zoomFactor;

            // Pixels per LED along each side, e.g. 1920 / 28 = 68.6 per column and 1080 / 16 =
            // 67.5 per row; both are static so other code can read them.
            scaleX = displayHeight / ledWidth;
            scaleY = displayWidth / ledHeight;
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR007" + e);
        }

    }

    /**
     * Builds the LED geometry for the current rows, columns and shape; setDisplaySize must run
     * first. On failure ledFrame stays as before and the error is logged.
     */
    private void createLedFrame(int ledShape)
    {
        try
        {
            ledFrame = new LedGeometry(ledHeight, ledWidth, ledShape);
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR008" + e);
        }
    }

    /**
     * Same drawing logic as onDrawFrame, except the static branch is chosen by the animationMode
     * argument being 0, and it never advances scrollOffset; any nonzero mode refills the floats on
     * every call.
     */
    void updateLeds(int animationMode)
    {
        try
        {
            if (!AppSettings.DRAWING_ENABLED)
            {
                // Mode 0 redraws the current floats without recomputing them.
                if (animationMode == 0)
                {
                    //static
                    ledFrame.draw(vertexBuffer);
                }
                else
                {
                    //scrolling

                    if (scrollOffset == 0)
                    {
                        if (scrollForward)
                        {
                            scrollForward = false;
                        }
                        else
                        {
                            scrollForward = true;
                        }
                    }

                    // Uses AppSettings.ANIMATION_MODE for the fill even though the branch was
                    // chosen from the argument.
                    GlRendererColorBuffer(ledBuffer, vertexBuffer, AppSettings.LED_SHAPE, valuesPerLed, scrollOffset, ledHeight, ledWidth, textWidth, AppSettings.ANIMATION_MODE, scrollForward, AppSettings.DIM_ENABLED, colorIndex);
                    vertexBuffer.position(0);
                    ledFrame.draw(vertexBuffer);
                }
            }
            else
            {
                // The lit cell is written to both buffers so the view and a later encodePattern
                // agree.
                if ((selectedX >= 0) && (selectedY >= 0))
                {
                    int ledNumber = ((selectedY * ledWidth) + selectedX);
                    int offSet = ledNumber * valuesPerLed;
                    GlRendererSetLed(vertexBuffer, AppSettings.LED_SHAPE, valuesPerLed, AppSettings.DIM_ENABLED, colorIndex, offSet);
                    ledBuffer.put(ledNumber, (byte) 1);
                }

                ledFrame.draw(vertexBuffer);
            }
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR012" + e);
        }
    }

    /**
     * Splits firstLine at its first line break into firstLine and secondLine and returns 4, or
     * returns doPattern unchanged. Example: "HELLO\nWORLD" gives "HELLO", "WORLD" and 4; later
     * breaks stay inside secondLine.
     */
    private int splitTwoLines(int doPattern)
    {
        int carriageReturn = 0;
        int newLine = 0;
        int returnPosition = 0;

        if (doPattern == 0)
        {
            try
            {
                // A '\n' anywhere takes priority; '\r' is used only when there is no '\n'.
                newLine = firstLine.indexOf('\n');
                carriageReturn = firstLine.indexOf('\r');

                if ((newLine >= 0) || (carriageReturn >= 0))
                {

                    if (newLine >= 0)
                    {
                        returnPosition = newLine;
                    }
                    else
                    {
                        returnPosition = carriageReturn;
                    }

                    secondLine = firstLine.substring(returnPosition + 1, firstLine.length());
                    firstLine = firstLine.substring(0, returnPosition);
                    doPattern = 4;
                }
            }
            catch (Exception e)
            {
                Log.e("BRISANIA", "GLR013A" + e);
            }
        }

        return (doPattern);
    }

    /**
     * Sets offsetY, and offsetX in modes 3 and 4, so the lit area ends up with equal empty margins
     * once isPixelLit applies the offsets.
     */
    private void computeOffsets(Bitmap rgbaBitmap)
    {
        int topLedNumber = 0;
        int yPos = 0;
        int xPos = 0;
        // The scan covers textWidth columns; for modes 3 and 4 renderText made textWidth equal
        // ledWidth.
        int counterLeds = ledHeight * textWidth;
        int lowestLedNumber = ledHeight - 1;

        try
        {
            // Top-down, row by row, to find the first row containing a white pixel; with none
            // found, topLedNumber stays 0.
            for (int counter = 0; counter < counterLeds; counter++)
            {
                if (xPos >= textWidth)
                {
                    yPos++;
                    xPos = 0;
                }

                try
                {
                    // getPixel throws for coordinates outside the bitmap, which the inner catch
                    // skips so the scan continues.
                    if (rgbaBitmap.getPixel(xPos, yPos) == Color.WHITE)
                    {
                        topLedNumber = yPos;
                        break;
                    }
                }
                catch (Exception e)
                {
                    ;
                }

                xPos++;
            }

            // Bottom-up scan for the lowest white row; with none found it stays at ledHeight - 1,
            // so an empty bitmap yields a difference of 0.
            yPos = ledHeight - 1;
            xPos = 0;
            lowestLedNumber = ledHeight - 1;

            for (int counter = counterLeds - 1; counter >= 0; counter--)
            {
                if (xPos >= textWidth)
                {
                    yPos--;
                    xPos = 0;
                }

                try
                {
                    if (rgbaBitmap.getPixel(xPos, yPos) == Color.WHITE)
                    {
                        lowestLedNumber = yPos;
                        break;
                    }
                }
                catch (Exception e)
                {
                    ;
                }

                xPos++;
            }

            // Top margin minus bottom margin. Example: 16 rows with content in rows 1..10 gives 1
            // - (15 - 10) = -4, so offsetY -2 moves the content down two rows, leaving margins 3
            // and 3.
            int whiteDiff = topLedNumber - (ledHeight - 1 - lowestLedNumber);
            float halfTheDif = whiteDiff / 2.0f;

            // The cast truncates toward zero, so -2.5 becomes -2 and an odd difference leaves a
            // one-row imbalance.
            offsetY = (int) halfTheDif;
            offsetX = 0;

            // Only the fixed-width modes 3 and 4 centre horizontally; scrolling modes keep offsetX
            // 0.
            if ((AppSettings.ANIMATION_MODE == 3) || (AppSettings.ANIMATION_MODE == 4))
            {
                yPos = 0;
                xPos = 0;
                int leftLedNumber = 0;
                int rightLedNumber = 0;

                // Column-major from the left: the first column holding white gives the left
                // margin; the labelled break leaves the loop at once.
                newLoop:
                for (int counter = 0; counter < counterLeds; counter++)
                {
                    if (yPos >= ledHeight)
                    {
                        xPos++;
                        yPos = 0;
                    }

                    try
                    {
                        if (rgbaBitmap.getPixel(xPos, yPos) == Color.WHITE)
                        {
                            leftLedNumber = xPos;
                            break newLoop;
                        }
                    }
                    catch (Exception e)
                    {
                        ;
                    }

                    yPos++;
                }


                yPos = 0;
                // Right-to-left column scan; with no white it keeps ledWidth - 1, giving a right
                // margin of 0.
                xPos = ledWidth - 1;
                rightLedNumber = ledWidth - 1;

                for (int counter = counterLeds - 1; counter >= 0; counter--)
                {
                    if (yPos >= ledHeight)
                    {
                        xPos--;
                        yPos = 0;
                    }
                    try
                    {
                        if (rgbaBitmap.getPixel(xPos, yPos) == Color.WHITE)
                        {
                            rightLedNumber = xPos;
                            break;
                        }
                    }
                    catch (Exception e)
                    {
                        ;
                    }

                    yPos++;
                }


                // Example: 28 columns with content in 2..20 gives 2 - (27 - 20) = -5, so offsetX
                // becomes -2 and the content shifts right.
                whiteDiff = leftLedNumber - (ledWidth - 1 - rightLedNumber);
                halfTheDif = (float) whiteDiff / 2.0f;

                offsetX = (int) halfTheDif;
            }
        }
        catch (Exception e)
        {
            Log.e("BRISANIA", "GLR015" + e);
        }

    }

    /**
     * Packs the ledHeight by ledWidth byte grid into pattern as a four-byte header plus run bytes,
     * the format buildBitmapFromPattern reads, then notifies the UI handler. It reads ledBuffer as
     * ledWidth wide, which holds in drawing mode.
     */
    public void encodePattern() {
        try {
            int valueX = 0;
            int valueY = 0;
            int counter = 0;
            int indexCounter = 0;
            int currentPixel = 0;
            int pixelColor = 0;
            byte byteValue = 0;
            int counterLimit = 0;
            boolean resetCounter = false;
            boolean syncPattern = false;

            ByteArrayOutputStream rawBytes = new ByteArrayOutputStream();

            // Header: height then width, each as two big-endian bytes.
            byteValue = (byte) (ledHeight >> 8);
            rawBytes.write(byteValue);
            byteValue = (byte) ledHeight;
            rawBytes.write(byteValue);
            byteValue = (byte) (ledWidth >> 8);
            rawBytes.write(byteValue);
            byteValue = (byte) ledWidth;
            rawBytes.write(byteValue);

            counterLimit = ledHeight * ledWidth;

            for (counter = 0; counter < counterLimit; counter++) {
                if (valueX >= ledWidth) {
                    valueX = 0;
                    valueY++;
                }

                // Cells are read row-major; only the value 1 counts as lit when runs are written.
                currentPixel = ledBuffer.get((valueY * ledWidth) + valueX);

                if (counter == 0) {
                    pixelColor = currentPixel;
                }

                // A matching cell extends the open run; a different cell closes it. The differing
                // cell is not yet counted and starts the next run with count 1.
                if (currentPixel == pixelColor) {
                    indexCounter++;
                    syncPattern = false;
                } else {
                    syncPattern = true;
                }

                // Runs are capped so every run length fits into one byte
                if (indexCounter > 125) {
                    // The flush happens when the run reaches 126, so lit runs stay below the
                    // decoder threshold of 127 and unlit runs top out at 126 + 127 = 253, within
                    // one unsigned byte.
                    resetCounter = true;
                    syncPattern = true;
                } else {
                    resetCounter = false;
                }

                // Writes the run for pixelColor, the colour of the run just closed, not the
                // current cell.
                if (syncPattern) {
                    if (pixelColor == 1) {
                        byteValue = (byte) indexCounter;
                    } else {
                        // Unlit runs are offset by 127. Example: three unlit cells then two lit
                        // cells give 130 and then 2 after the loop.
                        byteValue = (byte) (indexCounter + 127);
                    }

                    rawBytes.write(byteValue);

                    if (resetCounter) {
                        indexCounter = 0;
                    } else {
                        // After a cap the next run starts empty because the current cell was
                        // already counted; after a colour change it starts at 1 for the cell that
                        // broke the run.
                        indexCounter = 1;
                    }

                    pixelColor = currentPixel;
                }

                valueX++;
            }

            // The last run is still open after the loop, whatever its length.
            if (indexCounter > 0) {
                // Writing the open run after the loop makes the decoded pixel count equal the cell
                // count.
                if (pixelColor == 1) {
                    byteValue = (byte) indexCounter;
                } else {
                    byteValue = (byte) (indexCounter + 127);
                }

                rawBytes.write(byteValue);
            }

            rawBytes.flush();
            // The pattern is reset before the new data and dimensions are stored, so earlier
            // content does not carry over.
            pattern.reset();

            pattern.setDataForCode(ledHeight, rawBytes.toByteArray());
            pattern.height = Integer.toString(ledHeight);
            pattern.width = Integer.toString(ledWidth);

            // Tells the UI, through its handler, that a pattern is ready.
            BaseFunctions.sendMessageWithWhat("PATTERN_CREATED", AppSettings.UI_HANDLER, 0);
        } catch (Exception e) {
            Log.e("BRISANIA", "GLR016" + e);
        }
    }

    //data holder
    public final static int COLOR_RED = 0;
    /**
     * Colour indices passed to the native code; colorIndex takes one of these from LED_COLOR.
     */
    public final static int COLOR_GREEN = 1;
    public final static int COLOR_BLUE = 2;
    public final static int COLOR_YELLOW = 3;
    public final static int COLOR_WHITE = 4;
    public final static int RGBA_CHANNELS = 4;
    public final static int PATTERN_MODE_TEXT = 2;
    public final static int PATTERN_MODE_NONE = 0;
    public final static int PATTERN_MODE_FILL = 1;
    public final static int ALIGN_TOP = 0;
    public final static int ALIGN_MIDDLE = 1;
    public final static int ALIGN_BOTTOM = 2;
    public final static int ALIGN_CENTER = 3;
    public final static int SPEED_LEVEL_MAX = 4;
    public final static int MODE_SCROLL_NONE = 0;
    public final static int MODE_SCROLL_LEFT = 2;
    public final static int MODE_SCROLL_FRAME_DELAY = 4;
    public final static boolean DEBUG_ENABLED = false;
    private final static int STATE_IDLE = 0;
    private final static int STATE_ACTIVE = 1;
    private final static float UNIT_SCALE = 1.00f;
    private final static float LED_GAP_RATIO = 0.08f;
    private final static float LED_GLOW_RATIO = 0.02f;
    /**
     * Read only in setDisplaySize, so a change takes effect when the surface is next created.
     */
    public static float zoomFactor = 1.00f;
    /**
     * Grid coordinates of the cell to light in drawing mode; -1 means none. Being static, they are
     * shared by every renderer instance.
     */
    public static int selectedX = -1;
    public static int selectedY = -1;
    /**
     * Pixels per LED column and row, set by setDisplaySize.
     */
    public static float scaleX = 1;
    public static float scaleY = 1;
    /**
     * Target of encodePattern and replaced by renderText when text names a stored pattern.
     */
    public PatternDataStruct pattern = new PatternDataStruct();
    // Animation variables.
    private boolean scrollForward = true;
    /**
     * Time of the last scroll step; onDrawFrame compares against it.
     */
    private long lastFrameTime = 0;
    private int ledWidth = 3;
    private int ledHeight = 3;
    /**
     * Camera depth, replaced in setDisplaySize with -ledHeight * 10 * zoomFactor.
     */
    private float zDistance = -UNIT_SCALE * 10;
    /**
     * Cells per ledBuffer row: the rendered strip width, which is ledWidth for patterns,
     * fixed-width modes and drawing mode.
     */
    private int textWidth = 6;
    private Context context = null;
    /**
     * Scroll step count, 0 up to textWidth + ledWidth - 1.
     */
    private int scrollOffset = 0;
    private LedGeometry ledFrame = null;
    private FloatBuffer vertexBuffer = null;
    /**
     * One byte per cell, 1 lit and 0 dark, ledHeight rows of textWidth cells.
     */
    private ByteBuffer ledBuffer = null;
    /**
     * Index into the COLOR_ constants; 1 until LED_COLOR is read.
     */
    private int colorIndex = 1;
    /**
     * Row and column shifts applied when sampling the text bitmap, set by computeOffsets.
     */
    private int offsetY = 0;
    private int offsetX = 0;
    /**
     * Floats per LED in vertexBuffer: 16 for square, 40 for circle.
     */
    private int valuesPerLed = 16;
    /**
     * Text being rendered, rewritten by renderText and splitTwoLines.
     */
    private String firstLine = "";
    private String secondLine = "";


    //Native interface calls
    public native void GlRendererSetLed(FloatBuffer bufferFloat, int shape, int integerValuesPerLed, boolean blinkMode, int colorIndex, int offset);

    /**
     * Native fill of every LED's floats from the byte grid; callers pass the scroll offset, grid
     * size, strip width, a mode value (the animation mode, or 3 for the drawing-mode fill),
     * direction, dim flag and colour index.
     */
    public native void GlRendererColorBuffer(ByteBuffer bufferByte, FloatBuffer bufferFloat, int shape, int integerValuesPerLed, int scrollOffset, int numRows, int numColumns, int textWidth, int doPattern, boolean scrollForward, boolean blinkMode, int colorIndex);


}
