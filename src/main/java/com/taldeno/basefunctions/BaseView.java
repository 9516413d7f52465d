/*
 * Base custom view that sizes itself from the shared display values and the native CVW and CVH
 * results, then hands drawing setup to subclasses through setDrawingParameters. contentWidth comes
 * from setupView or, if still 0, from the first onMeasure. updateDimensions then derives
 * contentHeight and calls setDrawingParameters(1). refresh reruns setDrawingParameters(0) and
 * re-measures. While contentWidth is 0, these layout steps do nothing.
 */
package com.taldeno.basefunctions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BaseView extends View {

	static 
	{    
		// CVW and CVH are native, so this library is loaded as soon as the class initializes.
		System.loadLibrary("MainFragment");
	}

	public static final float DEFAULT_WIDTH_RATIO = 0.98f;
	public static final float DEFAULT_HEIGHT_RATIO = 0.18f;

	public static final int MODE_LEFT = 0;
	public static final int MODE_CENTER = 1;
	public static final int MODE_RIGHT = 2;	
	public static int TITLE_COLOR = 0xffffffff;
	public static int ITEM_COLOR = Color.rgb(220, 220, 220);
	public static float MIN_TEXT_SIZE = 16.0f;
	public static float MAX_TEXT_SIZE = 22.0f;
	public static float TEXT_SCALE = 0.70f;
	public static float BVFX = 1.25f;

	public Context context;
	public Paint linePaint = null;
	public Paint textPaint = null;
	public RectF contentRect = new RectF(0.0f,0.0f,0.0f,0.0f);
	public int contentWidth = 0;
	public int contentHeight = 0;
	public float paddingX = 0.0f;
	public float paddingY = 0.0f;
	public float widthRatio = DEFAULT_WIDTH_RATIO;
	public float heightRatio = DEFAULT_HEIGHT_RATIO;
	public int borderColor = 0xff808080;
	public boolean useLayer = true;

	public native static int CVW(float ratio);
	public native static int CVH(int width,float ratio);


	/**
	 * Returns 0 if the native call throws an exception, which keeps the later layout steps
	 * inactive.
	 */
	private static int scaledWidth(float ratio)
	{
		int retValue = 0;
		try
		{
			retValue = BaseView.CVW(ratio);	

		}
		catch (Exception ex)
		{
			Log.e("BFLIB","BV007"+ex);
		}
		return retValue;
	}



	public static int scaledHeight(int width, float ratio)
	{
		int retValue = 0;
		try
		{
			retValue = BaseView.CVH(width,ratio);	

		}
		catch (Exception ex)
		{
			Log.e("BFLIB","BV006"+ex);
		}
		return retValue;
	}

	/**
	 * Caps the height at a tenth of display height by scaling the ratio. With display height 800
	 * the cap is 80, so a scaled height of 100 at ratio 0.18 gives 0.8 times 0.18, which is 0.144.
	 */
	private static float limitScale(int width, float ratio)
	{
		float retValue = ratio;
		try
		{
			int scaledHeight = scaledHeight(width,ratio);
			float maxHeight = (BaseFunctionsData.display_height/10.0f);
			if (scaledHeight > (int)maxHeight)
			{
				retValue = maxHeight/scaledHeight;				
				retValue *= ratio;
			}
		}
		catch (Exception ex)
		{
    		Log.e("BFLIB","BV010"+ex);
		}
		return retValue;
	}


	private void updateDimensions()
	{
		try
		{
			if (contentWidth != 0)
			{						
				contentHeight = scaledHeight(contentWidth,heightRatio);					
				setDrawingParameters(1);	
			} // only after measure
		}
		catch (Exception ex)
		{
			Log.e("BFLIB","BV002"+ex);
		}
	}

	public void initMetrics()
	{
		try
		{
			// Padding is 2% of display width and 0.8% of display height, which is 21.6 and 15.36
			// for a 1080 by 1920 display.
			paddingX = BaseFunctionsData.display_width*0.02f;
			paddingY = BaseFunctionsData.display_height*0.008f;					 
		}
		catch (Exception ex)
		{
			Log.e("BFLIB","BV000"+ex);
		}
	}

	public void setDrawingParameters(int updatePaintType) {}
	public void setCustomDrawingParameters(int updatePaintType) {}
	public void setCustomParameters() {}

	public final void setupView()
	{
		try
		{
			// Software layers exist only from API 11, so older devices skip this call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && useLayer)
				setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
			
			contentWidth = scaledWidth(widthRatio);	
			updateDimensions();		
		}
		catch (Exception ex)
		{
			Log.e("BFLIB","BV001"+ex);
		}

	}

	public final void refresh()
	{
		try
		{
			if (contentWidth != 0)
			{						
				setDrawingParameters(0);
				// With contentWidth set, onMeasure ignores the spec and just reports contentWidth
				// and contentHeight, so the zeros passed here have no effect.
				onMeasure(0,0);
				requestLayout(); 
				invalidate();					

			} // only after measure				
		}
		catch (Exception ex)
		{
			Log.e("BFLIB","BV009"+ex);
		}

	}


	public BaseView(Context context)

	{

		super(context);

	}

	public BaseView(Context context, AttributeSet attrs)

	{

		super(context,attrs);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{

			// The parent's width is used only when nothing has set contentWidth earlier; after
			// that the view keeps its own size.
			if (contentWidth == 0)
			{
				contentWidth = MeasureSpec.getSize(widthMeasureSpec);
				updateDimensions();					
			} 
			setMeasuredDimension(contentWidth, contentHeight);
		}
		catch (Exception ex)
		{
			Log.e("BFLIB","BV008"+ex);
		}

	}  







}
