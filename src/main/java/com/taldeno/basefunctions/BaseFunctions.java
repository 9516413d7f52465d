package com.taldeno.basefunctions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

/** Contains static helper functions for Android apps */
public final class BaseFunctions
{
	/** dsp-mode constant (0) */
	public static final int MODE_NONE = 0;
	/** dsp-mode constant (1) */
	public static final int MODE_ONE = 1;
	/** dsp-mode constant (2) */
	public static final int MODE_TWO = 2;

	/** Indicates left alignment when drawing text */
	public static final int ALIGN_LEFT = 0;
	/** Indicates top alignment when drawing text */
	public static final int ALIGN_TOP = 1;
	/** Indicates right alignment when drawing text */
	public static final int ALIGN_RIGHT = 2;
	/** Indicates bottom alignment when drawing text */
	public static final int ALIGN_BOTTOM = 3;
	/** Indicates center alignment when drawing text */
	public static final int ALIGN_CENTER = 4;
	/** Indicates justified alignment when drawing text */
	public static final int ALIGN_FILL = 5;

	/** default date-format */
	public static final String DATE_FORMAT_RFC822 ="EEE, dd MMM yyyy HH:mm:ss Z";
	/** default date-time-format */
	public static final String DATE_TIME_FORMAT ="dd.MM.yyyy  HH:mm";
	/** default time-format */
	public static final String TIME_FORMAT ="HH:mm";
	/** default date-format */
	public static final String DATE_FORMAT ="dd.MM.yyyy";

	/** Carriage-Return (13) */
	public static final byte CARRIAGE_RETURN = 13;
	/** Line-Feed (10) */
	public static final byte LINE_FEED = 10;
	/** Escape (27) */
	public static final byte ESCAPE = 27;
	/** new line */
	public static final String NEW_LINE = "\r\n";

	/** Size of a read-buffer */
	public static final int BUFFER_SIZE = 16384;

	// FONT-SIZES

	/** Indicates a small text-size */
	public static final int SIZE_SMALL = 0;
	/** Indicates a large text-size */
	public static final int SIZE_LARGE = 1;

	// FONT-POSITIONS

	/** Indicates a first position */
	public static final int POSITION_FIRST = 0;
	/** Indicates a second position */
	public static final int POSITION_SECOND = 1;
	/** Indicates a third position */
	public static final int POSITION_THIRD = 2;

	// SCREEN_SLOTS

	/** Indicates the 480x320 screen-slot */
	public static final int SCREEN_SLOT_0 = 0;
	/** Indicates the 800x480 screen-slot */
	public static final int SCREEN_SLOT_1 = 1;
	/** Indicates the 854x480 screen-slot */
	public static final int SCREEN_SLOT_2 = 2;
	/** Indicates the 960x540 screen-slot */
	public static final int SCREEN_SLOT_3 = 3;
	/** Indicates the 1280x720 screen-slot */
	public static final int SCREEN_SLOT_4 = 4;
	/** Indicates the 1280x800 screen-slot */
	public static final int SCREEN_SLOT_5 = 5;
	/** Indicates the 1024x600 screen-slot */
	public static final int SCREEN_SLOT_6 = 6;
	/** Indicates the 1024x768 screen-slot */
	public static final int SCREEN_SLOT_7 = 7;
	/** Indicates the 1280x768 screen-slot */
	public static final int SCREEN_SLOT_8 = 8;
	/** Indicates the 1920x1080 screen-slot */
	public static final int SCREEN_SLOT_9 = 9;
	/** Indicates the 1920x1200 screen-slot */
	public static final int SCREEN_SLOT_10 = 10;
	/** Indicates the 2560x1600 screen-slot */
	public static final int SCREEN_SLOT_11 = 11;
	/** Indicates the index of the last supported screen-slot (2560x1440) */
	public static final int LAST_SCREEN_INDEX = 12;
	
