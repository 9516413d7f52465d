/*
 * Draws one list entry on a canvas: an optional icon frame cut from a strip bitmap, a bold title
 * with wrapped item text beside the icon, and an optional divider underneath. Once BaseView knows
 * contentWidth, it calls setDrawingParameters, which lays out the rectangles and then runs
 * layoutRow for the title and the item. The item pass sets contentHeight and calls refresh.
 * refresh passes 0 back into setDrawingParameters, which then skips layoutRow, so the cycle stops.
 * onDraw only reads the sizes, baselines and wrapped items these passes leave behind.
 */
package com.taldeno.basefunctions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

public class BaseListView extends BaseView {


    public static final int ROW_TITLE = 0;
    public static final int ROW_ITEM = 1;

	/**
	 * Wrapped lines of the item text, filled by layoutRow and drawn by onDraw.
	 */
	public String[] items;

	public RectF textBounds = new RectF(0.0f,0.0f,0.0f,0.0f);
	public Rect iconSrcRect = new Rect(0,0,0,0);
	public RectF iconDestRect = new RectF(0.0f,0.0f,0.0f,0.0f);

	public float rowHeight = 40.0f;
	public float itemSpacing = 10.0f;
	public String[] texts = {"","",};
	public float[] textSizes = {16.0f,12.0f};
	public float[] lineHeights = {0.0f,0.0f};
	public float[] baselines = new float[2];
	public RectF titleRect = new RectF(0.0f,0.0f,0.0f,0.0f);
	public float topPadding = 0.0f;
	public boolean showDivider = true;
	public float listPadding = 0;

	public Bitmap icon = null;
	public float iconWidth = 0;	
	public float iconHeight = 0;
	public int iconType = 0;
	 


	public BaseListView(Context context)

	{

		super(context);
		this.context = context;		
		initMetrics();
	}

	@Override
	public final void initMetrics() 
	{
		try
		{
 			super.initMetrics();	 			
		}
		catch (Exception ex)
		{
			Log.e("BFLIB","DLV001"+ex);
		}
	}

	private void layoutRow(int row)
	{
		try
		{
			if (contentWidth != 0)
			{
				if (row == ROW_TITLE)
				{
					textPaint.setTypeface(Typeface.DEFAULT_BOLD);					
					// Fits the title into titleRect; the paint's text size after this call and the
					// returned baseline are saved for onDraw.
					PointF textPoint = BaseFunctions.getTextPointInRect(rowHeight,itemSpacing,titleRect,texts[ROW_TITLE],textPaint,0.9f,0.9f);
					textSizes[ROW_TITLE] = textPaint.getTextSize();
					baselines[ROW_TITLE] = textPoint.y;			
					lineHeights[ROW_TITLE] = BaseFunctions.getTextHeight(textPaint, "a");
				}

				if (row == ROW_ITEM)
				{ 
					// The wrapped lines are one font line apart at the item text size.
					textPaint.setTextSize(textSizes[ROW_ITEM]);
					lineHeights[ROW_ITEM] = textPaint.getFontSpacing();
					baselines[ROW_ITEM] = baselines[ROW_TITLE]+topPadding+lineHeights[ROW_ITEM];					
				    items = TextWrapper.wrapText(texts[ROW_ITEM],textSizes[ROW_ITEM],textBounds,textPaint);			
				    // Turns the label count into the number of line steps below the first line,
				    // never less than zero: 3 labels give 2.
				    int pos = TextWrapper.countLabels(items);
				    if (pos == 0)
				    	pos = 0;
				    else
				    	pos--;
				    // With title baseline 30, topPadding 0, line height 20 and 3 labels, the item
				    // baseline is 50 and the height is 50+40+paddingY+listPadding. It never drops
				    // below the icon width plus listPadding, and it is rounded to the nearest
				    // pixel.
				    float calculatedHeight = baselines[ROW_ITEM]+topPadding+(pos*lineHeights[ROW_ITEM])+paddingY+listPadding;    
				    if (calculatedHeight < iconWidth+listPadding)
				    	calculatedHeight = iconWidth+listPadding;
				    contentHeight = (int)(calculatedHeight+0.5f);
					super.refresh();					
				}
			} // only after measure	
		}
		catch (Exception ex)
		{
			Log.e("BFLIB","DLV005"+ex);
		}
	}
	
