package com.taldeno.brisania.database;

/**
 * base for classes with arrays
 */
public class DataStruct
{
	/**
	 * Kind of Content
	 */
	public final static int KIND_PLAIN=0;//no pattern
	/**
	 * These kind codes distinguish plain entries (0) from entries that use a pattern inside a
	 * preset (1).
	 */
	public final static int KIND_PATTERN=1;//pattern used (inside of preset)
	/*Structure to hold info about settin of brisania*/
	public String text="";//text
	/**
	 * Every field defaults to empty, inactive or zero, so a new instance never holds null text.
	 */
	public boolean active=false;//used?
	public int value=0;//value of struct
	public DataStruct(){
	}
};
