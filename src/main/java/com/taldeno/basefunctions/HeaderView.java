/*
 * Draws a rounded header panel: a solid background colour, an optional top-to-bottom darkening
 * gradient, four faint inset shadow outlines, a white highlight outside the content rectangle, a
 * dark border, and either one line of text fitted to the header or several wrapped lines centred
 * in the text bounds. initMetrics builds the paints and the density-scaled sizes.
 * setDrawingParameters then derives contentRect, textBounds, the paths, the gradient shader and
 * textArea from contentWidth, contentHeight and the paddings, and re-runs layoutText when asked.
 * layoutText fits or wraps the text, updates contentHeight and refreshes through the base class.
 * onDraw only reads the state those calls leave behind, and its paths exist only after
 * setDrawingParameters has run with a non-zero contentWidth.
 */
package com.taldeno.basefunctions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Log;

public class HeaderView extends BaseView
{
    // Class constants --------------------------------------------------------

    public static float DEFAULT_RATIO = 0.15f;
    /**
     * Number of inset shadow outlines. It sizes shadowPaths and bounds both loops that build and
     * draw them, and onDraw picks a colour only for indexes 0 to 3.
     */
    private static final int SHADOW_LAYERS = 4;

    // Instance variables -----------------------------------------------------

    private Paint shadowPaint = null;
    private Paint gradientPaint = null;

    /**
     * Inner rectangle used for wrapping width and vertical centring of multi-line text. It is
     * contentRect shrunk again by paddingX on each side and paddingY top and bottom.
     */
    public RectF textBounds = new RectF(0, 0, 0, 0);   // text bounds rect.
    /**
     * Full-width area from the top of the view down to the height scaled from heightRatio. The
     * single-line fit uses it instead of textBounds.
     */
    private RectF textArea = new RectF(0, 0, 0, 0);
    public String text = "";

    /**
     * Rounded clip, highlight, border and shadow paths stay null until setDrawingParameters runs
     * with a non-zero contentWidth, and they are rebuilt on every such call.
     */
    private Path clipPath = null;
    private Path highlightPath = null;
    private Path borderPath = null;
    private Path[] shadowPaths = new Path[SHADOW_LAYERS];

    /**
     * Density-scaled from baseStroke in initMetrics. It serves as the corner radius, as the
     * initial linePaint stroke width, and twice over as extra height in the multi-line
     * contentHeight.
     */
    public float cornerRadius = 0.0f;       // corner rounding.
    private float textSize = 12.0f;         // text size.
    private float lineHeight = 0.0f;        // text line height in pixels.
    private float lineSpacing = 1.0f;       // spacing between lines of text.
    /**
     * Set from TextWrapper.countLabels. Vertical centring and height use this count, while the
     * draw loop walks lines.length.
     */
    private int lineCount = 0;              // no. of lines of text.
    private String[] lines;
    public boolean singleLine = false;      // single-line text indicator.

    /**
     * The declared values are unscaled. initMetrics replaces both with density-scaled versions.
     */
    public float marginX = BaseView.MIN_TEXT_SIZE;   // x-margin in pixels.
    public float marginY = BaseView.MAX_TEXT_SIZE;   // y-margin in pixels.
    /**
     * Baseline start point for single-line text, as returned by getTextPointInRect in layoutText.
     */
    private PointF textOrigin = new PointF(0.0f, 0.0f);
    /**
     * When true, onDraw paints the gradient shader over the whole clipped area after the
     * background colour.
     */
    public boolean useGradient = false;
    /**
     * Unscaled base width. cornerRadius and the shadow, highlight and border strokes (0.48, 0.6
     * and 0.4 times it) are all density-scaled from this value.
     */
    public float baseStroke = 2.5f;

    // Constructor ------------------------------------------------------------

    // constructor.
    public HeaderView(Context context)
    {
        // Only the base constructor runs here, so the fields keep their declared defaults until
        // initMetrics or the setters change them.
        super(context);
    }

    // Private methods --------------------------------------------------------

    // constructor (multiple-line title/header).
    private HeaderView(Context context, float width, float height)
    {
        super(context);
        this.context = context;
        widthRatio = width;
        heightRatio = height;
        borderColor = Color.argb(80, 10, 10, 10);
        initMetrics();
    }

    // constructor (single-line text with header).
    private HeaderView(Context context, float width, float height,
                               boolean singleLine, String text)
    {
        super(context);
        this.context = context;
        widthRatio = width;
        heightRatio = height;
        this.singleLine = singleLine;
        this.text = text;
        borderColor = Color.argb(80, 10, 10, 10);
        initMetrics();
    }

