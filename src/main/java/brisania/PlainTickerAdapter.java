/*
 * Supplies list rows for a cursor. newView builds each row through buildRowView as two single-line
 * text views side by side, and bindView writes column c1 into the second view in SECOND_COLOR.
 * Widths and padding scale with the shared display width, which must be set before rows are built.
 * The adapter starts with no cursor and registers a content observer.
 */
package brisania;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldeno.basefunctions.BaseFunctionsData;

/**
 * Cursor adapter that shows column c1 of every row in a fixed text color
 */

public final class PlainTickerAdapter extends CursorAdapter {


	/**
	 * Set by the constructor; buildRowView needs it and returns null without it.
	 */
	private Context context = null;	
    public static final int FIRST_ID=100;    
    public static final int FIRST_COLOR=0xff505050;  
    public static final int SECOND_ID=101;    
    public static final int SECOND_COLOR=0xffaaaaaa;  
	
    public PlainTickerAdapter(Context ctx)
    {
    	super(ctx,null,FLAG_REGISTER_CONTENT_OBSERVER);
    	context = ctx;
    	
    }


    
    private View buildRowView()
    {
       View retView = null;
       try
       {      
	        if (context != null)
	        {
			    // For display width 1080, pad is 16 and pad3 is 5, and the columns below are 108
			    // and 864 pixels wide; a width of 0 makes all of them zero.
			    int pad = (int)(0.015f*BaseFunctionsData.display_width);
			    int pad3 = pad/3; 
			    TextView txt = null; 
		    
			    // Create a layout
		    
			    LinearLayout  rowLayout = new LinearLayout(context);
			    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			    rowLayout.setPadding(0, 0, 0, 0);
		    
			    txt = new TextView(context);
			    txt.setId(FIRST_ID);
			    txt.setTextColor(FIRST_COLOR);
			    // Both views use this size: the first view's default pixel size scaled by the app
			    // zoom factor.
			    float fitemTextSize = txt.getTextSize()*common.AppSettings.ZOOM_FACTOR; 
			    txt.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,fitemTextSize);
			    txt.setTypeface(Typeface.DEFAULT_BOLD);
			    txt.setPadding(pad,pad3,pad,pad3);
			    txt.setSingleLine();
			    txt.setEllipsize(TextUtils.TruncateAt.END);
			    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int)(0.10f*BaseFunctionsData.display_width),LinearLayout.LayoutParams.WRAP_CONTENT);
			    txt.setLayoutParams(lparams);
			    rowLayout.addView(txt);           
			    txt = new TextView(context);
			    txt.setId(SECOND_ID);
			    txt.setTextColor(SECOND_COLOR);
			    txt.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,fitemTextSize);
			    txt.setSingleLine();
			    txt.setEllipsize(TextUtils.TruncateAt.END);
			    lparams = new LinearLayout.LayoutParams((int)(0.80f*BaseFunctionsData.display_width),LinearLayout.LayoutParams.WRAP_CONTENT);
			    txt.setLayoutParams(lparams);
			    rowLayout.addView(txt);
			    retView = rowLayout;
	        }
       }
       catch (Exception ex)
       {
       		Log.e("BRISANIA","PALA001"+ex);
       }
       return retView;
    }


    @Override
    public final void bindView(View rowLayout, Context context, Cursor cursor)
    {
    	try
    	{
    		TextView txt = null;
  	
    		
			// Relies on the SECOND_ID set in buildRowView. Exceptions are caught and logged,
			// leaving the row unchanged.
			txt = (TextView)rowLayout.findViewById(SECOND_ID);  
			txt.setText(cursor.getString(cursor.getColumnIndex("c1")));	    
   
		    
  		    // The color is reapplied on each bind, so every row gets the same color.
  		    txt.setTextColor(SECOND_COLOR);
    	}
    	catch (Exception ex)
    	{
    		Log.e("BRISANIA","PALA002"+ex);
    	}
    }



    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent)
    {
	    return buildRowView();
    }   
}