	/**
	 * These three arrays are parallel and must stay the same length. Index 12 is
	 * LAST_SCREEN_INDEX, and here the "height" array holds the longer side.
	 */
	public static final int[] SCREEN_HEIGHTS = 
		{ 480, 800, 854, 960, 1280, 1280, 1024, 1024, 1280, 1920, 1920, 2560, 2560 };
	public static final int[] SCREEN_WIDTHS = 
		{ 320, 480, 480, 540, 720, 800, 600, 768, 768, 1080, 1200, 1600, 1440 };
	public static final int[] DSP_MODES = 
		{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

	/** Reusable rectangle for calculating text-bounds (only for internal BaseFunctions-usage!) */
	public static Rect TEXT_BOUNDS = new Rect(0,0,0,0);

	/**
	 * Determines whether the bitmap is suitable for use in canvas functions 
	 * @param bitmap the bitmap to check 
	 * @return true if the bitmap is not null and has not been recycled, false otherwise
	 */
	public static boolean isBitmapValid( Bitmap bitmap )
	{
		try
		{
			if( bitmap!=null && bitmap.isRecycled()==false )
				return true;
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF011"+e);
		}
		return false;
	}

	/**
	 * Closes the given file-streams
	 */
	private static void closeFileStreams( FileInputStream fin, FileOutputStream fou )
	{
		try
		{
			if( fin != null )
				fin.close();
			if( fou != null )
				fou.close();
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF044"+e);
		}
	}

	/**
	 * Copies a file
	 * @param source path of the file to copy
	 * @param destination path of the copy
	 * @return true on success
	 */
	private static boolean copyFile( String source, String destination )
	{
		if( !fileExists( source ) )
			return false;

		FileInputStream fin = null;
		FileOutputStream fou = null;

		try
		{
			fin = new FileInputStream( source );
			fou = new FileOutputStream( destination );

			// available() gives the expected total size. Both the loop limit and the completion
			// check rely on this value.
			long available = fin.available();
			byte[] rbuffer = new byte[BUFFER_SIZE];
			int cycle = 0;
			// limit the number of read-cycles
			int maxCycles = (int)(available / BUFFER_SIZE * 2L);
			long totalRead = 0;

			do
			{
				int i_read = fin.read( rbuffer, 0, BUFFER_SIZE );
				// stop on end of stream or on a short read which does not complete the file
				if( i_read<=0 || i_read>BUFFER_SIZE || (i_read!=BUFFER_SIZE && i_read+totalRead!=available) )
					break;

				fou.write( rbuffer, 0, i_read );
				totalRead += i_read;
			}
			while( ++cycle <= maxCycles );

			// Streams are closed on both the success and the failure path, because nothing else
			// releases them.
			closeFileStreams( fin, fou );
			return true;
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF043"+e);
			closeFileStreams( fin, fou );
		}
		return false;
	}

	/**
	 * Sets the default dimensions for the current device/display
	 * @return true if correct values could be set, false otherwise
	 */
	public static boolean initDisplayInfo( Context context ) 
	{
		int width=0, height=0;

		try
		{
			WindowManager window_manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			Display dsp = window_manager.getDefaultDisplay();

			width = dsp.getWidth();
			height = dsp.getHeight();

			//determine the matching dsp-mode
			int dif=0;
			// SCREEN_HEIGHTS, SCREEN_WIDTHS and DSP_MODES are indexed in parallel and must keep
			// the same length and order.
			for( int i1=0; i1<SCREEN_HEIGHTS.length; ++i1 )
			{
				dif = getScreenMatchScore( width, height, SCREEN_HEIGHTS[i1], SCREEN_WIDTHS[i1] );
				
				// try other way around
				if( dif==0 )
					dif = getScreenMatchScore( width, height, SCREEN_WIDTHS[i1], SCREEN_HEIGHTS[i1] );
				//finish
				if( dif==1 )
				{
					BaseFunctionsData.dsp_mode = DSP_MODES[i1];
					break;
				}
				else if(dif==2)
					BaseFunctionsData.dsp_mode = DSP_MODES[i1];
			}

			/* collect dev info */
			DisplayMetrics displayMetrics = new DisplayMetrics();
			dsp.getMetrics( displayMetrics );

			BaseFunctionsData.display_density = displayMetrics.densityDpi;

			// the larger dimension is stored as width
			if( width>height )
			{
				BaseFunctionsData.display_width = width;
				BaseFunctionsData.display_height = height;
			}
			else
			{
				BaseFunctionsData.display_width = height;
				BaseFunctionsData.display_height = width;
			}

			if( BaseFunctionsData.display_width>0 && BaseFunctionsData.display_height>0 )
				return true;
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF002"+e);
		}

		return false;
	} 

	/**
	 * Evaluates whether there exists a cross-mapping between the DSP-sizes
	 * @return 1 for an exact match, 2 for a close match, 0 otherwise
	 */
	private static int getScreenMatchScore(int w1, int h1, int w2, int h2){
		int dif = 0;
		// check for exact match (dif==1)
		if ((w1 == h2 && h1 == w2) || (h1 == h2 && w1 == w2))
			dif = 1; 
		else{
			// check for close match (dif==2)
			int lowerBound = (int)(w2*0.919F);
			int upperBound = (int)(w2*0.98F);
		
			if (w1 == h2 && h1 > lowerBound && h1 <= upperBound)
				dif = 2;
			else if (h1 == h2 && w1 > lowerBound && w1 <= upperBound)
				dif = 2;
		}
		return dif;
	}

	/**
	 * Yields the display's size from the perspective of the activity
	 * @param context the context to use (such as an activity or service) 
	 * @param size_type 1 for the larger or 2 for the smaller dimension
	 * @return value other than 0 on success or 0 if the operation failed
	 */
	private static int getScreenDimension(Context context, int size_type) 
	{
		int width = 0, height = 0;
		int result = 0;

		try
		{
			Display dsp = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			width = dsp.getWidth();
			height = dsp.getHeight();

			switch( size_type )
			{
				case 1: result = Math.max(width, height); break;
				case 2: result = Math.min(width, height); break;
			}
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF053"+e);
		}

		return result;
	}

	/**
	 * Determines a text's width
	 * @param paint the paint with the text-size to use
	 * @param text text to measure 
	 * @param bounds the output parameter receiving the bounds 
	 * @return value other than 0 on success or 0 if the operation failed
	 */
	public static int measureTextWidth( Paint paint, String text, Rect bounds ) 
	{
		int result = 0;
		try
		{
			// The bounds are tight ink bounds, so leading and trailing spaces and side bearings do
			// not count toward the width.
			paint.getTextBounds(text, 0, text.length(), bounds);
			result = bounds.width();
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF015"+e);
		}
		return result;
	}

	/**
	 * Determines a text's width
	 * @param paint the paint with the text-size to use
	 * @param text text to measure 
	 * @return value other than 0 on success or 0 if the operation failed
	 */
	public static int getTextWidth( Paint paint, String text ) 
	{
		int result = 0;
		try
		{
			result = measureTextWidth( paint, text, TEXT_BOUNDS );
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF014"+e);
		}
		return result;
	}

	/**
	 * Determines a bitmap's width and height
	 * @param resource_id the resource-id of the file
	 * @param context the context to use (such as an activity or service) 
	 * @return "Point" with values on success or null if the operation failed
	 */
	private static Point getBitmapSize( int resource_id, Context context ) 
	{
		Point result = null;
		try
		{
			BitmapFactory.Options bmpFac = new BitmapFactory.Options();
			// Only the size is decoded and no pixels are allocated. inScaled = false returns the
			// size in file pixels, not in density-scaled pixels.
			bmpFac.inJustDecodeBounds = true;
			bmpFac.inScaled = false;
			bmpFac.inDither = false;
			bmpFac.inPurgeable = true;
			bmpFac.inInputShareable = true;
			BitmapFactory.decodeResource( context.getResources(), resource_id, bmpFac);

			result = new Point( bmpFac.outWidth, bmpFac.outHeight );
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF052"+e);
		}
		return result;
	}

	/**
	 * Determines position-vector for vertically and horizontally centred text in a rectangle 
	 * (uses a textsize-ratio of 80 for width and height)
	 * @param max_textsize the maximal textsize allowed
	 * @param min_textsize the minimal textsize allowed
	 * @param control a rectangle the text should be drawn in
	 * @param text text to calculate a rectangle for
	 * @param paint the paint with the text-size to use
	 * @return a PointF holding the position for the given string or null on error
	 */
	private static PointF fitTextInRect( float max_textsize, float min_textsize, RectF control, String text, Paint paint ) 
	{
		return getTextPointInRect( max_textsize, min_textsize, control, text, paint, (float).80, (float).80 );
	}
	
	/**
	 * Determines position-vector for vertically and horizontally centred text in a rectangle
	 * @param max_textsize the maximal textsize allowed
	 * @param min_textsize the minimal textsize allowed
	 * @param control a rectangle the text should be drawn in
	 * @param text text to calculate a rectangle for
	 * @param paint the paint with the text-size to use
	 * @param x_ratio the horizontal ratio
	 * @param y_ratio the vertical ratio
	 * @return "PointF" with values other than null on success or null if the operation failed
	 */
	public static PointF getTextPointInRect( float max_textsize, float min_textsize, RectF control, String text, Paint paint, float x_ratio, float y_ratio )
	{
		float min_desired_width = 0, max_desired_height = 0, textsize = 0;
		float textwidth = 0, textheight = 0;
		float positionx = 0, positiony = 0;

		PointF position = null;

		try
		{
			// try to fit the text-height
			max_desired_height = (control.bottom - control.top)*y_ratio;
			min_desired_width = (control.right - control.left)*x_ratio;
			textsize = fitTextHeight( max_textsize, min_textsize, max_desired_height, text, paint );
			// The size must be applied to the paint before measuring, because getTextWidth
			// measures with the paint's current size. The paint is left at the final size when the
			// method returns.
			paint.setTextSize( textsize );

			// ensure that the width fits too
			textwidth = (float)getTextWidth( paint, text );

			if( textwidth>min_desired_width )
			{
				textsize = findFittingTextSize( textsize, min_textsize, min_desired_width, text, paint );
				paint.setTextSize( textsize );
				textwidth = (float)getTextWidth( paint, text );
			}

			// determine positions
			textheight = (float)getTextHeight( paint, "a" );
			positionx = getTextPosition( control, textwidth, ALIGN_LEFT, null );
			positiony = getTextPosition( control, textheight, ALIGN_TOP, paint );
			
			position = new PointF(positionx, positiony);

		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF025"+e);
		}
		return position;
	}

	/**
	 * Determines a text's hight
	 * @param paint the paint with the text-size to use
	 * @param text text to measure 
	 * @return value other than 0 on success or 0 if the operation failed
	 */
	public static int getTextHeight( Paint paint, String text ) 
	{
		int result = 0;
		try
		{
			result = measureTextHeight( paint, text, TEXT_BOUNDS );
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF016"+e);
		}
		return result;
	}

	/**
	 * Determines a text's height
	 * @param paint the paint with the text-size to use
	 * @param text text to measure 
	 * @param bounds the output parameter receiving the bounds 
	 * @return value other than 0 on success or 0 if the operation failed
	 */
	private static int measureTextHeight( Paint paint, String text, Rect bounds ) 
	{
		int result = 0;
		try
		{
			paint.getTextBounds(text, 0, text.length(), bounds);
			result = bounds.height();
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF017"+e);
		}
		return result;
	}

	/**
	 * Returns the maximal text-size for fitting a text's height into a control <F>within a predefined text-size-range</F>
	 * @param max_textsize the maximal textsize allowed
	 * @param min_textsize the minimal textsize allowed
	 * @param max_height the maximal height the textsize is supposed to produce
	 * @param text text to calculate maximal text-size for 
	 * @param paint the paint with the text-size to use
	 * @return value between "min_textsize" and "max_textsize"
	 */
	private static float fitTextHeight( float max_textsize, float min_textsize, float max_height, String text, Paint paint)
	{
		float textsize = min_textsize;
		int hight = 0;
		final float iterator = (float).5;
		// The loop steps down from max_textsize in 0.5 increments. For example, a range from 20 to
		// 10 gives 20 cycles, trying 20, 19.5, ..., 10.5. If nothing fits, the last size tried
		// (min + 0.5) is returned, not min_textsize. If max is not greater than min, min_textsize
		// is returned.
		int cycles = (int)((max_textsize-min_textsize)/iterator);

		if( text==null || paint==null )
			return textsize;

		for( int i1=0; i1<cycles; ++i1 )
		{
			textsize = max_textsize - i1*iterator;
			try
			{
				paint.setTextSize( textsize );
				hight = measureTextHeight( paint, text, TEXT_BOUNDS );
			}
			catch( Exception e )
			{
				Log.e("BFLIB", "BF013"+e);
				return min_textsize;
			}

			//determine final value
			if( hight<=max_height )
				break;
		}

		return textsize;
	}

	/**
	 * Returns the maximal text-size for fitting a text into a control <F>within a predefined text-size-range</F>
	 * @param max_textsize the maximal textsize allowed
	 * @param min_textsize the minimal textsize allowed
	 * @param max_width the maximal width the textsize is supposed to produce
	 * @param text text to calculate maximal text-size for 
	 * @param paint the paint with the text-size to use
	 * @return value between "min_textsize" and "max_textsize"
	 */
	private static float findFittingTextSize( float max_textsize, float min_textsize, float max_width, String text, Paint paint)
	{
		float textsize = min_textsize;
		int width = 0;
		final float iterator = (float).5;
		// This uses the same 0.5-step descent as fitTextHeight. If nothing fits, the result is min
		// + 0.5 rather than min.
		int cycles = (int)((max_textsize-min_textsize)/iterator);

		if( text==null || paint==null )
			return textsize;

		for( int i1=0; i1<cycles; ++i1 )
		{
			textsize = max_textsize - i1*iterator;
			try
			{
				paint.setTextSize( textsize );
				width = measureTextWidth( paint, text, TEXT_BOUNDS );
			}
			catch( Exception e )
			{
				Log.e("BFLIB", "BF012"+e);
				return min_textsize;
			}

			//determine final value
			if( width<=max_width )
				break;
		}

		return textsize;
	}

	/**
	 * Determines starting position for vertically or horizontally centred text 
	 * @param control rectangle to use as base
	 * @param content_size width or height of the content (based on the chosen alignment)
	 * @param alignment ALIGN_LEFT or ALIGN_TOP
	 * @param paint the paint with the text-size to use, may be null if only a horizontal-alignment was requested (alignment==ALIGN_LEFT, content_size==width)
	 * @return horizontal or vertical position of the control measured from left or top
	 */
	private static float getTextPosition( RectF control, float content_size, int alignment, Paint paint )
	{
		float position = 0;
		float offset = 0;

		if( control==null )
			return 0;

		try
		{
			//determine vertical offset
			offset = (float)( (float)((float)1/(float)2) * content_size );
			if( paint != null )
				offset -= paint.getFontSpacing() - (paint.descent() - paint.ascent());

			// determine position of text
			switch( alignment )
			{
				case ALIGN_LEFT:
					position = (float)( (float)control.left + ((float)(control.right - control.left) - (float)content_size)/(float)2 ); 
				break;

				case ALIGN_TOP:
					position = (float)( (float)control.top + (float)(control.bottom - control.top)/(float)2 + offset );
				break;
			}
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF024"+e);
		}

		return position;
	}

	/**
	 * Determines the x-value of a text centred horizontally in a rectangle
	 * @param control rectangle to use as base
	 * @param text_width width of the content
	 * @return horizontal position measured from left
	 */
	private static float getHorizontalTextOffset( RectF control, float text_width ) 
	{
		return getTextPosition( control, text_width, ALIGN_LEFT, null );
	}

	/**
	 * Reads a stream's whole content
	 * @param stream the stream to read from
	 * @return byte-array if operation was successful, null otherwise
	 */
	private static byte[] readStreamToBytes( InputStream stream ) 
	{
		try
		{
			ByteArrayOutputStream bufOut = new ByteArrayOutputStream();
			byte[] rbuffer = new byte[BUFFER_SIZE];
			int i_read = 0;

			while( ( i_read = stream.read(rbuffer,0,BUFFER_SIZE) ) > 0 )
			{
				if( i_read>BUFFER_SIZE )
					break;
				bufOut.write(rbuffer, 0, i_read);
			}
			bufOut.flush();

			return bufOut.toByteArray();
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF046"+e);
		}

		return null;
	}

	/**
	 * Returns a copy of the rectangle shrunk around its centre by the given ratios
	 * @param rectangle the rectangle to shrink
	 * @param x_ratio the horizontal ratio
	 * @param y_ratio the vertical ratio
	 * @return the shrunk rectangle (unchanged if a ratio is not below .99) or null when exception occurs
	 */
	private static RectF shrinkRect( RectF rectangle, float x_ratio, float y_ratio ) 
	{
		RectF result = null;
		try
		{
			result = new RectF( rectangle );
			// Shrinking happens only when both ratios are below 0.99. Otherwise an unchanged copy
			// is returned.
			if( !(x_ratio >= (float).99) && !(y_ratio >= (float).99) )
			{
				float width = result.right - result.left;
				float height = result.bottom - result.top;

				float diff_x = (float)( (width - (float)(width * x_ratio)) * (float)((float)1/(float)2) );
				float diff_y = (float)( (height - (float)(height * y_ratio)) * (float)((float)1/(float)2) );

				result.left += diff_x;
				result.top += diff_y;
				result.right -= diff_x;
				result.bottom -= diff_y;
			}
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF026"+e);
		}

		return result;
	}

	/**
	 * Returns a copy of the rectangle expanded around its centre by the given ratios
	 * @return the expanded rectangle (unchanged if a ratio is not above 1) or null when exception occurs
	 */
	private static RectF expandRect(RectF rectangle, float rX, float rY)
	{
		RectF outRect = null;
		
		try
		{
			outRect = new RectF(rectangle);
			
			//ensure ratios >1
			if(!(rX <= 1) && !(rY <= 1))
			{
			 final float rectWidth = outRect.right - outRect.left;
			 final float rectHeight = outRect.bottom - outRect.top;
		
			 float widthDiff = (rectWidth * rX) - rectWidth;
			 widthDiff *= 0.5;
			 float heightDiff = (rectHeight * rY) - rectHeight;	
			 heightDiff *= 0.5;
			 
			 //adjust coordinates of rectangle
			 outRect.left -= widthDiff;
			 outRect.top -= heightDiff;
			 outRect.right += widthDiff;
			 outRect.bottom += heightDiff;
			}
		}
		catch(Exception e)
		{
			Log.e("BFLIB", "BF027"+e);
		}
		
		return outRect;
	}
	
	/**
	 * Returns a <code>float</code> which is position of a content centred horizontally within the given rectangle
	 * @param input rectangle to use as base
	 * @param content_size width of the content
	 * @return value other than 0 on success or 0 if the operation failed
	 */
	public static float getCenteredLeft( RectF input, float content_size ) 
	{
		float output = 0;
		try
		{
			output = (float)( input.left + ((float)
					(input.right - input.left) - (float)content_size)/(float)2 );
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF023"+e);
		}

		return output;
	}

	/**
	 * Determines the value which indicates hat portion of a file's path is represented by the file's name
	 * @param input string containing whole path
	 * @return string containing file part or an empty string on error
	 */
	private static String getFileName( String input ) 
	{
		String result="";
		try
		{
			int index = input.lastIndexOf( "/" );
			if( index<0 )
				return "";

			// A trailing slash yields "". A path without a slash yields "" instead of the input.
			result = input.substring( index+1 );
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF020"+e);
		}

		return result;
	}

	/**
	 * Determines the part of the input which precedes the given occurrence of the token
	 * @param input string to scan
	 * @param token string to look for
	 * @param occurrence 1-based number of the token-separated part to return
	 * @return the requested part, the rest after the last found token, the input if the token is absent, or an empty string
	 */
	private static String getNthToken( String input, String token, int occurrence ) 
	{
		String result="";
		try
		{
			int offset = 0, i1 = 0, length=0, tokenLen = 0, index=0;
			
			if( input==null )
				return "";

			// non-empty strings only
			length = input.length();
			tokenLen = token.length();

			// occurrence counts parts from 1. An occurrence of 0 or less skips the loop and
			// returns "". If the token is absent on the first pass, the whole input is returned.
			// If it is missing later, the rest after the last token is returned.
			for( i1=0; i1<occurrence; ++i1 )
			{
				// look for delimiter
				index = input.indexOf( token, offset );
				// An empty token is always found at offset, so each part comes back as "".
				if( index<0 || index > length )
				{
					// do no erase start-string
					if( i1==0 )
					{
						result = input;
						break;
					}

					// return the rest behind the last found token
					result = input.substring( offset, length );
					if( result==null )
						result = "";

					break;
				}

				// requested occurrence reached
				if( i1+1==occurrence )
					try 
					{
						result = input.substring( offset, index );
						break;
					}
					catch (IndexOutOfBoundsException e) 
					{
						result = ( i1==0 ) ? input : "";
						break;
					}

				// advance offset
				offset = index + tokenLen;
			}
		} catch (Exception e) 
		{
			Log.e("BFLIB", "BF018"+e);
			result="";
		}

		return result;
	}

	/**
	 * Returns a part within a string which is bounded by a specific begin- and end-string
	 * @param input input string
	 * @param begin begin-string (not included in the result string)
	 * @param end end-string (not included in the result string)
	 * @return the whole string between begin- and end-string or an empty string when anything went wrong
	 */
	public static String extractBetween( String input, String begin, String end ) 
	{
		String result="";
		try
		{
			//ensure length bigger 1
			if( input==null )
				return "";
			// Inputs shorter than 2 characters always yield "", even when they contain begin.
			if( input.length()<2 )
				return "";

			//determine between-string
			int beginOffset = input.indexOf(begin);
			int endOffset = input.length();

			//offsets found ?
			if( beginOffset<0 )
				return "";
			
			//set new end-offset
			if( end.length()>0 )
				endOffset = input.indexOf(end, beginOffset+begin.length());
			
			//end-string missing - use the rest of the input
			if( endOffset<0 )
				endOffset = input.length();
			
			result = input.substring(beginOffset+begin.length(), endOffset);
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF019"+e);
		}

		return result;
	}
	
	/**
	 * Sets the display's dimensions for this instance of "BFLIB"
	 * @param index dsp-index ranging from 0 to LAST_SCREEN_INDEX (example: SCREEN_SLOT_0)
	 */
	public static void setScreenSize( int index )
	{
		try
		{
			// An index outside 0..LAST_SCREEN_INDEX throws, which is logged, and earlier values
			// then stay in place. The dimensions string is written as longer side "x" shorter
			// side.
			BaseFunctionsData.screen_width = SCREEN_WIDTHS[index];
			BaseFunctionsData.screen_height = SCREEN_HEIGHTS[index];
			BaseFunctionsData.screen_dimensions = SCREEN_HEIGHTS[index]+"x"+SCREEN_WIDTHS[index];
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF001"+e);
		}
	}
	
	/**
	 * Publishes a broadcast event
	 * @param action the broadcast-action onle should subscribe to
	 */
	private static void sendBroadcastAction( Context context, String action )
	{
		try
		{
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction( action );
			context.sendBroadcast( broadcastIntent );
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF037"+e);
		}
	}

	/**
	 * Recycles the bitmap
	 * @param bitmap bitmap to recycle
	 */
	public static void recycleBitmap( Bitmap bitmap )
	{
		try
		{
			if( bitmap!=null )
				bitmap.recycle();
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF010"+e);
		}
	}

	/**
	 * Closes the given buffered streams
	 */
	private static void closeStreams( BufferedInputStream bufin, BufferedOutputStream bufou )
	{
		try
		{
			if( bufin != null )
				bufin.close();
			if( bufou != null )
				bufou.close();
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF044B"+e);
		}
	}

	/**
	 * Sends a message to a message-handler's "handleMessage"-method
	 * @param message the message to send
	 * @param msgHandler the message-handler
	 */
	private static void sendMessage( String message, Handler msgHandler )
	{
		sendMessageWithWhat( message, msgHandler, 0 ); 
	}

	/**
	 * Sends a message to a message-handler's "handleMessage"-method
	 * @param message the message to send
	 * @param msgHandler the message-handler
	 * @param what the message's what-value
	 */
	public static void sendMessageWithWhat( String message, Handler msgHandler, int what )
	{
		if( msgHandler != null )
		{
			try
			{
				// The string becomes msg.obj. what lets the handler tell message kinds apart.
				Message msg = Message.obtain( msgHandler, what, message );
				msg.sendToTarget();
			}
			catch (Exception e)
			{
				Log.e("BFLIB", "BF006"+e);
			}
		}		
	}

	/** Evaluates whether a device is a tablet or not
	 * @return true if tablet otherwise false
	 */
	public static boolean isTablet()
	{
		boolean result = false;
		
		try
		{
			//do evaluation
			float x = BaseFunctionsData.screen_width/(float)BaseFunctionsData.display_density;
			float y = BaseFunctionsData.screen_height/(float)BaseFunctionsData.display_density;

			float unit = (float)Math.sqrt( Math.pow( (double)x, 2. )  + Math.pow( (double)y, 2. ) );

			// A diagonal of 6 inches or more counts as a tablet.
			result = (unit >= (float)6);
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF005"+e);
		}
		return result;
	}

	/** Untersucht ob ein String in einem anderen String enthalten ist
	 * @param substring Teilstring, nach welchem gesucht werden soll
	 * @param superstring String in welchem gesucht werden soll
	 * @return true wenn der String <B>substring</B> in <B>superstring</B> enthalten ist, ansonsten false
	 */
	public static boolean containsText( String superstring, String substring ) 
	{
		return containsTextWithCase(superstring, substring, true);
	}
	
	/** Looks for a substring on another string with additial parameter specifying case-behaviour
	 * @param superstring string to search in 
	 * @param substring substring to look for 
	 * @param matchCase indicator specifying wehther letters shall be handed with respect to case
	 * @return true if the substring can be found in the superstring
	 */
	public static boolean containsTextWithCase( String superstring, String substring, boolean matchCase )
	{
		boolean output = false;
		int index = 0;
		try
		{
			//compare case-insensitively
			if( matchCase==false )
			{
				substring = substring.toLowerCase();
				superstring = superstring.toLowerCase();
			}
			// The search is case-sensitive by default. An empty substring always matches. A null
			// argument is caught and yields false.
			index = superstring.lastIndexOf(substring);
			if(index >= 0)
				output = true;
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF022"+e );
		}
		return output;
	}

	/**
	 * Loads an application-preference string-value
	 * @param key preference-key to use for determine value
	 * @param defaultvalue value to use when no presaved one can be found
	 * @param context the context to use (such as an activity or service)
	 * @return string representing the value
	 */
	public static String getStringPreference(String key, String defaultvalue, Context context )
	{
		String output = defaultvalue;
		try
		{
			//extract string
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			output = sharedPreferences.getString( key, defaultvalue );
		}
		catch (Exception e)
		{
			//no preferences available
			Log.e("BFLIB", "BF008"+e );
		}
		return output;
	}

	/**
	 * Loads an application-preference boolean-value
	 * @param key preference-key to use for determine value
	 * @param defaultvalue value to use when no presaved one can be found
	 * @param context the context to use (such as an activity or service)
	 * @return "true" for positive value, "false" otherwise
	 */
	public static boolean getBooleanPreference(String key, boolean defaultvalue, Context context )
	{
		boolean output = defaultvalue;
		try
		{
			//extract value
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

			output = sharedPreferences.getBoolean( key, defaultvalue );
		}
		catch (Exception e)
		{
			//no preferences available
			Log.e("BFLIB", "BF008A"+e );
		}
		return output;
	}

	/**
	 * Stores an application-preference string-value
	 * @param key preference-key to use for writing value
	 * @param value value to store under the given key
	 * @param context the context to use (such as an activity or service)
	 * @return true if the value has been successfully stored, false on error
	 */
	public static boolean putStringPreference(String key, String value, Context context ) 
	{
		SharedPreferences setting;
		SharedPreferences.Editor editor;

		try
		{
			setting = PreferenceManager.getDefaultSharedPreferences(context);
			editor = setting.edit();

			//save value
			editor.putString(key, value);

			//send changes
			editor.commit();
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF009"+e);
			return false;
		}

		return true;
	}

	/**
	 * Stores an application-preference boolean-value
	 * @param key preference-key to use for writing value
	 * @param value value to store under the given key
	 * @param context the context to use (such as an activity or service)
	 * @return true if the value has been successfully stored, false on error
	 */
	public static boolean putBooleanPreference(String key, boolean value, Context context ) 
	{
		SharedPreferences setting;
		SharedPreferences.Editor editor;

		try
		{
			setting = PreferenceManager.getDefaultSharedPreferences(context);
			editor = setting.edit();

			//save value
			editor.putBoolean(key, value);

			//send changes
			editor.commit();
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF009A"+e);
			return false;
		}

		return true;
	}

	/**
	 * Scales a predefined density-independent number to closest referential density
	 * @param density_independent value to scale
	 * @return result of the scalation 
	 */
	public static int scaleToDensityInt( int density_independent )
	{
		return (int)scaleToDensity( (float)density_independent );
	}
	
	// list of density scales
	public static final float[] DENSITY_SCALES =  {(float)3/(float)4, 1, (float)3/(float)2, 2, 3, 4};

	// list of densities to use
	public static final int[] DENSITY_DPI_LEVELS =  {DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_DEFAULT, DisplayMetrics.DENSITY_HIGH,
		DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XXXHIGH };
	
	/**
	 * Scales a predefined number to a certain referential template density
	 * @param density_independent given value
	 * @return scaled value
	 */
	public static float scaleToDensity( float density_independent )
	{
		float result = density_independent;
		
		try
		{
			int currentDpi = BaseFunctionsData.display_density;
			
			// scale value on fixed levels
			result = scaleForDpi( density_independent, currentDpi );
		}
		catch(Exception e)
		{
			Log.e("BFLIB", "BF049"+e);
		}
		
		// return result
		return result;
	}
	
	/** Method to produce a scale for the given device-dpi and a repective target-dpi
	 * @param density_independent value which is about to be scaled
	 * @param currentDpi actual dpi-value
	 * @return scaled value
	 */
	private static float scaleForDpi( float density_independent, int currentDpi )
	{
		float result = density_independent;
		
		try
		{
			// Tablets get 0.35 added to every scale factor, so on a tablet at the default density
			// a value is multiplied by 1.35 instead of 1. The factor comes from isTablet(), which
			// reads screen_width, screen_height and display_density, so those must be set first.
			final float tabletBonus = isTablet() ? (float)0.35 : 0;

			//check each supported representation
			for(int i1=0; i1<DENSITY_DPI_LEVELS.length; ++i1)
			{	
				//densities up to the first dpi-value are scaled with the first level
				if(i1==0 && currentDpi <= DENSITY_DPI_LEVELS[i1] )
				{
					// Any dpi at or below the first level uses the lowest scale, 0.75, plus the
					// tablet bonus.
					result *= DENSITY_SCALES[i1] + tabletBonus;
					break;
				}
				
				//exact dpi-match
				if( currentDpi == DENSITY_DPI_LEVELS[i1] )
				{
					// value found - use it
					result *= DENSITY_SCALES[i1] + tabletBonus;
					break;
				}
				
				// define slope
				int x2 = i1+1<DENSITY_DPI_LEVELS.length ? DENSITY_DPI_LEVELS[i1+1] : DENSITY_DPI_LEVELS[i1] + 100;
				
				// target-dpi inside next slope ?
				if( currentDpi > DENSITY_DPI_LEVELS[i1] && currentDpi < x2 )
				{
					// get corresponding density-scale for this slope
					float y2 = i1+1<DENSITY_SCALES.length ? DENSITY_SCALES[i1+1] : DENSITY_SCALES[i1] + (float)1;
					float y1 = DENSITY_SCALES[i1];
					
					// determine ratio of distance corresponding to target between both dpi-points
					float ratio = (y2 - y1)/((float)x2 - (float)DENSITY_DPI_LEVELS[i1]);
					
					// build result
					float targetDistance = ((float)currentDpi - (float)DENSITY_DPI_LEVELS[i1]);
					float scalationFactor = targetDistance * ratio;
					
					// scale target with absolute scale (with the particular density)
					result *= (float)DENSITY_SCALES[i1] + scalationFactor + tabletBonus;
					break;
				}
			}
		}
		catch(Exception e)
		{
			Log.e("BFLIB", "BF050"+e);
		}
		
		// return result
		return result;
	}

	/**
	 * Tries to determine this device's ip address
	 */
	private static void updateDeviceIp( Context context )
	{
		try
		{
			BaseFunctionsData.device_ip = "0.0.0.0";

			WifiManager wifiManager = (WifiManager) context.getSystemService( Context.WIFI_SERVICE );
			int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
			
			// emulators are handled even without a wifi-address
			boolean is_emulator = isEmulator();
			
			if( ipAddress != 0 || is_emulator )
			{
				// WifiManager gives the address as an int with the first octet in the low byte, so
				// the bytes are printed from low to high.
				String ipResult = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),(ipAddress >> 16 & 0xff),(ipAddress >> 24 & 0xff) );
				BaseFunctionsData.device_ip = ipResult; 
				
				// on emulators use the last non-loopback address of the network-interfaces
				if( is_emulator )
				{
					Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					while (en.hasMoreElements()) 
					{
						NetworkInterface intf = en.nextElement();
						Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
						while (enumIpAddr.hasMoreElements()) 
						{
							InetAddress inetAddress = enumIpAddr.nextElement();
							String hostAddress = inetAddress.getHostAddress();
							
							// Every non-loopback address overwrites the result, so the last one
							// enumerated wins. This includes IPv6 addresses.
							if( hostAddress.equals("127.0.0.1") == false )
								ipResult = hostAddress;
						}
					}

					//store result
					BaseFunctionsData.device_ip = ipResult;
				}				
			}
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF034"+e);
		}
	}

	/**
	 * Tries to determine whether this device is a emulator
	 * @return <code>true</code> if the device is an emulator, <code>false</code> otherwise
	 */
	private static boolean isEmulator()
	{
		boolean isDevice = true;
		
		try
		{
			// The device counts as an emulator only when both MANUFACTURER and BOARD equal
			// "unknown".
			isDevice = !  ((Build.MANUFACTURER.equals("unknown") && (Build.BOARD.equals("unknown") )));
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF035"+e);
		}
		
		return isDevice == false;
	}

	/**
	 * Determines the current time in milliseconds
	 */
	private static String getTimestamp()
	{
		String result = "0";

		try
		{
			result = String.valueOf( System.currentTimeMillis() );
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF031"+e);
		}

		return result;
	}

	/**
	 * Determines the current date
	 */
	private static String getCurrentDate()
	{
		String result = "";

		try
		{
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat( DATE_FORMAT );

			result = df.format( cal.getTime() );
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF033"+e);
		}

		return result;
	}

	/**
	 * Determines the current year
	 */
	private static int getCurrentYear()
	{
		int result = 0;

		try
		{
			Calendar cal = Calendar.getInstance();

			result = cal.get( Calendar.YEAR );
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF032"+e);
		}

		return result;
	}

	/**
	 * Rounds a number given as string to a whole number and formats it with 2 decimal places
	 * @param input number to format
	 * @return the formatted number or the input on error
	 */
	private static String formatRoundedNumber(String input)
	{
		String out = input;

		try
		{
			// The value is rounded to a whole number before formatting, so "2.6" becomes "3.00".
			// The null Locale means no localisation, so a '.' is used as the decimal separator.
			int value = Math.round(Float.parseFloat(input));

			out = String.format( (Locale)null, "%.2f", (float)value );
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF030"+e);
		}

		return out;
	}

	/**
	 * Rounds a number half-up to the given number of decimal places
	 * @param value number to round
	 * @param decimals number of decimal places
	 * @return the rounded number, 0 for NaN or on error
	 */
	private static float roundFloat( float value, int decimals )
	{
		try
		{
			if( Float.isNaN( value ) )
				value = 0;
			else if( Float.toString( value ) != null )
				value = new BigDecimal( Float.toString( value ) ).setScale( decimals, BigDecimal.ROUND_HALF_UP ).floatValue();
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF028"+e);
			value = 0;
		}

		return value;
	}

	/** Formats the absolute value of a floating-point number as a whole part and a fraction
	 * @param input number to format
	 * @param maxDenominators maximal allowed denominator of the output representation
	 * @return a number formated to a fractional string-representation 
	 */
	private static String formatFraction(float input, int maxDenominators)
	{
		String out = "";
		
		try
		{
			if (input < 0)
			{
				input *= -1;
			}

			final StringBuilder result = new StringBuilder();

			// The sign is dropped beforehand. The whole part is written only when it is non-zero.
			final int i1 = (int)input;
			if (i1 != 0)
			{
				result.append(i1).append(" ");
			}

			final float d1 = input - i1;
			float minError = Math.abs(d1);
			int best_dn = 1;

			// Every denominator from 2 to maxDenominators is tried, and the one closest to the
			// fraction is kept. For example, 0.33 with a limit of 4 gives 1/3. Only a strictly
			// smaller error replaces an earlier one, so smaller denominators win ties.
			for (int dn = 2; dn <= maxDenominators; dn++)
			{
				final int nn = Math.round(dn * d1);
				float error = Math.abs(d1 - (float)nn / (float)dn);

				if (error < minError)
				{
					best_dn = dn;
					minError = error;
				}
			}

			// If no denominator beats 1, for example for a whole number, no fraction is appended.
			// An input of 0 returns "".
			if( best_dn > 1 )
			{
				final int best_nn = Math.round(best_dn * d1);
				if (best_nn == best_dn)
				{
					// A fraction that rounds to n/n is the next whole number.
					result.setLength(0);
					result.append(i1 + 1).append(" ");
				}
				else
				{
					result.append(best_nn).append('/').append(best_dn);
				}
			}

			out = result.toString();
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF029"+e);
		}

		return out;
	}

	/**
	 * Determines whether the given file exists
	 */
	private static boolean fileExists( String filename )
	{
		boolean result = false;
		try
		{
			// The result is false both when the file is absent and when the check throws, for
			// example on a null name.
			result = (new File( filename ).exists());
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF038"+e);
		}
		return result; 
	}

	/**
	 * Creates the given directory including missing parents
	 * @param path path of the directory
	 * @return true if the directory exists or could be created
	 */
	private static boolean createDirectory( String path )
	{
		boolean exists = false;
		try
		{
			File dir = new File( path );
			exists = dir.exists();
			// The result is true if the directory already exists. A plain file at that path also
			// counts as existing.
			if( !exists )
				exists = dir.mkdirs();
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF039"+e);
			exists = false;
		}
		return exists;
	}

	/**
	 * Determines the value which indicates hat portion of a file's path is represented by the file's parent 
	 * @param input string containing whole path
	 * @return string containing parent-directory or an empty string on error
	 */
	private static String getParentPath( String input )
	{
		String result = "";

		try
		{
			int lastPathElement = input.lastIndexOf("/");

			if( lastPathElement<0 )
				return result;

			// A path with a single leading slash, such as "/a", yields "".
			result = input.substring(0, lastPathElement );
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF021"+e);
		}

		return result;
	}

	/**
	 * Returns a part within a string which is bounded by a specific begin- and end-string
	 * @param input the input source string
	 * @param begin begin-string (not included in the result string)
	 * @param end end-string (not included in the result string)
	 * @return see extractBetween
	 */
	private static String getSubstringBetween( String input, String begin, String end )
	{
		return extractBetween(input, begin, end);
	}

	/**
	 * Logs the collected display- and device-information
	 */
	private static void log( int level )
	{
		try {
			BflibLog.log(level, "****************************************************");
			BflibLog.log(level, "\tDSP_MODE: "+BaseFunctionsData.dsp_mode);
			BflibLog.log(level, "\tscreen_dimensions: "+BaseFunctionsData.screen_dimensions);
			BflibLog.log(level, "\tdisplay_density: "+BaseFunctionsData.display_density);
			BflibLog.log(level, "\tdisplay_width: "+BaseFunctionsData.display_width);
			BflibLog.log(level, "\tdisplay_height: "+BaseFunctionsData.display_height);
			BflibLog.log(level, "\tscreen_width: "+BaseFunctionsData.screen_width);
			BflibLog.log(level, "\tscreen_height: "+BaseFunctionsData.screen_height);
			BflibLog.log(level, "\tDEVICE_IP: "+BaseFunctionsData.device_ip);
			BflibLog.log(level, "****************************************************");
		} 
		catch (Exception e) 
		{
			Log.e("BFLIB", "BF048"+e);
		}
	}

	/**
	 * Formats a timestamp with the default date-time-format
	 */
	private static String formatDefaultDate( long input )
	{
		return formatDate( input, DATE_TIME_FORMAT );
	}

	/**
	 * Formats a timestamp as a date-string
	 * @param input timestamp, as milliseconds after 1-Jan-1970 00:00:00
	 * @return a string representing the given date
	 */
	public static String formatDate(long input, String format)
	{
		String out = "";

		try
		{
			Date date = new Date();
			// The constructor pattern is replaced immediately by applyPattern. Locale.ENGLISH
			// keeps month and day names in English whatever the device locale.
			SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH);

			date.setTime( input );
			formatter.applyPattern( format );

			out = formatter.format(date);
		}
		catch (Exception e)
		{
			Log.e("BFLIB", "BF007"+e);
		}

		return out;
	}

	/**
	 * Determines the current internet-compatible time
	 */
	private static String getHttpDate()
	{
		String result = "";
		try
		{
			// Locale.ENGLISH keeps the day and month names in English whatever the device locale.
			SimpleDateFormat df = new SimpleDateFormat( DATE_FORMAT_RFC822, Locale.ENGLISH );
			Date today = new Date();
			result = df.format( today );
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF036"+e);
			result = (new Date()).toString();
		}

		return result;
	}

	/**
	 * Copies the contents of a valid input-stream to a valid file 
	 * @param in input-stream
	 * @param outFilePath path to the desired output-file
	 */
	private static File copyStreamToFile( InputStream in, String outFilePath )
	{
		File outFile = null;
		OutputStream outStream = null;
		
		try
		{
		if( in !=null && outFilePath!=null )
		{
			outFile = new File( outFilePath );
			
			// input-buffer valid ? - read and write the contents
			outStream = new FileOutputStream( outFile );
				
			byte[] rbuffer = new byte[BUFFER_SIZE];
			int i_read = 0;

			while( ( i_read = in.read(rbuffer,0,BUFFER_SIZE) ) > 0 )
			{
				if( i_read>BUFFER_SIZE )
					break;
				
				outStream.write(rbuffer, 0, i_read);
			}
			
			outStream.close();
			// The File is rebuilt only after the stream has been closed. On failure, null is
			// returned.
			outFile = new File( outFilePath );
		}
		}
		catch (Exception e)
		{
			outFile = null;
			Log.e("BFLIB", "BF045"+e);
			
			//something went wrong - just leave the mess
			if( outStream != null )
			{
				try
				{
					outStream.close();
				}
				catch( Exception e2 )
				{
					//leave the mess
				}
			}
		}
		
		return outFile;
	}
	
	/**
	 * Loads an asset into a direct byte-buffer
	 * @return the buffer positioned at its start or null on error
	 */
	private static ByteBuffer loadAssetBuffer( Context context, String file ) 
	{
		ByteBuffer buffer = null;
		
		try 
		{
			AssetFileDescriptor fileDescrip = context.getAssets().openFd(file);

			// The asset length sizes the direct buffer, and reading stops once that many bytes are
			// in it.
			int startOffset = (int)fileDescrip.getLength(); //loss of precision for files of 2 GB and more
			buffer = ByteBuffer.allocateDirect(startOffset);

			FileInputStream inputStream = fileDescrip.createInputStream();
			FileChannel fc = inputStream.getChannel();

			// load buffer
			{
				long totalBytesRead = 0;
				while (true) 
				{
					int bytesRead = fc.read(buffer);
					if( bytesRead < 0 )
						break;
					
					totalBytesRead += bytesRead;

					if( totalBytesRead >= startOffset )
						break;
				}
			}
			
			// close filesystem
			fc.close();
			fileDescrip.close();
			
			//"flip" (in this case ensure readable start)
			buffer.position(0);
		} 
		catch (Exception e) 
		{
			Log.e("BFLIB", "BF047"+e);
			buffer = null;
		}

		return buffer;
	}

	/**
	 * Deletes a particular file
	 * @param filepath path to the file to delete
	 * @return true on success
	 */
	private static boolean deleteFile( String filepath )
	{
		try
		{
			// Paths shorter than 2 characters are refused before anything is deleted.
			if( filepath.length() >= 2 && (new File( filepath )).delete() )
					return true;
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF040"+e);
		}
		return false;
	}

	/**
	 * Does nothing
	 */
	private static void noOp(  )
	{
		// dont do anything
	}

	/**
	 * Deletes the files inside a directory and the directory itself
	 */
	private static boolean deleteDirectory( String dirPath )
	{
		try
		{
		    File dir = new File( dirPath );
		    
		    // Only direct children are deleted, so a non-empty subdirectory stays, and in that
		    // case the parent stays too. The method still returns true. If the path is not a
		    // directory, listFiles() returns null, which throws here and leads to false.
		    for( File child : dir.listFiles() )
		    {
		    	if( child !=  null )
		    		child.delete();
		    }
		    
		    dir.delete();
		    
		    return true;
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF041"+e);
		}
		return false;		
	}

	/**
	 * Deletes the contents of a directory down to one sub-level
	 */
	private static boolean deleteNestedFiles( String dirPath )
	{
		try
		{
		    File dir = new File( dirPath );
		    
		    for( File child : dir.listFiles() )
		    {
		    	if( child !=  null )
		    	{
		    		File[] list = child.listFiles();
		    		
		    		// A child with no listing is a file, or cannot be listed, and is deleted
		    		// directly. For a directory, its entries are deleted first and then the
		    		// directory itself. Anything nested deeper makes those deletions fail
		    		// silently.
		    		if( list == null )
		    			child.delete();
		    		else
		    		{
		    			for( File del : list )
		    			{
		    				if( del !=  null )
		    					del.delete();
		    			}

			    		if( child !=  null )
			    			child.delete();
		    		}
		    	}
		    }
		    
		    return true;
		}
		catch( Exception e )
		{
			Log.e("BFLIB", "BF042"+e);
		}
		return false;		
	}
}