    // draw text.
    private void drawText(Canvas canvas)
    {
        String l;
        float hw;
        int lc;
        float yp;

        try
        {
            if (singleLine)
            {
                // draw single line of text.
                textPaint.setTextSize(textSize);
                canvas.drawText(text, textOrigin.x, textOrigin.y, textPaint);
            }
            else
            {
                // draw centered text from wrapped list.
                if (lines != null) lc = lines.length; else lc = 0;

                // draw first line.
                yp = (textBounds.bottom - textBounds.top -
                      (lineHeight*lineCount +
                      (lineSpacing*(lineCount - 1)))) / 2 + textBounds.top
                     + lineHeight;
                for (int i = 0; i < lc; i++)
                {
                    l = TextWrapper.labelAt(lines, i);
                    if (l != null)
                    {
                        hw = BaseFunctions.getTextWidth(textPaint, l);
                        canvas.drawText(l,
                                      BaseFunctions
                                            .getCenteredLeft(textBounds, hw),
                                        yp, textPaint);
                        // update baseline.
                        yp = yp + lineHeight + lineSpacing;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "HDV008" + e);
        }
    }

    // update dimension-dependant display metrics.
    @SuppressWarnings("deprecation")
    private void updateDimensions()
    {
        try
        {
            textSize = BaseFunctions.scaleToDensity(15.0f);
            cornerRadius = BaseFunctions.scaleToDensity(baseStroke);

            // create text drawing metrics.
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setDither(false);
            textPaint.setTextSize(textSize);
            textPaint.setShadowLayer(2.0f, 0.0f, 0.0f,
                                     Color.argb(0xff, 0, 0, 0));
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setColor(BaseView.ITEM_COLOR);

            // create line drawing metrics.
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setDither(true);
            linePaint.setFilterBitmap(false);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(cornerRadius);

            // create drop-shadow paint.
            shadowPaint = new Paint();
            shadowPaint.setDither(false);
            shadowPaint.setFilterBitmap(false);
            shadowPaint.setStyle(Paint.Style.STROKE);

            // create gradient paint.
            gradientPaint = new Paint();
            gradientPaint.setDither(false);
            gradientPaint.setFilterBitmap(false);
            gradientPaint.setXfermode(
                    new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

            // calculate text line height in pixels
            // (upper/lower case descender).
            lineHeight = BaseFunctions.getTextHeight(textPaint, "Tgl");
            lineSpacing = BaseFunctions.scaleToDensity(3.5f);

            // calculate default x/y-margins in density-independent pixels.
            marginX = BaseFunctions.scaleToDensity(BaseView.MIN_TEXT_SIZE);
            marginY = BaseFunctions.scaleToDensity(BaseView.MAX_TEXT_SIZE);
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "HDV002" + e);
        }
    }

    // format header text for display.
    @SuppressWarnings("deprecation")
    private void layoutText()
    {
        try
        {
            // check if we have a value for width.
            if (contentWidth != 0)
            {
                if (singleLine)
                {
                    // --- single-line text case.
                    // create text drawing metrics.
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);

                    // calculate best size and label centering position.
                    textOrigin = BaseFunctions.getTextPointInRect(marginY,
                                                                  marginX,
                                                                  textArea,
                                                                  text,
                                                                  textPaint,
                                                                  0.8f, 0.8f);

                    // update display metrics.
                    textSize = textPaint.getTextSize();
                    // "Tgl" measures a capital, a tall lowercase letter and a descender together,
                    // so the height covers the full vertical extent of a line.
                    lineHeight = BaseFunctions.getTextHeight(textPaint, "Tgl");
                    // A single-line header's height comes only from the display width and
                    // heightRatio, never from the text.
                    contentHeight = scaledHeight(
                            BaseFunctionsData.display_width, heightRatio);
                }
                else
                {
                    // --- multi-line header.
                    // split text into lines and return rows required.
                    lines = TextWrapper.wrapText(text, textSize,
                                                 textBounds, textPaint);
                    lineCount = TextWrapper.countLabels(lines);

                    // calculate text line height in pixels
                    // (upper/lower case descender).
                    lineHeight = BaseFunctions.getTextHeight(textPaint, "Tgl");

                    // update container height from line count
                    contentHeight = (int) (4*paddingY +
                            cornerRadius*2 +
                         ((lineHeight*lineCount) + (lineSpacing*(lineCount-1)))
                                                    + 0.5f);

                }
                // The base class refresh runs only after contentHeight and the text state have
                // been updated for either case.
                super.refresh();
            }
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "HDV006" + e);
        }
    }

    // OBJECT INTERFACE METHODS =============================================

