/*
 * Writes a byte array as a hexadecimal dump to the verbose log. dumpBytes wraps the array in a
 * stream, and dumpStream reads that stream in rows of 32 bytes and builds one log line per row.
 * toHex turns each unsigned byte into two hex digits, and offsetLabel pads the decimal row offset
 * to a fixed width. All output goes through BflibLog.log with category -1, and each method catches
 * its own exceptions.
 */
package com.taldeno.basefunctions;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Helper methods for hexadecimal dumping.  
 */
public final class HexDump
{
	public  static final String ZERO_BYTE_HEX = "00";

	// digits for hexadecimal
    public  static final String HEX_DIGITS    = "0123456789ABCDEF";  
    
    
	/**
	 * Returns hexadecimal representation of the byte.
	 */
   @SuppressWarnings("unused")
    private static String toHex( int b ) 
   {
        String ret = "";
        
        try
        {
	        // Adding 256 makes every value in 0..255 a three-digit hex string, so dropping the
	        // first digit keeps a leading zero: 10 becomes 266, "10a", then "0a"; 255 becomes
	        // "1ff", then "ff"; letters come out lowercase.
	        b += 256;
	        ret = Integer.toString( b, 16 ).substring( 1 );
        }
        catch (Exception e)
        {
        	Log.e( "BFLIB", "D003", e );
        	ret = null;
        }
        
        return ret;
    }
	
   
	/**
	 * Format a stream in pretty representation, with offset and hexadecimal
	 * data.
	 */
    @SuppressWarnings("unused")
	private static void dumpStream( DataInputStream input, String name, int size )
    {
    	BflibLog.log( -1, "*************  " + name + 
        								" (" + size +" Bytes)" + 
        								"  ************************" );
        
        if (input != null)
        {
        	try
        	{
            	byte[] bytes = new byte[ 32 ];

            	StringBuffer buffer = new StringBuffer( 111 ); // reused for every line
            	
            	// At most 1000 bytes are dumped, which gives 32 rows, the last of them holding 8
            	// bytes.
            	if (size > 1000)
            	{
            		size = 1000;
            	}
            	
            	// offset
            	for (int i = 0; i < size; i += 32)
            	{
            		if (size - i > 32)
            		{
            			input.read( bytes, 0, 32 );
            		}
            		else
            		{
            			input.read( bytes, 0, size - i );
            		}
            		
            		buffer.delete( 0, buffer.length() );
            		// The decimal offset comes first and offsetLabel pads after it, so offsets 0,
            		// 32 and 992 give "0    : ", "32   : " and "992  : ", each seven characters
            		// wide.
            		buffer.append( i );
            		
            		String str = offsetLabel( i );
        			buffer.append( str );
        			
        			str = "";
            			
            		// -2 can't match any value in 0..255, so the first byte of each row is always
            		// converted; after that, a byte equal to its predecessor reuses the previous
            		// str.
            		int last = -2;
                    
            		// bytes
            		for (int k = 0; k < ((size - i > 32) ? 32 : size - i); k++)
            		{
            			int b = bytes[k];
            	        // Maps the signed byte to 0..255, e.g. -1 becomes 255.
            	        b = ((b + 256) % 256);
            	        
            	        if (b != last)
            	        {
            	        	if (b == 0)
            	        	{
            	        		str = ZERO_BYTE_HEX;
            				}
            	        	else
            	        	{
            	        		str = toHex( b );
            				}
            	        }
            	        
            			buffer.append( str );
            			
            			// A blank follows every second byte, and three more are added after the
            			// 16th byte, so the two half-rows are separated by four blanks.
            			if ((k + 1) % 2 == 0)
            			{
            				buffer.append( " " );
            			}
            			if (k == 15)
            			{
            				buffer.append( "   " );
            			}
            			
            			last = b;
            		}
            		
        			BflibLog.log( -1, buffer.toString() );
            	}
            	
            	BflibLog.log( -1, "****************************************************" );
        	}
        	catch (Exception e)
        	{
        		Log.e( "BFLIB", "D002", e );
        	}
        }
    }
    
    
	/**
	 * Create a DataInputStream from given byte array and 
	 * dump it using "dumpStream".
	 */
    @SuppressWarnings("unused")
	private static void dumpBytes( String name, byte[] x )
    {
    	try
    	{
	    	DataInputStream stream = new DataInputStream( new ByteArrayInputStream(x) );
	        dumpStream( stream, name, x.length );
	        stream.close();
    	}
    	catch (Exception e)
    	{
    		Log.e( "BFLIB", "D001", e );
    	}
    }
    
    
    /**
     * Return corresponding blank-filled offset label
     */
    private static String offsetLabel( int i )
    {
    	String ret = "";
    	
		if (i < 10)
		{
			ret = "    : ";
		}
		else if (i < 100)
		{
			ret = "   : ";
		}
		else if (i < 1000)
		{
			ret = "  : ";
		}
		else if (i < 10000)
		{
			ret = " : ";
		}
		else
		{
			ret = ": ";
		}
		
		return ret;
    }
}
