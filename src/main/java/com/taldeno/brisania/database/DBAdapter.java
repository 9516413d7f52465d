/*
 * Stores pattern and preset rows in a SQLite database and seeds both tables with starter rows.
 * Callers call open() first; the insert, delete, count and SQL methods then use database and
 * return false or zero while it is null, and close() drops it when the open count reaches zero.
 * Inserts run a DataStruct through fillValues, which copies its fields into the shared values
 * under c-numbered columns picked by the struct's class. They then write those values to the table
 * for the id (1 pattern, 2 preset). Most methods catch every exception, log a DBA code and return
 * false, zero or an empty string.
 */
package com.taldeno.brisania.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.taldeno.basefunctions.BaseFunctions;
import com.taldeno.brisania.R;

import common.AppSettings;

/** Adapter object to deal with the SQLite database. */
public class DBAdapter {

    //~--- static fields --------------------------------------------------------

    // Constants
    private static final String[] idColumns = new String[]{"_id"};

    //~--- fields ---------------------------------------------------------------

    // Context from calling class
    private Context context = null;

    //Database helper instance for opening/creating the database
    private DatabaseOpenHelper dbHelper = null;

    // Database instance
    public SQLiteDatabase database = null;
    /**
     * Holds the row id from the latest insert that reached the database: insertOrThrow's result,
     * or -1 if that call threw. It is 0 before any such insert.
     */
    public long lastRowId = 0;

    //Content values for inserting and updating
    private ContentValues values = null;

    // Number of open() calls not yet matched by close()
    private int openCount = 0;

    //~--- constructors ---------------------------------------------------------

    /** Constructor
     *
     * @param _context The context from the calling class
     */
    public DBAdapter(Context _context) {
        try {
            this.context = _context;
            // If creating the helper throws, dbHelper stays null. open() and close() then return
            // false, and every table method finds database null.
            this.dbHelper = new DatabaseOpenHelper(this.context);
        } catch (Exception e) {
            Log.e("BRISANIA", "DBA001" + e);
        }
    }

    //~--- methods --------------------------------------------------------------

    private static String tableNameFor(int tableId) {
        // Maps the numeric table ids to table names: 1 is pattern, 2 is preset. Any other id
        // yields null, which deleteRow and insertValues treat as failure.
        switch (tableId) {
            case 1 : return "pattern";
            case 2 : return "preset";
            default : return null;
        }
    }

