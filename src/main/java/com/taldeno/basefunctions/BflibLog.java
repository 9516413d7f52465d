/*
 * Gates verbose logging under the BFLIB tag by a category number and posts string messages to a
 * Handler as Message objects with what set to 0; every method catches its own exceptions and
 * reports them through android.util.Log.
 */
package com.taldeno.basefunctions;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class BflibLog
{
	public static final String  LOG_TAG = "BFLIB";
	public static final boolean DEBUG   = false;
	
	
	// only category -1 is logged
	public static void log( int cat, String text )
	{
		// Any other category, including the 0 that logQuiet passes, returns without writing
		// anything.
		if (cat == -1)		
		{
			try
			{
				Log.v( LOG_TAG, text );
			}
			catch (Exception e)
			{
				Log.e( LOG_TAG, "SHD003" + e );
			}
		}
	}
	
	
	private static void logQuiet( String text )
	{
		try
		{
			log( 0, text );
		}
		catch (Exception e)
		{
			Log.e( LOG_TAG, "SHD002" + e );
		}
	}
    
	
	private static void postMessage( String m, Handler h )
	{
		try 
		{
	        Message.obtain( h, 0, m ).sendToTarget();
		} 
		catch (Exception e) 
		{
			Log.d( LOG_TAG, "SHD001" + e );
		}
	}

	
    private static void postMessageSafe( String m, Handler h )
    {
        try 
        {
            Message.obtain( h, 0, m).sendToTarget();
        } 
        catch (Exception e) 
        {
            Log.d( LOG_TAG, "SHD001" + e );
        }
    }
}
