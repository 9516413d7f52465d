package com.taldeno.brisania.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/* 
 * Klasse zur Behandlung der Datenbank
 */
/**
 * class to handle SQLLite object for database access
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper
{
	private final Context context;
	/**
	 * Constructor DatabaseOPenHelper
	 * @param context the context
	 */
	DatabaseOpenHelper(Context context)
	{
		// The schema version is 3. Raising it triggers onUpgrade, which only handles the steps
		// 1→2, 1→3 and 2→3.
		super(context, DataBase.DB_NAME, null, 3);
		this.context=context;
	}
	/**
	 * Overridden base oncreate (fired if database is not created)
	 */
	@Override
	public void onCreate(SQLiteDatabase database)
	{
		try
		{
			if(database!=null)
			{
				//Tables creation
				database.execSQL(DataBase.CREATE_PATTERN_SQL);
				database.execSQL(DataBase.CREATE_PRESET_SQL);
			}
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","DBO001"+e);
		}
	}
	/**
	 * Overridden base onupgrade routine
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		try
		{
			// Each branch only adds preset columns with an empty default, so existing rows satisfy
			// NOT NULL. Version pairs not listed here change nothing.
			if(newVersion==2&&oldVersion==1)
			{
				//upgraded version number with only added fields.
				database.execSQL("ALTER TABLE "+DataBase.TABLE_PRESET+" ADD COLUMN "+DataBase.COLUMN_16+" TEXT NOT NULL DEFAULT ''");
			}
			else if(newVersion==3&&oldVersion==1)
			{
				//upgraded version number with only added fields.
				database.execSQL("ALTER TABLE "+DataBase.TABLE_PRESET+" ADD COLUMN "+DataBase.COLUMN_16+" TEXT NOT NULL DEFAULT ''");
				database.execSQL("ALTER TABLE "+DataBase.TABLE_PRESET+" ADD COLUMN "+DataBase.COLUMN_17+" TEXT NOT NULL DEFAULT ''");
			}
			else if(newVersion==3&&oldVersion==2)
			{
				//upgraded version number with only added fields.
				database.execSQL("ALTER TABLE "+DataBase.TABLE_PRESET+" ADD COLUMN "+DataBase.COLUMN_17+" TEXT NOT NULL DEFAULT ''");
			}
		}
		catch(Exception e)
		{
			// A failed ALTER is only logged, so the upgrade still counts as done and the missing
			// column surfaces later on insert.
			Log.e("BRISANIA","DBO002"+e);
		}
	}
}
