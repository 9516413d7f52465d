/*
 * Shows a full-screen, landscape list of presets that a cursor loader reads from the content
 * provider, sorted by the numeric value of column c7. Tapping a row sends its id to the
 * application's handler with "PRESET_CLICKED" and closes the screen. A long tap stores the row id
 * and opens a question dialog that is given messageHandler. When that handler receives
 * "DELETE_PRESET_OK" it calls deleteSelected, which removes the row and notifies observers of the
 * preset URI. The static loadPreset reads one full preset row into a PresetDataStruct for any
 * caller with a Context.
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
import com.taldeno.brisania.database.PresetDataStruct;

import common.AppSettings;
import common.PocketApp;
import brisania.ColorTickerAdapter;

public class PresetSelectionActivity extends
		FragmentActivity implements LoaderManager.LoaderCallbacks, 
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{

	// called to load a preset
	public static PresetDataStruct loadPreset(String presetId, Context c)
	{
		// Stays null only if the query or the reads throw; the catch below also forces null.
		PresetDataStruct pds = null;
		
		try
		{
			
			Uri uri = Uri.withAppendedPath(DataContentProvider.PRESET_URI, presetId);
			
			ContentResolver cr = c.getContentResolver();
			
	    	// Queries the single-row URI made by appending presetId to PRESET_URI; a null cursor
	    	// makes moveToFirst throw, which the catch turns into a null result.
	    	Cursor cursor = cr.query(uri, null, null, null, null);
	    		    	
	    	// Created before the row check, so an id with no matching row returns a struct with
	    	// every field unset rather than null.
	    	pds = new PresetDataStruct();
	    	
			if (cursor.moveToFirst())
			{
				pds.id = cursor.getString(cursor.getColumnIndex("_id"));
				pds.presetName = cursor.getString(cursor.getColumnIndex("c1"));
				pds.text = cursor.getString(cursor.getColumnIndex("c8"));
				pds.font = cursor.getString(cursor.getColumnIndex("c9"));
				pds.animation = cursor.getString(cursor.getColumnIndex("c10"));
				pds.animationSpeed = cursor.getString(cursor.getColumnIndex("c11"));
				pds.color = cursor.getString(cursor.getColumnIndex("c12"));
				pds.size = cursor.getString(cursor.getColumnIndex("c13"));
				pds.shape = cursor.getString(cursor.getColumnIndex("c14"));
				pds.brightness = cursor.getString(cursor.getColumnIndex("c15"));
				// presetId comes from c7, the same column the list sorts on.
				pds.presetId = cursor.getString(cursor.getColumnIndex("c7"));
				pds.fontSize = cursor.getString(cursor.getColumnIndex("c16"));
				pds.mirror = cursor.getString(cursor.getColumnIndex("c17"));
			}

			cursor.close();
			
		}
		catch (Exception e)
		{
			Log.e("BRISANIA", "PSA008" + e);
			pds = null;
		}
		
		return pds;
	}

    // references on all currently active controls of the layout
    public AppSettings 			appData 	= null;
	public ListView            	listView 	= null;
	public ColorTickerAdapter  	adapter 	= null;

	/**
	 * -1 means no row has been long-pressed yet; deleteSelected does nothing while this is
	 * negative.
	 */
	private long selectedId = -1L;

	/**********************************************************************************
	 * 
	 * 	Called on activity creation
	 *
	 **********************************************************************************/
			
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);

		try
		{

			// appData must be set here, because the click handlers and deleteSelected use its
			// handler and dbAdapter.
			appData = ((PocketApp)getApplication()).getSettings();

			// Creates listView, so it must run before the listeners below; if it fails, listView
			// stays null and the next line throws into the catch.
			buildLayout();

	        listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
			
			
			// init the list of presets
			initList();
			
		}
		catch (Exception e)
		{
			Log.e("BRISANIA", "PSA006" + e);
		}
			
	}


	/**********************************************************************************
	 *
	 * start the loader and attach the adapter to the list
	 *
     **********************************************************************************/

	private void initList()
	{

		try
		{
			// The adapter is created before initLoader, so results that arrive at once, from a
			// loader that already holds them, reach the list.
			adapter = new ColorTickerAdapter(this);
		        listView.setAdapter(adapter);
	        // initLoader reuses an existing loader with id 2 if there is one, so a recreated
	        // activity gets the same cursor without a new query.
	        getSupportLoaderManager().initLoader(2, null, this);
		}
		catch (Exception e)
		{
			Log.e("BRISANIA", "PSA004" + e);
		}

	}


	/**********************************************************************************
	 *
	 * open Loader
	 *
     **********************************************************************************/
	 
	@Override
	public Loader onCreateLoader(int i, Bundle bundle) {

		CursorLoader cursorLoader = null;

		try
		{
			
			// Only these four columns are loaded for the list.
			String[] projection = new String[] { "_id", "c7", "c1", "c12" };
	        Uri uri = DataContentProvider.PRESET_URI;
	        
	        // The cast makes c7 sort as a number, so a value of 10 comes after 9 instead of
	        // between 1 and 2 as text would.
	        cursorLoader = new CursorLoader(this, uri, projection, null, null,
	                                        "CAST(c7 AS NUMBER) asc");	        
		}
		catch (Exception e)
		{
			Log.e("BRISANIA", "PSA001" + e);
		}

		
		return cursorLoader;		
		
	}


	/**********************************************************************************
	 *
	 * Data are read, put them into the list
	 *
     **********************************************************************************/

	@Override
	public void onLoadFinished(Loader loader, Object o) 
	{
		
		// The loader's result is a Cursor, because onCreateLoader returns a CursorLoader.
		Cursor cursor = (Cursor)o;
				
		fillList(cursor);
		
	}


	private void fillList(Cursor cursor)
	{

		try
		{
			adapter.swapCursor(cursor);
		}
		catch (Exception e)
		{
			Log.e("BRISANIA", "PSA002" + e);
		}

	}


	/**********************************************************************************
	 *
	 * Loader has been closed, remove the references to the cursor from list
	 *
     **********************************************************************************/

	@Override
	public void onLoaderReset(Loader loader) {

		try
		{
			// Dropping the cursor stops the list from reading one the loader is about to close.
			adapter.swapCursor(null);
		}
		catch (Exception e)
		{
			Log.e("BRISANIA", "PSA003" + e);
		}

	}


	/**********************************************************************************
	 *
	 * some preset has been selected
	 *
     **********************************************************************************/

	@Override
	public void onItemClick(AdapterView av, View view, int pos, long id) 
	{
		
		try
		{
			// The long row id is narrowed to int so it fits the message's what field.
			BaseFunctions.sendMessageWithWhat("PRESET_CLICKED", appData.handler, (int)id);
			// Finishes right after sending, so the choice reaches the owner of appData.handler
			// while this screen closes.
			closeScreen();
		}
		catch (Exception e)
		{
			Log.e("BRISANIA", "PSA005" + e);
		}

	}


	/**********************************************************************************
	 *
	 * rebuild and style input layout
	 *
     **********************************************************************************/

	private void buildLayout()
	{

		LinearLayout mainLayout         = null;
        ViewGroup.MarginLayoutParams mlp                = null;
        LinearLayout.LayoutParams layoutParams          = null;

        try
 		{
			
			// Window flags and orientation are set before setContentView, below, builds the views.
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	        // Padding, frame width and margin are all fractions of the display width; for example,
	        // a ratio of 0.02 on a 1920-pixel display would give 38 pixels after truncation.
	        int basePadding = (int)(BaseFunctionsData.display_width * AppSettings.PADDING_RATIO);
	        int frameWidth =  (int)(BaseFunctionsData.display_width * AppSettings.SCALE_WIDTH_RATIO);
	        int baseHeight =  BaseFunctionsData.display_height;

	        int margin = (int)(BaseFunctionsData.display_width * AppSettings.MARGIN_RATIO);

	        // The inner frame is frameWidth wide and fills the height; only its bottom margin is
	        // set, to half of margin.
	        mlp = new ViewGroup.MarginLayoutParams(frameWidth,
						ViewGroup.LayoutParams.MATCH_PARENT); 
	        mlp.setMargins(0, 0, 0, margin/2);

	        mainLayout = new LinearLayout(this);
				
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setPadding(0,0,0,0);
	        // ARGB colour: black with alpha 0xcc, so the screen behind stays partly visible.
	        mainLayout.setBackgroundColor(0xcc000000);
	        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	        LinearLayout.LayoutParams vgl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
	        		LinearLayout.LayoutParams.MATCH_PARENT);
			mainLayout.setLayoutParams(vgl);  
			
	  		LinearLayout innerLayout = new LinearLayout(this);
			innerLayout.setOrientation(LinearLayout.VERTICAL);
			innerLayout.setPadding(basePadding, basePadding, basePadding, basePadding);
			innerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			layoutParams = new LinearLayout.LayoutParams(mlp);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

	    	innerLayout.setLayoutParams(layoutParams);  

	    	listView  = new ListView(this);
	    	// Half-transparent grey divider, one pixel high.
	    	listView.setDivider(new ColorDrawable(0x50808080));
	        listView.setDividerHeight(1);

	    	innerLayout.addView(listView);
	        
			
			
			mainLayout.addView(innerLayout);
	        setContentView(mainLayout);

		}
		catch (Exception e)
		{
			Log.e("BRISANIA", "PSA007" + e);
		}

	}


	/**********************************************************************************
	 *
	 * Long click on preset means request for deleting of the preset
	 *
     **********************************************************************************/

	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view, int index, long id) 
	{
		
		boolean result = false;
		
		try
		{
			
			// Kept until the dialog answers; each long press overwrites it, so only the most
			// recently pressed row can be deleted.
			this.selectedId = id;

			// The dialog is given messageHandler and the tag "DELETE_PRESET";
			// PresetSelectionHandler acts only on "DELETE_PRESET_OK".
			new QuestionDialog(this, 
					"Info", 
					getString(R.string.delete_preset),
				    messageHandler,
				    "DELETE_PRESET").show();
			
			// Returning true consumes the long press, so onItemClick does not also fire and close
			// the screen.
			result = true;
			
		}
		catch (Exception e)
		{
			Log.e("BRISANIA", "PSA005A" + e);
		}
		
		return result;
		
	}

	/**********************************************************************************
	 *
	 * Handler for receiving messages
	 *
     **********************************************************************************/

	public Handler messageHandler = new PresetSelectionHandler(this);


	/**********************************************************************************
	 * 
	 * close the screen
	 * 
	 **********************************************************************************/
	
    private void closeScreen()
    {

        finish();

    }

    
	/**********************************************************************************
	 * 
	 * delete the selected preset
	 * 
	 **********************************************************************************/
	
	public final void deleteSelected()
    {

		try
		{
            // Without a prior long press, selectedId is -1 and nothing is deleted.
            if (this.selectedId >= 0)
			{

				// The row is deleted only if the database opens; otherwise the call returns with
				// nothing changed.
				if (appData.dbAdapter.open()) {

					boolean result = appData.dbAdapter.deleteRow(2, Long.toString(this.selectedId));

					// Closed right after the delete, whether or not it succeeded.
					appData.dbAdapter.close();

					if (result) {
						// Observers of the preset URI are told only when a row was actually
						// removed.
						getContentResolver().notifyChange(DataContentProvider.PRESET_URI, null);

					}

				}

			}
		}
		catch (Exception e)
    {
        Log.e("BRISANIA", "PSA001A" + e);
    }
}




	/**********************************************************************************
	 * 
	 * lifecycle methods
	 * 
	 **********************************************************************************/

	@Override
	protected void onPause()
	{

		// Only defers to the base class; the loader and handler are not touched here.
		super.onPause();

	}


	@Override
	protected void onStop()
	{

		super.onStop();

	}
	
}