    // initialize and resize display metrics.
    @Override
    public final void initMetrics()
    {
        try
        {
            // Base metrics are set up first. This class then assigns its own paints and sizes on
            // top, and super.setupView runs only after they are in place.
            super.initMetrics();
            // The inner try means a failure while building the paints is logged, but setupView
            // still runs.
            try
            {
                textSize = BaseFunctions.scaleToDensity(15.0f);
                // The same scaled value becomes both the corner radius and the line stroke width
                // just below.
                cornerRadius = BaseFunctions.scaleToDensity(baseStroke);

                // create text drawing metrics.
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
                textPaint.setDither(false);
                textPaint.setTextSize(textSize);
                // A 2-pixel black shadow layer with no offset surrounds each glyph evenly.
                textPaint.setShadowLayer(2.0f, 0.0f, 0.0f,
                        Color.argb(0xff, 0, 0, 0));
                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setColor(BaseView.ITEM_COLOR);

                // create line drawing metrics.
                linePaint = new Paint();
                linePaint.setAntiAlias(true);
                linePaint.setDither(true);
                linePaint.setFilterBitmap(false);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(cornerRadius);

                // create drop-shadow paint.
                shadowPaint = new Paint();
                shadowPaint.setDither(false);
                shadowPaint.setFilterBitmap(false);
                shadowPaint.setStyle(Paint.Style.STROKE);

                // create gradient paint.
                gradientPaint = new Paint();
                gradientPaint.setDither(false);
                gradientPaint.setFilterBitmap(false);
                gradientPaint.setXfermode(
                        new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

                // calculate text line height in pixels
                // (upper/lower case descender).
                lineHeight = BaseFunctions.getTextHeight(textPaint, "Tgl");
                lineSpacing = BaseFunctions.scaleToDensity(3.5f);

                // calculate default x/y-margins in density-independent pixels.
                marginX = BaseFunctions.
                        scaleToDensity(BaseView.MIN_TEXT_SIZE);
                marginY = BaseFunctions.
                        scaleToDensity(BaseView.MAX_TEXT_SIZE);
            }
            catch (Exception e)
            {
                Log.e("BFLIB", "HDV002" + e);
            }
            super.setupView();
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "HDV001"+ e);
        }
    }