	@Override
	public void setDrawingParameters(int updatePaintType) 
	{				
		try
		{
			if (contentWidth != 0)
			{
				super.setDrawingParameters(updatePaintType);	
				
				contentRect.left = paddingX;
				contentRect.top = paddingY; 
	            contentRect.right = contentWidth-paddingX;
	            contentRect.bottom = contentHeight-paddingY;
	            
	            // Text starts past the icon plus a gap of a tenth of its width, so the clip in
	            // onDraw keeps text off the icon.
	            textBounds.left = contentRect.left+1.1f*iconWidth;
	            textBounds.top = contentRect.top;
	            textBounds.right = contentRect.right;
	            textBounds.bottom = contentRect.bottom;
	            
	            // height of the title area
	            float tmp = (iconWidth>0)?iconWidth*0.6f:BaseFunctionsData.display_height*0.06f;
	            titleRect = new RectF(textBounds.left,textBounds.top,textBounds.right,textBounds.top+tmp);    

	            // Only a nonzero type reruns row layout. refresh passes 0, so layoutRow, which
	            // calls refresh, does not recurse.
	            if (updatePaintType != 0)
	            {
					layoutRow(ROW_TITLE);
					layoutRow(ROW_ITEM);				
					setIconType(iconType);
	            }
	            
			} // only after measure
		}
		catch (Exception ex)
		{
			Log.e("BFLIB","DLV002"+ex);
		}

	}

    public void setText(String ltext, int line)
    {
		try
		{
			texts[line] = ltext;	
			layoutRow(line);
		}
		catch (Exception ex)
		{
			Log.e("BFLIB","DLV003"+ex);
		}	
    }
    
    public void setIcon(Bitmap bmp, int iconCount)
    {
		try
		{
			icon = bmp;
			// The bitmap is a horizontal strip of iconCount equal frames; a 300-pixel strip with 3
			// frames gives frames 100 wide. A null bitmap is logged and leaves the sizes
			// unchanged.
			iconWidth = (float)icon.getWidth()/iconCount;
			iconHeight = icon.getHeight();
		}
		catch (Exception ex)
		{
			Log.e("BFLIB","DLV004"+ex);
		}	
    }    

    public void setIconType(int type)
    {
		try
		{
			iconType = type;
			// Selects frame type from the strip: with frames 100 wide, type 2 reads pixels 200 to
			// 300, drawn unscaled at the top-left of contentRect.
			float left = type*iconWidth;
			iconSrcRect.left = (int)left;			
			iconSrcRect.top = 0;			
			iconSrcRect.right = (int)(left+iconWidth);
			iconSrcRect.bottom = (int)(iconHeight);
				      
			iconDestRect.left = contentRect.left;
			iconDestRect.top = contentRect.top;
			iconDestRect.right = iconDestRect.left+iconWidth;
			iconDestRect.bottom = iconDestRect.top+iconHeight;	 			
		}
		catch (Exception ex)
		{
			Log.e("BFLIB","DLV004"+ex);
		}	
    }    
    
    @Override
	protected void onDraw(Canvas canvas) 
	{				
		try
    	{				
			if (icon != null && iconWidth > 0) 
			{				
					canvas.drawBitmap(icon, iconSrcRect, iconDestRect, linePaint);
			}				    
             
			canvas.save();
            canvas.clipRect(textBounds);

			textPaint.setTextSize(textSizes[ROW_TITLE]); 

			textPaint.setTypeface(Typeface.DEFAULT_BOLD);						
			textPaint.setColor(TITLE_COLOR); 
			canvas.drawText(texts[ROW_TITLE], textBounds.left,baselines[ROW_TITLE], textPaint);

	        int pos = 0;
			int count = (items!=null)?items.length:0; 			

			textPaint.setTextSize(textSizes[ROW_ITEM]);           
			textPaint.setTypeface(Typeface.DEFAULT);	
			textPaint.setColor(ITEM_COLOR);
			// Uses the same first item baseline as layoutRow, with each wrapped line one line
			// height lower.
			float baseline = baselines[ROW_TITLE]+topPadding+lineHeights[ROW_ITEM];
			while (pos < count)
			{
			 	
				String line = TextWrapper.labelAt(items, pos);
				if (line != null)
					canvas.drawText(line, textBounds.left,(pos*lineHeights[ROW_ITEM])+baseline, textPaint);
				pos++;
			} 				
            canvas.restore();
            
            if (showDivider)
            {
                // The divider is two lines: a dark one on the row's bottom edge above listPadding,
                // and a light one a pixel below.
                float y = contentHeight-listPadding;
                linePaint.setColor(0xff000000);
                canvas.drawLine(contentRect.left, y, contentRect.right, y, linePaint);
                linePaint.setColor(0xffcccccc);
                canvas.drawLine(contentRect.left, y+1, contentRect.right, y+1, linePaint);        	
            }     		

    	}
    	catch (Exception ex)
    	{
    		Log.e("BFLIB","DLV006"+ex);
    	}
	}
}
