/*
 * Writes the four edges of an integer or float rectangle, tagged with a caller-given name, to the
 * verbose log under the BFLIB tag; a null rectangle throws inside the try and is logged as D001
 * instead.
 */
package com.taldeno.basefunctions;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

/**
 * Helper method to log the content of a rectangle of a certain type
 */
public final class RectLogger
{
	public static void logRect( String name, Rect r )
	{
		try
		{
			Log.v( "BFLIB", "Rect <" + name + ">   left: <" + r.left + ">  top: <" + r.top + ">" +
					"  right: <" + r.right + ">  bottom: <" + r.bottom + ">" );
		}
		catch (Exception e)
		{
			Log.e( "BFLIB", "D001", e );
		}
	}
	
	
	public static void logRectF( String name, RectF r )
	{
		try
		{
			Log.v( "BFLIB", "RectF <" + name + ">  left: <" + r.left + ">  top: <" + r.top + ">" +
					"  right: <" + r.right + ">  bottom: <" + r.bottom + ">" );
		}
		catch (Exception e)
		{
			Log.e( "BFLIB", "D001", e );
		}
	}
}
