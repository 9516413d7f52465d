package com.taldeno.basefunctions;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;

/**
 * Helper methods for text wrapping
 */
public final class TextWrapper
{
	
	/**
	 * Compute the length of the longest prefix of the text that consists of full words
	 * (separated by blanks) and fits into the target pixel dimension.
	 * Returns the whole length if the text fits, -1 on error.
	 * @param text
	 * @param dimension (in pixels)
	 * @param paint
	 * @return
	 */
	private static int fitLineLength( String text, float dimension, Paint paint )
	{
		int ret = -1;
		
		if (text == null)
		{
			return ret;
		}
		
		try
		{
			int length = text.length();
			
			int offset = 0;
			int index  = 0;
			
			Rect r = new Rect( 0, 0, 0, 0 );
			
			// check if whole text fits in one line
			float hopWidth = BaseFunctions.measureTextWidth( paint, text, r );
			
			// Measuring the whole text first avoids the word-by-word scan for short lines.
			if (hopWidth <= dimension)
			{
				ret = length;
			}
			else
			{
				int runaway = 0;
				
				// look for blank as delimiter between words
				while ((index = text.indexOf( ' ', offset )) >= 0)
				{
					// Stops after 100 blanks so very long texts cannot keep the loop running; the
					// words measured so far are returned.
					if (++runaway > 100)
					{
						ret = offset;
						break;
					}
					
					if ((index >= 0) && (index <= length ))
					{
						try
						{
							// The candidate prefix runs up to the blank but leaves it out.
							hopWidth = BaseFunctions.measureTextWidth( paint, text.substring(0, index ), r );
						}
						catch (IndexOutOfBoundsException ioobe)
						{
							break;
						}
						
						if (hopWidth > dimension)
						{
							ret = offset;
							break;
						}
						
						index++;
						// Moves past the blank so the next prefix takes in one more word.
						offset = index;
					}
					else
					{
						return -1;
					}
				}
				
				// With no blank left, the prefix ends after the last word that fit, so the final
				// word is never measured here.
				ret = offset;
			}

		}
		catch (Exception e)
		{
			Log.e( "BFLIB", "TF002", e );
		}
		
		return ret;
	}
	
	
	/**
	 * Count labels with at least two characters in label string array
	 */
	public static int countLabels( String[] table )
	{
		int ret = 0;
		
		try
		{
			int length = table.length;
			for (int i = 0; i < length; i++)
			{
				// Strings shorter than two characters and nulls are treated as empty slots.
				if ((table[i] != null) && (table[i].length() >= 2 ))
				{
					ret++;
				}
			}
		}
		catch (Exception e)
		{
			Log.e( "BFLIB", "TF003", e );
		}
		
		return ret;
	}
	
	
	/**
	 * Return the k-th label with at least two characters from a table
	 */
	public static String labelAt( String[] table, int k )
	{
		// Stays null if there are fewer than k+1 labels or the table is null.
		String ret = null;
		
		try
		{
			int index = 0;
			int length = table.length;
			
			for (int i = 0; i < length; i++)
			{
				if ((table[i] != null) && (table[i].length() >= 2 ))
				{
					if (index == k)
					{
						ret = table[i];
						break;
					}
					
					index++;
				}
			}
		}
		
		catch (Exception e)
		{
			Log.e( "BFLIB", "TF004", e );
		}
		
		return ret;
	}
	
	
	/**
	 * Wrap text into string array according to measured line dimensions.
	 * Returns null if wrapping is not possible.
	 * @param text
	 * @param vSize (text size in pixels)
	 * @param r (rectangle giving the line width)
	 * @param paint
	 * @return
	 */
	public static String[] wrapText( String text, float vSize, RectF r, Paint paint )
	{
		String[] ret = null;
		
		try
		{
			ret = splitText( text, vSize, r, paint );
		}
		catch (Exception e)
		{
			Log.e( "BFLIB", "TF001", e );
		}

		return ret;
	}
    
    
	/**
	 * Split a text into the lines it would be displayed as (at most 50 lines)
	 * @param origText
	 * @param granularity (text size)
	 * @param module (rectangle giving the line width)
	 * @param paint
	 * @return
	 */
    private static String[] splitText( String origText, float granularity, RectF module, Paint paint )
    {
        String[] ret = null;
        
        try
        {
	    	boolean finished = false;
	    	
	        // text starts as whole text and is decreased
	        String copyText = origText.replaceAll( "\\t", " " );
	        
	        int lineIndex = 0;
	        final int LINE_MAX = 50;
	        
	        ArrayList<String> lines = new ArrayList<String>();
	        
	        int maxWidth = (int)(module.right - module.left);
	        Rect r = new Rect( 0, 0, 0, 0 );
	    
	        // Side effect: the caller's paint keeps this text size afterwards.
	        paint.setTextSize( granularity );
	        
	        int textWidth = BaseFunctions.measureTextWidth( paint, copyText, r );
	        
	        do 
	        {
	        	int limit = fitLineLength( copyText, maxWidth, paint );
	        	
	            // An empty remainder ends the wrapping normally.
	            if ((0 == limit) && (copyText.length() <= 0)) 
	            {
	            	finished = true;
	            	break;
	            }
	            if ((limit < 0) || (limit > copyText.length()))
	            {
	            	break;
	            }
	            
	            int testLength = copyText.length();
	            
	            // No full word fits, so the word is cut at the longest prefix narrower than the
	            // line.
	            if ((0 == limit) && (testLength > 0))
	            {
	            	for (int i = 1; i < testLength; i++)
	            	{
	            		String testText = copyText.substring( 0, i );
	            		float testWidth = BaseFunctions.measureTextWidth( paint, testText, r );
	            		if (testWidth < maxWidth)
	            		{
	            			limit = i;
	            		}
	            	}
	            	// Even the first character is wider than the line, so it takes a line alone.
	            	if (0 == limit)
	            	{
	            		limit = 1;
	            	}
	            }
	            
				// The remaining text fits, so it all goes onto this line.
				if (textWidth < maxWidth)
				{
					limit = copyText.length();
				}
				
	            int indexLf = copyText.indexOf( '\n' );
	            int indexCr = copyText.indexOf( '\r' );
	            int lfHack = 0;
	            
	            // if next line feed is within 'limit' characters, set limit to its index + 1
	            if ((indexLf >= 0) && (indexLf <= limit))
	            {
	            	// A line break within reach ends the line there; the +1 consumes the break
	            	// character, and the substring below leaves it out.
	            	limit = indexLf + 1;
	            	lfHack = 1;
	            }
	            // if next carriage return is within 'limit' characters, set limit to its index + 1
	            if ((indexCr >= 0) && (indexCr <= limit))
	            {
	            	// If there is also a line feed, the carriage return does not move the limit,
	            	// so a CR LF pair stays split by the first break.
	            	if (0 == lfHack)
	            	{
	            		limit = indexCr + 1;
	            	}
	            	lfHack = 1;
	            }
	            
	            // add into result
	            lines.add( copyText.substring( 0, (lfHack != 0) ? limit - 1: limit ).trim() );

	            // cut out the length from copy text
	            copyText = copyText.substring( limit, copyText.length() );
	            
	            // recompute text width
	            textWidth = BaseFunctions.measureTextWidth( paint, copyText, r );
	    
	        } while (!finished && (++lineIndex < LINE_MAX));

	        // Lines built before a failure are lost if an exception is thrown, since null is
	        // returned then.
	        ret = lines.toArray( new String[lines.size()] );
        }
        catch (Exception e)
        {
        	Log.e( "BFLIB", "TF001", e );
        }
        
        return ret;
    }
}
