package com.taldeno.brisania.database;

import android.content.Context;
import android.util.Log;

import common.AppSettings;

//Datenbank operations class
public class DataBase
{
	/**
	 * Mode constants for choosing which data to refresh: pattern table only, preset table only, or
	 * both.
	 */
	public final static int MODE_PATTERN=1;
	/**
	 * preset
	 */
	public final static int MODE_PRESET=2;
	/**
	 * all refresh
	 */
	public final static int MODE_ALL=3;
	/**
	 * These drop statements reference TABLE_PATTERN and TABLE_PRESET, which are declared further
	 * down. Keep those as compile-time constant literals, or this initializer reads null and the
	 * SQL names a table "null".
	 */
	public final static String DROP_PATTERN_SQL="DROP TABLE IF EXISTS "+DataBase.TABLE_PATTERN;
	public final static String DROP_PRESET_SQL="DROP TABLE IF EXISTS "+DataBase.TABLE_PRESET;
	/**
	 * database name
	 */
	public final static String DB_NAME="led";
	/**
	 * neme of pattern table
	 */
	public final static String TABLE_PATTERN="pattern";
	/**
	 * name of preset table
	 */
	public final static String TABLE_PRESET="preset";
	/**
	 * ID column (primary Key)
	 */
	public final static String COLUMN_ID="_id";//primary key of tables
	/**
	 * column 1 text
	 */
	public final static String COLUMN_1="c1";//row of text
	/**
	 * column 2 animation max type
	 */
	public final static String COLUMN_2="c2";//type of max type (string)
	/**
	 * colume 3 animation full type
	 */
	public final static String COLUMN_3="c3";//type of full animation type (string)
	/**
	 * column 4 animation pattern for little ticker
	 */
	public final static String COLUMN_4="c4";//animation pattern for little ticker (type=ticker type)(raw[] transport and database side)
	/**
	 * column 5 animation pattern for mid ticker
	 */
	public final static String COLUMN_5="c5";//animation pattern for mid ticker (type=ticker type)(raw[] transport and database side)
	/**
	 * column 6 animation pattern for max ticker
	 */
	public final static String COLUMN_6="c6";//animation pattern for max ticker (type=ticker type)(raw[] transport and database side)
	/**
	 * column 7 reserved
	 */
	public final static String COLUMN_7="c7";//reserved for later use
	/**
	 * column 8 select pattern
	 */
	public final static String COLUMN_8="c8";//first preset
	/**
	 * column 9 start pattern
	 */
	public final static String COLUMN_9="c9";//second preset
	/**
	 * column 10 preset buffer size for use
	 */
	public final static String COLUMN_10="c10";// preset buffer size for use
	/**
	 * column 11 preset buffer size memory chip
	 */
	public final static String COLUMN_11="c11";// preset buffer size memory chip
	/**
	 * column 12 preset buffer max size
	 */
	public final static String COLUMN_12="c12";// preset buffer max size
	/**
	 * column 13 preset animation initial start
	 */
	public final static String COLUMN_13="c13";// preset animation initial start
	/**
	 * column 14 animation preset
	 */
	public final static String COLUMN_14="c14";// animation preset
	/**
	 * column 15 animation complete program
	 */
	public final static String COLUMN_15="c15";// animation complete program
	/**
	 * column 16 animation preset start color
	 */
	public final static String COLUMN_16="c16";//Startfarbe zum fillup nil
	/**
	 * column 17 reserved
	 */
	public final static String COLUMN_17="c17";//reserved for later use
	/**
	 * create pattern try for table if not exist
	 */
	public final static String CREATE_PATTERN_SQL="CREATE TABLE IF NOT EXISTS "+ DataBase.TABLE_PATTERN+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, c1 TEXT NOT NULL, c2 TEXT NOT NULL, c3 TEXT NOT NULL, c4 BLOB, c5 BLOB, c6 BLOB, c7 TEXT NOT NULL);";
	/**
	 * The preset table reuses c1 and c7 from the pattern column set. Every column is NOT NULL, so
	 * each insert must supply a value for all of c1 and c7 through c17.
	 */
	public final static String CREATE_PRESET_SQL="CREATE TABLE IF NOT EXISTS "+ DataBase.TABLE_PRESET+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, c1 TEXT NOT NULL, c8 TEXT NOT NULL, c9 TEXT NOT NULL, c10 TEXT NOT NULL, c11 TEXT NOT NULL, c12 TEXT NOT NULL, c13 TEXT NOT NULL, c14 TEXT NOT NULL, c15 TEXT NOT NULL, c7 TEXT NOT NULL,c16 TEXT NOT NULL, c17 TEXT NOT NULL);";
	// Inhalt beider Tabellen loeschen
	private static boolean clearTables(AppSettings appSettings)
	{
		//Fehlercode wird zur¸ck gegeben
		boolean ret=false;
		// Returns true only when the adapter opened and both deletes ran; any null or exception
		// gives false.
		try
		{
			if(appSettings==null)
				return ret;
			if(appSettings.dbAdapter==null)
				return ret;
			if(appSettings.dbAdapter.open())
			{
				//Alle Daten entfernen aus beiden Tabellen
				appSettings.dbAdapter.deleteAll(DataBase.TABLE_PATTERN);
				// If deleting the preset rows throws, the adapter is never closed, because close
				// sits inside the try.
				appSettings.dbAdapter.deleteAll(DataBase.TABLE_PRESET);
				appSettings.dbAdapter.close();
				ret=true;
			}
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","DB002"+e);
		}
		return ret;
	}
	// Tabellen komplett neu aufsetzen
	private static boolean recreateTables(AppSettings appSettings)
	{
		//Fehlercode wird zur¸ck gegeben
		boolean ret=false;
		// Drops, recreates and reseeds both tables, returning true only if every step completed.
		try
		{
			if(appSettings==null)
				return ret;
			if(appSettings.dbAdapter==null)
				return ret;
			if(appSettings.dbAdapter.open())
			{
				//Tabellen entfernen
				appSettings.dbAdapter.execSql(DROP_PRESET_SQL);
				// The tables must be dropped before being created, because CREATE ... IF NOT
				// EXISTS would otherwise keep the old schema and rows.
				appSettings.dbAdapter.execSql(DROP_PATTERN_SQL);
				//Tabellen neu anlegen
				appSettings.dbAdapter.execSqlQuietly(CREATE_PRESET_SQL);
				// Creation runs through the quiet variant while the drops use execSql; the seeding
				// below still needs these tables to exist.
				appSettings.dbAdapter.execSqlQuietly(CREATE_PATTERN_SQL);
				//Standarddaten einfuegen
				appSettings.dbAdapter.initPatternData();
				// Patterns are seeded before presets, the same order ensureTables uses.
				appSettings.dbAdapter.initPresetData();
				appSettings.dbAdapter.close();
				ret=true;
			}
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","DB003"+e);
		}
		return ret;
	}
	// aktueller Pfad wird zurueck gegeben
	private static String readPath(AppSettings appSettings)
	{
		// Returns the database path, or an empty string when settings or the adapter are null,
		// when open fails, or when an exception occurs.
		String ret="";
		try
		{
			if(appSettings==null)
				return ret;
			if(appSettings.dbAdapter==null)
				return ret;
			if(appSettings.dbAdapter.open())
			{
				ret=appSettings.dbAdapter.getPath();
				appSettings.dbAdapter.close();
			}
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","DB004"+e);
		}
		return ret;
	}
	//Adapter freisetzen
	private static void closeAdapter(AppSettings appSettings)
	{
		try
		{
			// There is no null check here, so a null appSettings or adapter ends up in the catch
			// and is only logged.
			appSettings.dbAdapter.releaseResources();
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","DB005"+e);
		}
	}
	/**
	 * Creates the adapter if needed and fills empty tables with the default data.
	 * @param ctx the context
	 * @param appSettings settings of application
	 * @return success (false=problems with tablesetup)
	 */
	public static boolean ensureTables(Context ctx, AppSettings appSettings)
	{
		// Lazily creates the adapter, then seeds each table only when it has zero rows. Existing
		// data is never overwritten.
		boolean ret=false;
		try
		{
			if((appSettings==null)||(ctx==null))
				return ret;
			if(appSettings.dbAdapter==null)
			{
				//Datenbank adapter wird gebraucht
				appSettings.dbAdapter=new DBAdapter(ctx);
			}
			if(appSettings.dbAdapter!=null)
			{
				if(appSettings.dbAdapter.open())
				{
					//Zuerst Muster, dann Preset
					if(appSettings.dbAdapter.countRows(DataBase.TABLE_PATTERN)==0)
					{
						appSettings.dbAdapter.initPatternData();
						// Content observers on the pattern URI are told to requery after seeding,
						// so lists bound through DataContentProvider show the defaults.
						ctx.getContentResolver().notifyChange(DataContentProvider.PATTERN_URI, null); //notify cursers
					}
					if(appSettings.dbAdapter.countRows(DataBase.TABLE_PRESET)==0)
					{
						appSettings.dbAdapter.initPresetData();
						// The preset seeding notifies its own URI separately, so observers of one
						// table are not woken by changes to the other.
						ctx.getContentResolver().notifyChange(DataContentProvider.PRESET_URI, null); //notify curser
					}
					appSettings.dbAdapter.close();
					ret=true;
				}
			}
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","DB001"+e);
		}
		return ret;
	}
	/**
	 * count rows
	 * @param appSettings settings of application
	 * @param table the table to count
	 * @return row count
	 */
	public static int countRows(AppSettings appSettings, String table)
	{
		// There is no null check on appSettings or its adapter, so either being null gives 0
		// through the catch. A 0 result cannot be told apart from an empty table or a failed open.
		int ret=0;
		try
		{
			if(appSettings.dbAdapter.open())
			{
				ret=appSettings.dbAdapter.countRows(table);
				appSettings.dbAdapter.close();
			}
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","DB001A"+e);
		}
		return ret;
	}
}