    /**
     * Follows the same flow as insertStruct, but rewrites the row whose _id equals rowId with the
     * freshly filled values. It returns false for a table id other than 1 or 2, when filling
     * fails, or when no row matches.
     */
    private boolean updateStruct(int tableId, String rowId, DataStruct aDataStruct){
        boolean _updated = false;
        try {
            if (this.fillValues(aDataStruct)) {
                switch (tableId) {
                    case 1: _updated = this.updateRowById(DBAdapter.tableNameFor(tableId),rowId); break;
                    case 2: _updated = this.updateRowById(DBAdapter.tableNameFor(tableId),rowId); break;
                }
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA012" + e);
        }
        return _updated;
    }


    /**
     * Opens only when a helper exists and no database is held yet, so a second call while open
     * returns false and leaves openCount unchanged. A negative count is reset to 0 before it is
     * raised.
     */
    public final boolean open() {
        boolean _opened = false;
        try {
            if ((this.dbHelper != null) && (this.database == null)) {
                //count up opened databases
                if (this.openCount < 0) this.openCount = 0;
                this.openCount = this.openCount + 1;
                this.database = this.dbHelper.getWritableDatabase();
                if (this.database != null) {
                    _opened = true;
                }
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA002" + e);
        }
        return _opened;
    }

    /**
     * Clears the shared values, then copies the struct's fields into them under column names
     * chosen by its runtime class name. Patterns use c1 to c7; presets use c1, c7 and c8 to c17,
     * so name and id share c1 and c7 across both kinds. For any other struct type the values are
     * left empty and false is returned; for null they are left untouched.
     */
    private boolean fillValues(DataStruct aDataStruct) {
        boolean _filled = false;
        try {
            if (aDataStruct != null && this.resetValues()) {
                String struct_name = aDataStruct.getClass().getName();
                if (BaseFunctions.containsText(struct_name,"PatternDataStruct")) {
                    PatternDataStruct patternStruct = (PatternDataStruct)aDataStruct;
                    // **
                    this.values.put("c1", patternStruct.name);
                    // For example, the SQUARE row from initPatternData fills c1 with SQUARE, c2
                    // with 39, c3 with 67 and c7 with 1, while c4 to c6 come from data fields it
                    // never set.
                    this.values.put("c2", patternStruct.height);
                    this.values.put("c3", patternStruct.width);
                    this.values.put("c4", patternStruct.data19);
                    this.values.put("c5", patternStruct.data29);
                    this.values.put("c6", patternStruct.data39);
                    this.values.put("c7", patternStruct.code);
                    // **
                    _filled = true;
                } else if (BaseFunctions.containsText(struct_name,"PresetDataStruct")) {
                    PresetDataStruct presetStruct = (PresetDataStruct)aDataStruct;
                    // **
                    this.values.put("c1", presetStruct.presetName);
                    this.values.put("c8", presetStruct.text);
                    this.values.put("c9", presetStruct.font);
                    this.values.put("c10", presetStruct.animation);
                    this.values.put("c11", presetStruct.animationSpeed);
                    this.values.put("c12", presetStruct.color);
                    this.values.put("c13", presetStruct.size);
                    this.values.put("c14", presetStruct.shape);
                    this.values.put("c15", presetStruct.brightness);
                    this.values.put("c7", presetStruct.presetId);
                    this.values.put("c16", presetStruct.fontSize);
                    this.values.put("c17", presetStruct.mirror);
                    // **
                    _filled = true;
                }
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA010" + e);
        }
        return _filled;
    }

    /**
     * Fills the shared values from the struct and inserts them into table 1 or 2; the table comes
     * only from tableId and the columns only from the struct's class. Any other table id gives
     * false with no insert. On success lastRowId holds the new row id.
     */
    public final boolean insertStruct(int tableId, DataStruct aDataStruct) {
        boolean _inserted = false;
        try {
            if (this.fillValues(aDataStruct)) {
                switch (tableId) {
                    case 1: _inserted = this.insertValues(DBAdapter.tableNameFor(tableId)); break;
                    case 2: _inserted = this.insertValues(DBAdapter.tableNameFor(tableId)); break;
                }
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA011" + e);
        }
        return _inserted;
    }

    /**
     * Applies the values last filled by fillValues to rows whose _id equals aRowId. It returns
     * true only when at least one row changed, so an unknown id gives false.
     */
    private boolean updateRowById(String aTablename, String aRowId) {
        boolean _updated = false;
        try {
            if (this.database != null && this.values != null && aTablename != null) {
                if (this.database.update(aTablename, this.values, "_id=?", new String [] { aRowId }) > 0) {
                    // Update was successful
                    _updated = true;
                }
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA007" + e);
        }
        return _updated;
    }

    /**
     * Sets one column on the row with the given _id using its own ContentValues, so the shared
     * values filled for inserts are left as they were. Every argument must be non-null, or nothing
     * is written.
     */
    private boolean updateColumn(String aTablename, String aColName, String aValue, String aRowId) {
        boolean _updated = false;
        try {
            if (this.database != null && aTablename != null && aColName != null && aValue != null && aRowId != null) {
                ContentValues _values = new ContentValues();
                _values.put(aColName, aValue);
                if (this.database.update(aTablename,_values,"_id=?",new String [] { aRowId }) > 0) {
                    _updated = true;
                }
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA016" + e);
        }
        return _updated;
    }

    private boolean insertValues(String aTablename) {
        boolean _created = false;
        try {
            if (this.database != null && this.values != null && aTablename != null) {
                // Set to -1 first so that, if insertOrThrow throws, lastRowId does not keep the
                // previous insert's id.
                lastRowId = -1;
                lastRowId = this.database.insertOrThrow(aTablename,null,this.values);
                //If the row was created
                if (lastRowId > 0) {
                    _created = true;
                }
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA006" + e);
        }
        return _created;
    }

    /**
     * Deletes by _id from the table for tableId. It returns false when the id maps to no table,
     * when aRowId is null, or when no row matched.
     */
    public final boolean deleteRow(int tableId, String aRowId) {
        boolean _deleted = false;
        try {
            if (this.database != null && aRowId != null) {
                String tableName = DBAdapter.tableNameFor(tableId);
                if (tableName != null) {
                    if (this.database.delete(tableName, "_id=?", new String [] { aRowId }) > 0) {
                        _deleted = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA013" + e);
        }
        return _deleted;
    }

    /**
     * Creates the shared values on first use and empties them on every call, so fields from an
     * earlier struct never leak into the next insert or update.
     */
    private boolean resetValues() {
        boolean _reset = false;
        try {
            if (this.values == null) this.values = new ContentValues();
            if (this.values != null) {
                this.values.clear();
                _reset = true;
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA009" + e);
        }
        return _reset;
    }

    /** Delete all entries in aTablename.
     *
     * @param aTablename table to clear
     * @return true if at least one row was deleted
     */
    public final boolean deleteAll(String aTablename) {
        // Unlike deleteRow, this takes a table name rather than a numeric id, so any table can be
        // cleared. An already empty table returns false because no row was deleted.
        boolean _deleted = false;
        try {
            if (this.database != null && aTablename != null) {
                if (this.database.delete(aTablename, null, null) > 0) {
                    _deleted = true;
                }
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA008" + e);
        }
        return _deleted;
    }

    /**
     * Lowers openCount, clamped at 0, and only when it reaches 0 closes the helper and drops
     * database. It returns true whenever a helper exists, even if the database stays open.
     * Example: open() sets the count to 1, and the next close() takes it to 0 and closes.
     */
    public final boolean close() {
        boolean _closed = false;
        try {
            if (this.dbHelper != null) {
                //Count down
                this.openCount = this.openCount - 1;
                //Check
                if (this.openCount < 0) this.openCount = 0;
                if (this.openCount == 0) {
                    this.dbHelper.close();
                    this.database = null;
                }
                _closed = true;
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA003" + e);
        }
        return _closed;
    }

    /** Release SQLite memory and close the database regardless of the open count. */
    public final void releaseResources() {
        try {
            // SQLiteDatabase.releaseMemory is static and asks SQLite to free memory it can spare.
            // Any failure here is ignored so that the close below still runs.
            if (this.database != null) SQLiteDatabase.releaseMemory();
        } catch (Exception e) {}
        try {
            // Zeroing the count first makes close() go to -1, clamp back to 0 and close the helper
            // whatever the count was; a count of 3, for example, still closes at once.
            this.openCount = 0;
            this.close();
        } catch (Exception e) {
            Log.e("BRISANIA","DBA004" + e);
        }
    }

    private static void noOpFirst() {}

    private static void noOpSecond() {}

    public final int countRows(String aTablename) {
        int _retVal = 0;
        try {
            if (this.database == null) {
                _retVal = 0;
            } else if (aTablename == null) {
                _retVal = 0;
            } else {
                // Runs a distinct query over the _id column only and takes the cursor's row count,
                // so the result is the number of distinct _id values. The cursor is closed before
                // returning.
                Cursor _cursor = this.database.query(true,aTablename,DBAdapter.idColumns,null,null,null,null,null,null);
                if (_cursor == null) {
                    _retVal = 0;
                } else {
                    _retVal = _cursor.getCount();
                    _cursor.close();
                    if (_retVal < 0) _retVal = 0;
                }
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA014" + e);
            _retVal = 0;
        }
        return _retVal;
    }

    /**
     * Returns the database file path while open, or an empty string when closed or on error.
     */
    public final String getPath() {
        String _path = "";
        try {
            _path = (this.database == null ? "" : this.database.getPath());
        } catch (Exception e) {
            Log.e("BRISANIA","DBA005" + e);
        }
        return _path;
    }

    /**
     * Runs one statement with execSQL, which returns no rows, so it suits statements such as
     * CREATE, INSERT or DELETE rather than queries. True means the statement ran without throwing;
     * false means there was no database or an error, which is logged.
     */
    public final boolean execSql(String sql) {
        boolean _executed = false;
        try {
            if (database != null) {
                database.execSQL(sql);
                _executed = true;
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA017" + e);
        }
        return _executed;
    }

    /**
     * Does the same as execSql; the two differ only in the code logged on failure, DBA018 here.
     */
    public final boolean execSqlQuietly(String sql) {
        boolean _executed = false;
        try {
            if (database != null) {
                database.execSQL(sql);
                _executed = true;
            }
        } catch (Exception e) {
            Log.e("BRISANIA","DBA018" + e);
        }
        return _executed;
    }

    /** Insert some sample patterns to start with.
     *
     * @return true on success
     */
    public final boolean initPatternData() {
        // Stays true unless something outside insertStruct throws, because the result of each
        // insertStruct is not checked. open() must have been called, or every insert is skipped
        // and the method still returns true.
        boolean _initData = true;
        try {
            PatternDataStruct pattern = new PatternDataStruct();

            // ** data for "pattern" table
            pattern.name = "SQUARE";
            // One struct is reused, so fields not reassigned carry over: the height and width
            // stay "39" and "67" for every row, and the data fields stay unset for the first
            // three rows.
            pattern.code = "1";
            pattern.height = "39";
            pattern.width = "67";
            this.insertStruct(1,pattern);
            //
            pattern.name = "CIRCLE";
            pattern.code = "2";
            this.insertStruct(1,pattern);
            //
            pattern.name = "CLOCK";
            pattern.code = "3";
            this.insertStruct(1,pattern);
            //
            pattern.name = "HEART";
            pattern.code = "4";
            pattern.data19 = StaticData.PATTERN_DATA_3;
            pattern.data29 = StaticData.PATTERN_DATA_2;
            pattern.data39 = StaticData.PATTERN_DATA_1;
            this.insertStruct(1,pattern);
            //
            pattern.name = "ARROW";
            pattern.code = "5";
            pattern.data19 = StaticData.PATTERN_DATA_4;
            pattern.data29 = StaticData.PATTERN_DATA_5;
            pattern.data39 = StaticData.PATTERN_DATA_6;
            this.insertStruct(1,pattern);
            //
            pattern.name = "SMILEY";
            pattern.code = "6";
            pattern.data19 = StaticData.PATTERN_DATA_9;
            pattern.data29 = StaticData.PATTERN_DATA_8;
            pattern.data39 = StaticData.PATTERN_DATA_7;
            this.insertStruct(1,pattern);
            // **
        } catch (Exception e) {
            Log.e("BRISANIA","DBA019" + e);
            _initData = false;
        }
        return _initData;
    }

    /** Insert some sample presets and store the last one as the user settings.
     *
     * @return true on success
     */
    public final boolean initPresetData() {
        // As in initPatternData, insert results are ignored, so true only means nothing here
        // threw. The database must be open for the rows to be written, while the settings below
        // are written either way.
        boolean _initData;
        try {
            _initData = true;
            // Both sizes are looked up once from AppSettings with the keys 1 and 2 and reused
            // below: rows 1 to 3 and 5 to 9 get the small size, and row 4 the large one.
            String _small_size = AppSettings.getLedSizeValue(this.context, 1);
            String _large_size = AppSettings.getLedSizeValue(this.context, 2);
            // One struct is reused for all nine rows, so any field not reassigned carries over.
            // Shape QUAD, brightness 1, font size MAX and mirror NORMAL are set only in the first
            // row and apply to every row, and row 4 keeps the Oswald-Bold.ttf font from row 3.
            PresetDataStruct preset = new PresetDataStruct();

            // ** data for "preset" table
            preset.presetName = "Square (blinking)";
            preset.presetId = "1";
            preset.text = AppSettings.patternKeyFromInt(1);
            preset.font = "DEFAULT";
            preset.animation = "STILL_BLINK";
            preset.animationSpeed = "90";
            preset.color = "RED";
            preset.size = _small_size;
            preset.shape = "QUAD";
            preset.brightness = "1";
            preset.fontSize = "MAX";
            preset.mirror = "NORMAL";
            this.insertStruct(2,preset);
            //
            preset.presetName = "STOP (blinking)";
            preset.presetId = "2";
            preset.text = "STOP";
            preset.font = "Oswald-Bold.ttf";
            preset.animation = "STILL_BLINK";
            preset.animationSpeed = "90";
            preset.color = "WHITE";
            this.insertStruct(2,preset);
            //
            preset.presetName = "CLOCK (still)";
            preset.presetId = "3";
            preset.text = AppSettings.patternKeyFromInt(3);
            preset.font = "Oswald-Bold.ttf";
            preset.animation = "STILL";
            preset.animationSpeed = "100";
            preset.color = "BLUE";
            this.insertStruct(2,preset);
            //
            preset.presetName = "SMILEY (blinking)";
            preset.presetId = "4";
            preset.text = AppSettings.patternKeyFromInt(6);
            preset.size = _large_size;
            preset.animation = "STILL_BLINK";
            preset.animationSpeed = "90";
            preset.color = "YELLOW";
            this.insertStruct(2,preset);
            //
            preset.presetName = "LED Ticker App (wobble)";
            preset.presetId = "5";
            preset.text = "LED Ticker App\n acmesoft";
            preset.size = _small_size;
            preset.font = "BOLD";
            preset.animation = "WOBBLE";
            preset.animationSpeed = "100";
            preset.color = "GREEN";
            this.insertStruct(2,preset);
            //
            preset.presetName = this.context.getString(R.string.quote) + " - Lao Tzu (scrolling)";
            preset.presetId = "6";
            preset.text = this.context.getString(R.string.quote_1);
            preset.animation = "TICKER_RL";
            preset.color = "WHITE";
            preset.font = "Lemon-Regular.ttf";
            this.insertStruct(2,preset);
            //
            preset.presetName = this.context.getString(R.string.quote) + " - Gandhi (scrolling)";
            preset.presetId = "7";
            preset.color = "RED";
            preset.font = "Kavoon-Regular.ttf";
            preset.text = this.context.getString(R.string.quote_2);
            this.insertStruct(2,preset);
            //
            preset.presetName = this.context.getString(R.string.quote) + " - Einstein (scrolling)";
            preset.presetId = "8";
            preset.color = "GREEN";
            preset.font = "Oswald-Bold.ttf";
            preset.text = this.context.getString(R.string.quote_3);
            this.insertStruct(2,preset);
            //
            preset.presetName = "Best app ticker ... (scrolling)";
            preset.presetId = "9";
            preset.text = "The best ticker app for Android - have fun !";
            preset.font = "Oswald-Bold.ttf";
            preset.color = "YELLOW";
            this.insertStruct(2,preset);
            // **

            // ** write data to user settings
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            editor.putString("led_text", preset.text);
            editor.putString("led_size", preset.size);
            editor.putString("led_color", preset.color);
            editor.putString("led_shape", preset.shape);
            editor.putString("animation", preset.animation);
            editor.putString("font", preset.font);
            // Stored as a boolean that is true only when brightness is the string 1, which every
            // seeded row shares.
            editor.putBoolean("led_brightness", (preset.brightness.equals("1") ? true : false));
            editor.putString("animation_speed", preset.animationSpeed);
            editor.putString("fontsize", preset.fontSize);
            editor.putString("mirror", preset.mirror);
            // commit writes the settings synchronously and returns whether it succeeded, but that
            // result is not checked, so a failed write still leaves the method returning true.
            editor.commit();
        } catch (Exception e) {
            Log.e("BRISANIA","DBA020" + e);
            _initData = false;
        }
        return _initData;
    }
}
