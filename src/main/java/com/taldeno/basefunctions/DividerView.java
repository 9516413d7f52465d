/*
 * Draws a horizontal divider: a line in lineColor across the middle of the view, with a
 * highlightColor line one pixel below it, both spanning the content rectangle.
 * setDrawingParameters insets that rectangle by paddingX on each side once the view has a width,
 * and onDraw only reads it.
 */
package com.taldeno.basefunctions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

public class DividerView extends BaseView {
    public int highlightColor = Color.LTGRAY;
    public int lineColor = Color.BLACK;

    private DividerView(Context context, float crWidth, float crHeight, float xInset, float yInset) {
        super(context);
        this.context = context;
        this.widthRatio = crWidth;
        this.heightRatio = crHeight;
        this.paddingX = xInset;
        this.paddingY = yInset;
        initMetrics();
    }

    private DividerView(Context context, float crWidth) {
        super(context);
        this.context = context;
        this.widthRatio = crWidth;
        this.heightRatio = 0.05F;
        initMetrics();
    }

    private DividerView(Context context, int lineColor, int highlightColor) {
        super(context);
        this.context = context;
        this.heightRatio = 0.05F;
        this.lineColor = lineColor;
        this.highlightColor = highlightColor;
        initMetrics();
    }

    public DividerView(Context context) {
        super(context);
        this.context = context;
        this.heightRatio = 0.05F;
        initMetrics();
    }

    @Override
    public final void initMetrics() {
        try {
            super.initMetrics();
            this.linePaint = new Paint(); // Once per view! - not once per draw
            // A stroke width of 0 draws hairlines one pixel wide, whatever the canvas scale.
            this.linePaint.setStrokeWidth(0.0F);   // fastest linedrawingmode
            this.linePaint.setAntiAlias(true);
            this.linePaint.setDither(true);
            this.linePaint.setFilterBitmap(false);
            // Vertical padding is forced to zero after the base metrics, whichever constructor
            // ran.
            this.paddingY = 0;
            super.setupView();
        } catch (Exception e) {
            Log.e("BFLIB", "DVV001" + e);
        }
    }

    // overwritten: onDraw
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // A contentHeight of 20 puts the lines at y 10 and 11.
            float linePos = (float) (this.contentHeight / 2);
            this.linePaint.setColor(this.lineColor);
            canvas.drawLine(this.contentRect.left, linePos, this.contentRect.right, linePos, this.linePaint); // upper line
            this.linePaint.setColor(this.highlightColor);
            canvas.drawLine(this.contentRect.left, linePos + 1.0F, this.contentRect.right, linePos + 1.0F, this.linePaint); // lower line
        } catch (Exception e) {
            Log.e("BFLIB", "DVV004" + e);
        }
    }

    @Override
    public void setDrawingParameters(int typeOfUpdate) {
        try {
            if (this.contentWidth != 0) {
                super.setDrawingParameters(typeOfUpdate);
                // Left and right come from paddingX: contentWidth 300 and paddingX 15 span 15 to
                // 285.
                this.contentRect.left = this.paddingX;
                this.contentRect.top = this.paddingY;
                this.contentRect.right = ((float) this.contentWidth) - this.paddingX;
                this.contentRect.bottom = ((float) this.contentHeight) - this.paddingY;
            }
        } catch (Exception e) {
            Log.e("BFLIB", "DVV003" + e);
        }
    }
}
