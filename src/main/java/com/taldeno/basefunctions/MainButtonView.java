/*
 * Extends ButtonView with labels placed near the bottom of each button and an optional icon, cut
 * from a horizontal strip of four equal frames, drawn above the label. The constructor stores the
 * ratios, button count, tag string and message handler before calling initMetrics.
 * updateButtonLabel fits one button's label into its rectangle and caches its size and position in
 * the per-button arrays. drawButtonExtras crops the frame chosen by iconIndexes for one button and
 * scales it into that button's rectangle.
 */
package com.taldeno.basefunctions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;

public class MainButtonView extends ButtonView
{
    /**
     * While null, drawButtonExtras draws nothing. setBtnIcon replaces it without requesting a
     * redraw.
     */
    private Bitmap icon = null;
    private Rect iconSrcRect = new Rect(0, 0, 0, 0);
    private RectF iconDstRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    /**
     * Frame index into the icon strip, one entry per button index.
     */
    public int[] iconIndexes = { 0, 0, 0, 0 };
    private Paint iconPaint = new Paint();

    // button view constructor.
    public MainButtonView(Context context, float widthRatio, float heightRatio,
                           Handler buttonHandler, int buttonCount,
                           String buttonTags)
    {
        super(context);
        try
        {
            this.context = context;
            this.widthRatio = widthRatio;
            this.heightRatio = heightRatio;
            activeCount = buttonCount;
            tagString = buttonTags;
            messageHandler = buttonHandler;
            cornerRadiusScale = 3;
            borderColor = Color.argb(0x40,0x80,0x80,0x80);
            // Runs after every field above is assigned, so metric setup sees the button count,
            // tags and handler.
            initMetrics();
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "MBV001" + e);
        }

    }

    @Override
    public final void updateButtonLabel(int buttonIndex)
    {
        PointF textPoint;
        float vh;

        try
        {
            // get dimensions for single-line button labels.
            if (contentWidth != 0)
            {
                // get text display properties (on first entry).
                if ((buttonTexts[buttonIndex] != null) &&
                        (buttonTexts[buttonIndex].length() > 0))
                {
                    // getTextPointInRect leaves the fitted size on textPaint, which is read back
                    // next. Only the returned x is kept; the y is replaced below.
                    textPoint = BaseFunctions.
                            getTextPointInRect(textSize, textMargin,
                                    buttonRects[buttonIndex],
                                    buttonTexts[buttonIndex], textPaint,
                                    0.80f, 0.5f);
                    textSizes[buttonIndex] = textPaint.getTextSize();
                    textX[buttonIndex] = textPoint.x;

                    // calculate vertical text position by lowercase height
                    // without descender.
                    vh = BaseFunctions.getTextHeight(textPaint, "a");
                    // The baseline sits 1.75 lowercase heights above the button's bottom. For
                    // example, a "a" height of 10 places it 17.5 pixels up.
                    textY[buttonIndex] =
                            buttonRects[buttonIndex].bottom - (vh*1.75f);

                    // update this button label view.
                    invalidate();

                }
            }
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "MBV004" + e);
        }
    }

    // draw button icon (if required).
    @Override
    public final void drawButtonExtras(Canvas canvas, int buttonIndex)
    {
        float leftMargin = 0.0f;
        float topMargin = 0.0f;
        int iconIndex;
        float iconScale = 0.0f;
        int iconWidth = 0;
        int iconHeight = 0;
        int buttonWidth = 0;
        int buttonHeight = 0;

        try
        {
            if (icon != null)
            {
                // get basic properties.
                iconIndex = iconIndexes[buttonIndex];
                iconWidth = icon.getWidth();
                iconHeight = icon.getHeight();

                // calculate icon scaling (icon strip holds four images).
                iconScale = iconWidth / 4.0f;
                iconWidth = (int) iconScale;

                // get button dimensions.
                buttonWidth = (int) (buttonRects[buttonIndex].right -
                                     buttonRects[buttonIndex].left);
                buttonHeight = (int) (buttonRects[buttonIndex].bottom -
                                      buttonRects[buttonIndex].top);

                // set source icon rectangle.
                leftMargin = 0;
                if (iconWidth > buttonWidth)
                {
                    // An icon wider than the button is cropped evenly on both sides. With a
                    // 64-pixel frame and a 48-pixel button, leftMargin is 8, so frame 2 runs from
                    // 136 to 64 + 136 - 16 = 184, which is 48 pixels.
                    leftMargin = (iconWidth - buttonWidth) / 2.0f;
                }
                topMargin = 0;
                if (iconHeight > buttonHeight)
                {
                    topMargin = (iconHeight - buttonHeight) / 2.0f;
                }
                // set source display rectangle.
                iconSrcRect.left = (int) ((iconIndex*iconScale) + leftMargin);
                iconSrcRect.top = (int) topMargin;
                // left and top were already moved in by the margins, so twice the margin
                // comes off to crop the right and bottom edges as well.
                iconSrcRect.right = (int) ((iconScale + iconSrcRect.left) -
                                            2 * leftMargin);
                iconSrcRect.bottom = (int) ((iconSrcRect.top + iconHeight) - 2 * topMargin);

                // set button icon destination rectangle.
                leftMargin = 0;
                if (iconWidth < buttonWidth)
                {
                    // A narrower icon is centred horizontally by inset margins. The destination
                    // width is the button width minus both margins.
                    leftMargin = (int) ((buttonWidth - iconWidth) /2.0f);
                }

                topMargin = 0;
                if (iconHeight < buttonHeight)
                {
                    // Dividing by 3.3 puts the icon above vertical centre, leaving room for the
                    // label below. For example, button 100 and icon 64 give (36 / 3.3) truncated
                    // to 10.
                    topMargin = (int) ((buttonHeight - iconHeight) /3.3f);
                }
                iconDstRect.left = buttonRects[buttonIndex].left + leftMargin;
                iconDstRect.top = buttonRects[buttonIndex].top + topMargin;
                iconDstRect.right = buttonRects[buttonIndex].right - leftMargin;
                // The destination height is the full bitmap height, not the cropped source height,
                // so a cropped icon is stretched back to that height.
                iconDstRect.bottom = iconDstRect.top + iconHeight;

                // draw icon (force scaling!).
                iconPaint.setAntiAlias(false);
                iconPaint.setDither(false);
                canvas.drawBitmap(icon, iconSrcRect, iconDstRect, iconPaint);
            }
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "MBV005" + e);
        }
    }

    // update dimension-dependant display metrics.
    @Override
    public final void updateDimensions()
    {
        int widthLimit;

        try
        {
            // perform base action first.
            super.updateDimensions();

            widthLimit = contentWidth;
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "MBV002" + e);
        }
    }

    // set button icon.
    public void setBtnIcon(Bitmap buttonIcon)
    {
        try
        {
            // Only stores the bitmap. The icon appears on the next draw that calls
            // drawButtonExtras.
            icon = buttonIcon;
        }
        catch (Exception e)
        {
            Log.e("BFLIB", "MBV003" + e);
        }
    }


}
