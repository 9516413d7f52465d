package com.taldeno.brisania.database;

import android.util.Log;

/*Structure to hold data about pattern*/
/**
 * struc for holding pattern data
 */
public class PatternDataStruct extends DataStruct
{
	/**
	 * data19, data29 and data39 hold pattern bytes for ticker codes 19, 29 and 39.
	 */
	public String name="";
	public String height="";
	public String width="";
	public byte[] data19=null;
	public byte[] data29=null;
	public byte[] data39=null;
	public String code="";
	/**
	 * reset the class
	 */
	public final void reset()
	{
		try
		{
			name="";
			height="";
			width="";
			data19=null;
			data29=null;
			data39=null;
			code="";
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","PDS003"+e);
		}
	}
	/**
	 * set data into structure as byte array
	 * @param code the code of brisania
	 * @param data byte[] to set
	 */
	public final void setDataForCode(int code, byte[] data)
	{
		try
		{
			switch(code)
			{
				case 19:
					//Struktur entsprechend fuellen fuer diesen LED Typen
					data19=data;
					break;
				case 29:
					data29=data;
					break;
				case 39:
					data39=data;
					break;
				// Any code other than 19 or 29 is stored in the code-39 slot, so an unknown code
				// overwrites data39.
				default:
					data39=data;
					break;
			}
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","PDS002"+e);
		}
	}
	/**
	 * get data for code
	 * @param code brisania type
	 * @return byte[] the content
	 */
	public final byte[] getDataForCode(int code)
	{
		// The exact code's data is tried first. Failing that, the fallback runs largest first: 39,
		// then 29, then 19. For example, code 19 with only data29 set returns data29. The result
		// is null only when all three are null.
		byte[] ret=null;
		try
		{
			//Passende HexCodes ermitteln fuer diesen ledtyp
			if(code==19&&data19!=null)
			{
				ret=data19;
			}
			else if(code==29&&data29!=null)
			{
				ret=data29;
			}
			else if(code==39&&data39!=null)
			{
				ret=data39;
			}
			else if(data39!=null)
			{
				ret=data39;
			}
			else if(data29!=null)
			{
				ret=data29;
			}
			else if(data19!=null)
			{
				ret=data19;
			}
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","PDS001"+e);
		}
		return ret;
	}
}