    // draw component.
    @Override
    protected void onDraw(Canvas canvas)
    {
        String l;
        int lc;
        float yp;
        float hw;

        if (canvas != null)
        {
            try
            {
                // Background, gradient and shadows are drawn inside the rounded clip so they stop
                // at the corners. The restore below removes the clip before the highlight is
                // drawn.
                canvas.save();
                canvas.clipPath(clipPath);

                // draw background and drop shadow.
                canvas.drawColor(borderColor);                  // solid Color.

                // draw gradient.
                if (useGradient) canvas.drawPaint(gradientPaint);

                // draw drop shadow (drawing subsequent smaller paths.
                // in graduated shades of grey).
                shadowPaint.setStrokeWidth(BaseFunctions.
                        scaleToDensity(baseStroke * 0.48f));
                // Layer i sits i + 1 pixels inside contentRect on the left, top and right and i +
                // 1 pixels below its bottom. Alphas fall from 50 at the outermost layer (i = 0) to
                // 5 at the innermost (i = 3), which grades the shadow inward.
                for (int i = 0; i < SHADOW_LAYERS; i++)
                {
                    // update gradient tonal value.
                    if (i == 0) shadowPaint.setColor(Color.argb(50, 0,0,0));
                    if (i == 1) shadowPaint.setColor(Color.argb(30, 0,0,0));
                    if (i == 2) shadowPaint.setColor(Color.argb(10, 0,0,0));
                    if (i == 3) shadowPaint.setColor(Color.argb(5, 0,0,0));

                    // draw shadow path.
                    canvas.drawPath(shadowPaths[i], shadowPaint);
                }
                canvas.restore();

                // draw highlights.
                canvas.save();
                // The DIFFERENCE clip excludes contentRect, so only the part of the highlight
                // stroke lying outside that rectangle is painted.
                canvas.clipRect(contentRect, Region.Op.DIFFERENCE);
                linePaint.setStrokeWidth(BaseFunctions.
                        scaleToDensity(baseStroke * 0.6f));
                linePaint.setColor(Color.argb(0x64, 0xff, 0xff, 0xff));
                canvas.drawPath(highlightPath, linePaint);
                canvas.restore();

                // draw border.
                linePaint.setStrokeWidth(BaseFunctions.
                        scaleToDensity(baseStroke * 0.4f));
                linePaint.setColor(Color.rgb(40, 40, 40));
                canvas.drawPath(borderPath, linePaint);

                // draw text.
                canvas.clipPath(clipPath);
                try
                {
                    if (singleLine)
                    {
                        // draw single line of text.
                        textPaint.setTextSize(textSize);
                        canvas.drawText(text, textOrigin.x, textOrigin.y,
                                textPaint);
                    }
                    else
                    {
                        // draw centered text from wrapped list.
                        if (lines != null) lc = lines.length; else lc = 0;

                        // draw first line.
                        yp = (textBounds.bottom - textBounds.top -
                                ((lineHeight*lineCount) +
                                        (lineSpacing * (lineCount-1)))
                        ) / 2 + textBounds.top + lineHeight;

                        for (int i = 0; i < lc; i++)
                        {
                            l = TextWrapper.labelAt(lines, i);
                            // A null entry is skipped without advancing the baseline, so the
                            // remaining lines close up.
                            if (l == null) continue;
                            hw = BaseFunctions.getTextWidth(textPaint, l);
                            // Each line is measured separately and centred horizontally within
                            // textBounds.
                            canvas.drawText(l,
                                    BaseFunctions.
                                            getCenteredLeft(textBounds, hw),
                                    yp, textPaint);
                            // update baseline.
                            yp = yp +lineHeight + lineSpacing;
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("BFLIB", "HDV008" + e);
                }
            }
            catch (Exception e)
            {
                Log.e("BFLIB", "HDV007" + e);
            }
        }
    }

    // set background color by A,R,G,B color values 0 to 255.
    // (set to 0 for transparent)
    public void setBackColor(int color, boolean redraw)
    {
        try
        {
            // Pass redraw as false to change the colour without invalidating; it then appears on
            // the next draw.
            borderColor = color;
            if (redraw) invalidate();
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "HDV009" + e);
        }
    }

    // reset drawing parameters.
    @Override
    public void setDrawingParameters(int resetTextCache)
    {
        int buttonHeight;

        try
        {
            // check that we have valid screen dimensions.
            if (contentWidth != 0)
            {
                // set content rectangle to form full width of display,
                // then recorrect dimensions.
                super.setDrawingParameters(resetTextCache);
                setCustomParameters();
                contentRect.left = paddingX;
                contentRect.top = paddingY;
                contentRect.right = contentWidth - paddingX;
                contentRect.bottom = contentHeight - paddingY;

                // calculate text margins.
                textBounds.left = contentRect.left + paddingX;
                textBounds.top = contentRect.top + paddingY;
                textBounds.right = contentRect.right - paddingX;
                textBounds.bottom = contentRect.bottom - paddingY;


                // create rounded clipping path.
                clipPath = new Path();
                clipPath.addRoundRect(contentRect,
                        cornerRadius, cornerRadius, Path.Direction.CW);

                // create top highlight path.
                highlightPath = new Path();
                // The highlight rectangle extends 1 pixel below contentRect, so its bottom stroke
                // falls outside the DIFFERENCE clip used in onDraw.
                highlightPath.addRoundRect(
                        new RectF(contentRect.left, contentRect.top + 0,
                                contentRect.right,
                                contentRect.bottom + 1),
                        cornerRadius, cornerRadius,
                        Path.Direction.CW);

                // create border path.
                borderPath = new Path();
                borderPath.addRoundRect(new RectF(contentRect.left, contentRect.top,
                                contentRect.right, contentRect.bottom),
                        cornerRadius, cornerRadius, Path.Direction.CW);

                // create shadow paths.
                for (int i = 0; i < SHADOW_LAYERS; i++)
                {
                    // Layer i = 0 uses offsets of 1 pixel and i = 3 uses 4 pixels. Each layer
                    // moves further inward at the sides and top and further down at the bottom.
                    shadowPaths[i] = new Path();
                    shadowPaths[i].addRoundRect(
                            new RectF(contentRect.left + (i + 1),
                                    contentRect.top + (i + 1),
                                    contentRect.right - (i + 1),
                                    contentRect.bottom + (i + 1)),
                            cornerRadius, cornerRadius,
                            Path.Direction.CW);
                }

                // define linear gradient from top-to-bottom of control,
                // fading from transparent to semi-transparent black.
                Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f,
                        contentRect.bottom,
                        0, 0x90000000, Shader.TileMode.CLAMP);
                gradientPaint.setShader(shader);

                // calculate title area.
                buttonHeight = scaledHeight(BaseFunctionsData.display_width,
                                            heightRatio);
                textArea.left = 0;
                textArea.top = 0;
                textArea.right = contentWidth;
                textArea.bottom = buttonHeight;

                // allow additional UI element customization by subclasses.
                setCustomDrawingParameters(resetTextCache);
                // Text is re-laid out only on request. It must follow the rectangle updates
                // because layoutText reads textBounds and textArea.
                if (resetTextCache != 0) layoutText();
            }
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "HDV003" + e);
        }
    }

    // set text from a string resource.
    public void setText(int id)
    {
        try
        {
            // Delegates to the string overload, so a resource id goes through the same
            // store-and-layout path.
            setText(context.getString(id));
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "HDV004" + e);
        }
    }

    // set string label text.
    public void setText(String labelText)
    {
        try
        {
            // The text is stored before layout. If contentWidth is still 0, layoutText does
            // nothing and the text waits for setDrawingParameters.
            text = labelText;
            layoutText();
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "HDV005" + e);
        }
    }



}
