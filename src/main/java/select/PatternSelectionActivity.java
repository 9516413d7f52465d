/*
 * Shows a full-screen landscape list of stored patterns, fed from the pattern content provider
 * through a CursorLoader and sorted numerically by column c7. onCreate must take the shared
 * settings, build the layout and then attach listeners and the adapter, because listView only
 * exists after buildLayout. A tap sends the row id through the shared settings handler and closes
 * the screen. A long press on a row below the first six keeps its id and asks for confirmation,
 * with the reply going to this activity's handler. deleteSelectedPattern removes that row and
 * notifies the provider URI, so the loader can deliver a fresh cursor that replaces the list's
 * data.
 */
package select;

import app.ui.QuestionDialog;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taldeno.basefunctions.BaseFunctions;
import com.taldeno.basefunctions.BaseFunctionsData;
import com.taldeno.brisania.R;
import com.taldeno.brisania.database.DataContentProvider;
import com.taldeno.brisania.database.PatternDataStruct;

import common.AppSettings;
import common.PocketApp;
import brisania.PlainTickerAdapter;

public class PatternSelectionActivity extends FragmentActivity implements
        LoaderManager.LoaderCallbacks,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    public AppSettings  settings        = null;
    public ListView     listView        = null;

    /**
     * Created in setupList and fed cursors by the loader callbacks; null until then.
     */
    public PlainTickerAdapter   adapter         = null;

    /**
     * Id of the row chosen by long press; -1 means none, and deleteSelectedPattern then does
     * nothing.
     */
    private long selectedId                     = -1;
    /**
     * Created with the activity, so it exists before any dialog can post its answer to it.
     */
    public Handler      handler                 = new PatternSelectionHandler(this);


    private void updateCursor(Cursor cursor) {
        try {
            // Hands the new cursor to the adapter; the loader keeps ownership of the old one.
            adapter.swapCursor(cursor);
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "PSA002"+e);
        }
    }

    /**
     * The adapter exists before the loader starts, so data that arrives at once, from a loader
     * that already holds it, reaches the list.
     */
    private void setupList() {
        try {
            adapter = new PlainTickerAdapter(this);
            listView.setAdapter(adapter);
            // Prepare the loader.  Either re-connect with an existing one or start a new one.
            this.getSupportLoaderManager().initLoader(1, null, this);
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "PSA004"+e);
        }
    }

    private void buildLayout() {
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // With a 1000 px wide display this gives 6 px padding, a 980 px wide holder and a 10
            // px margin, of which half (5 px) is used as the bottom margin.
            int padding = (int)((float)BaseFunctionsData.display_width * AppSettings.PADDING_RATIO);

            int w2 = (int)((float)BaseFunctionsData.display_width * AppSettings.SCALE_WIDTH_RATIO);
            int h2 = BaseFunctionsData.display_height;
            int margin
                    = (int)((float)BaseFunctionsData.display_width * AppSettings.MARGIN_RATIO);

            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(w2, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, margin / 2);
            // root
            LinearLayout mainHolder = new LinearLayout(this);

            mainHolder.setOrientation(LinearLayout.VERTICAL);
            mainHolder.setPadding(0, 0, 0, 0);
            // Alpha 0xCC makes the black background partly transparent.
            mainHolder.setBackgroundColor(0xCC000000);
            mainHolder.setGravity(Gravity.CENTER);
            mainHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            LinearLayout holder = new LinearLayout(this);
            holder.setOrientation(LinearLayout.VERTICAL);
            holder.setPadding(padding, padding, padding, padding);
            holder.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lp);
            params.gravity = Gravity.CENTER;
            holder.setLayoutParams(params);

            listView = new ListView(this);

            // One-pixel half-transparent grey divider between rows.
            listView.setDivider(new ColorDrawable(0x50808080));
            listView.setDividerHeight(1);

            holder.addView(listView);
            mainHolder.addView(holder);

            setContentView(mainHolder);

        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "PSA007"+e);
        }
    }

    /**
     * Reads one pattern by id through the provider. If no row matches, an empty PatternDataStruct
     * is returned; any exception, including a null cursor from the query, returns null.
     */
    public static PatternDataStruct loadPattern(String patternId, Context context) {
        PatternDataStruct result = null;
        try {
            Uri singleUri = Uri.withAppendedPath(DataContentProvider.PATTERN_URI, patternId);
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(singleUri, null, null, null, null);
            result = new PatternDataStruct();
            // Columns are copied by name, so a renamed column makes getColumnIndex fail and the
            // whole load return null.
            if (cursor.moveToFirst()) {
                result.text = cursor.getString(cursor.getColumnIndex("_id"));
                result.name = cursor.getString(cursor.getColumnIndex("c1"));
                result.height = cursor.getString(cursor.getColumnIndex("c2"));
                result.width = cursor.getString(cursor.getColumnIndex("c3"));
                result.data19 = cursor.getBlob(cursor.getColumnIndex("c4"));
                result.data29 = cursor.getBlob(cursor.getColumnIndex("c5"));
                result.data39 = cursor.getBlob(cursor.getColumnIndex("c6"));
                result.code = cursor.getString(cursor.getColumnIndex("c7"));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "PSA008"+e);
            result = null;
        }
        return(result);
    }

    private void closeScreen() {
        finish();
    }

    public final void deleteSelectedPattern() {
        try {
            // Opens the adapter, deletes and closes it before notifying, so the reload reads the
            // committed state.
            if (selectedId >= 0) {
                if (settings.dbAdapter.open()) {
                    boolean worked = settings.dbAdapter.deleteRow(1, Long.toString(selectedId));
                    settings.dbAdapter.close();
                    if (worked) {
                        // needed to tell the loader something has changed
                        getContentResolver().notifyChange(DataContentProvider.PATTERN_URI, null);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "PSA001A"+e);
        }
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must run first, because the handlers and the database adapter used later are reached
            // through settings.
            settings = ((PocketApp) getApplication()).getSettings();

            // build layout
            buildLayout();

            // click listener
            listView.setOnItemClickListener(this);
            // Both listeners require listView, which buildLayout creates.
            listView.setOnItemLongClickListener(this);

            // adapter and loader
            setupList();

        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "PSA006"+e);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        CursorLoader result = null;
        try {
            // Only the id, c7 and c1 columns are loaded for the list; the id argument is ignored
            // because this activity starts just loader 1.
            String[] projection = new String[]{"_id", "c7", "c1"};
            Uri contentUri = DataContentProvider.PATTERN_URI;
            // cast to number for numeric ordering
            String _orderBy = "CAST(c7 AS NUMBER) asc";
            result = new CursorLoader(this,
                    contentUri,
                    projection,
                    null,
                    null,
                    _orderBy);
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "PSA001"+e);
        }
        return(result);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        try {
            // The row id is narrowed from long to int for the message.
            BaseFunctions.sendMessageWithWhat("PATTERN_CLICKED", settings.handler, (int)id);
            finish();
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "PSA005"+e);
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        boolean result = true;
        try {
            // Positions 0 to 5 are standard entries and cannot be deleted; returning true still
            // consumes the press so no tap follows.
            if (position < 6) {
                // do nothing with std entries
            } else {
                // Stored because the dialog answer arrives later through handler, where
                // deleteSelectedPattern reads it.
                selectedId = id;
                QuestionDialog qd = new QuestionDialog(this, "Info", getString(R.string.delete_pattern), handler, "DELETE_PATTERN");
                qd.show();
            }
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "PSA005A"+e);
            // Returning false lets the framework treat the press as unhandled.
            result = false;
        }
        return(result);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader was built as a CursorLoader, so the delivered data is a Cursor.
        Cursor cursor = (Cursor) data;
        updateCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        try {
            // Drops the adapter's reference before the loader closes its cursor.
            adapter.swapCursor(null);
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "PSA003"+e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
