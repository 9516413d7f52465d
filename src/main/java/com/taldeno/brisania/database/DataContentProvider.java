/*
 * Serves read-only queries on the pattern and preset tables through content URIs; insert, update
 * and delete change nothing. onCreate builds the DatabaseOpenHelper that query later opens, so
 * query relies on onCreate having run first. The static matcher maps each URI to a table, with or
 * without a row id, for both query and getType. Each returned cursor watches its URI, so the
 * notifyChange calls that DataBase.ensureTables makes after filling empty tables refresh open
 * cursors.
 */
package com.taldeno.brisania.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

/*
 * Klasse zum behandeln der Datenbank Daten
 */
/**
 *class to bind with Content provider list data
 */
public class DataContentProvider extends ContentProvider
{
	private static final String AUTHORITY = "com.taldeno.brisania.database.DataContentProvider";
	public static final Uri PATTERN_URI = Uri.parse("content://" + AUTHORITY + "/"+DataBase.TABLE_PATTERN);
	public static final Uri PRESET_URI = Uri.parse("content://" + AUTHORITY + "/"+DataBase.TABLE_PRESET);
	public static final int MATCH_PATTERN=100;
	public static final int MATCH_PATTERN_ID=101;
	public static final int MATCH_PRESET=102;
	public static final int MATCH_PRESET_ID=103;
	public static final int TYPE_DIR=1;
	public static final int TYPE_ITEM=2;
	/**
	 * Pattern and preset URIs share these two MIME strings, so the type tells a list from a single
	 * row but not which table it comes from.
	 */
	public static final String MIME_TYPE_ITEM="vnd.android.cursor.item/led-pattern";
	public static final String MIME_TYPE_DIR="vnd.android.cursor.dir/led-pattern";
	private static final UriMatcher URI_MATCHER;
	static
	{
		// URIs that match none of the four paths give NO_MATCH, so getType returns null for them.
		URI_MATCHER=new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, DataBase.TABLE_PATTERN, MATCH_PATTERN);
		URI_MATCHER.addURI(AUTHORITY, DataBase.TABLE_PATTERN+"/#", MATCH_PATTERN_ID);
		URI_MATCHER.addURI(AUTHORITY, DataBase.TABLE_PRESET, MATCH_PRESET);
		URI_MATCHER.addURI(AUTHORITY, DataBase.TABLE_PRESET+"/#", MATCH_PRESET_ID);
	}
	//SqlLiteOpenhelper object
	DatabaseOpenHelper openHelper=null;
	/**
	 * Constructor
	 */
	public DataContentProvider()
	{
		super();
	}
	/**
	 * Overridden delete function not really needed
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// Always reports zero deleted rows and leaves the tables unchanged.
		return 0;
	}
	/**
	 * Overridden getType function
	 */
	@Override
	public String getType(Uri uri)
	{
		String ret=null;
		try
		{
			switch(URI_MATCHER.match(uri))
			{
				case MATCH_PATTERN:
					//Tabellenname zon PAttern mit type dir
					ret=DataContentProvider.MIME_TYPE_DIR;
					break;
				case MATCH_PATTERN_ID:
					//Tabellenname zon PAttern mit type item
					ret=DataContentProvider.MIME_TYPE_ITEM;
					break;
				case MATCH_PRESET:
					//Tabellenname zon Preset mit type dir
					ret=DataContentProvider.MIME_TYPE_DIR;
					break;
				case MATCH_PRESET_ID:
					//Tabellenname zon Preset mit type item
					ret=DataContentProvider.MIME_TYPE_ITEM;
					break;
			}
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","DCP003"+e);
		}
		return ret;
	}
	/**
	 * Not used
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// nicht gebraucht
		return null;
	}
	@Override
	public boolean onCreate()
	{
		boolean ret=false;
		try
		{
			//Sql helper object instanziieren
			openHelper=new DatabaseOpenHelper(getContext());
			// True only if building the helper did not throw.
			ret=true;
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","DCP001"+e);
		}
		return ret;
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor ret=null;
		try
		{
			SQLiteQueryBuilder queryBuilder=new SQLiteQueryBuilder();
			switch(URI_MATCHER.match(uri))
			{
				case MATCH_PATTERN:
					queryBuilder.setTables(DataBase.TABLE_PATTERN);
					break;
				case MATCH_PATTERN_ID:
					queryBuilder.setTables(DataBase.TABLE_PATTERN);
					// The id comes from the "#" segment, so it is all digits; for …/pattern/7 the
					// clause is "_id=7", ANDed with any selection the caller passes.
					queryBuilder.appendWhere(DataBase.COLUMN_ID+"="+uri.getLastPathSegment());
					break;
				case MATCH_PRESET:
					queryBuilder.setTables(DataBase.TABLE_PRESET);
					break;
				case MATCH_PRESET_ID:
					queryBuilder.setTables(DataBase.TABLE_PRESET);
					queryBuilder.appendWhere(DataBase.COLUMN_ID+"="+uri.getLastPathSegment());
					break;
			}
			// Getting the writable database runs the helper's onCreate or onUpgrade the first time
			// the database is opened.
			ret=queryBuilder.query(openHelper.getWritableDatabase(),projection,selection,selectionArgs,null,null,sortOrder);
			ret.setNotificationUri(getContext().getContentResolver(), uri);
		}
		catch(Exception e)
		{
			Log.e("BRISANIA","DCP002"+e);
			// Any failure, including a call before onCreate has set the helper, returns a null
			// cursor instead of throwing.
			ret=null;
		}
		return ret;
	}
	/**
	 * Not used
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// Nicht gebraucht
		return 0;
	}
}
