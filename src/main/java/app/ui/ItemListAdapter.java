/*
 * Supplies ListView rows from a raw list of ListItem objects, each shown as a TextView built in
 * code. getCount reports the list size. getView reuses the recycled view or creates one with
 * createItemView, then sets the text, color and enabled state from the item at that position.
 * Highlighted items use HIGHLIGHT_COLOR and all others white. bindView holds the same fill-in
 * steps as getView.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldeno.basefunctions.BaseFunctions;
import common.ListItem;

import java.util.ArrayList;

//****************
//**** ItemListAdapter ****
//****************
// Adapter für die Liste im ChoiceDialog
public final class ItemListAdapter extends BaseAdapter
{
	/**
	 * Every row view created by createItemView gets this id.
	 */
	public static final int ITEM_VIEW_ID = 100;
	/**
	 * Opaque ARGB text color for highlighted items.
	 */
	public static final int HIGHLIGHT_COLOR = 0xff33b5e5;

	private Context context = null;
	private ArrayList items = null;

	public ItemListAdapter(Context context, ArrayList items)
	{
		super();

		this.context = context;
		this.items = items;
	}

	public final int getCount()
	{
		try
		{
			// A null list yields 0, so the ListView shows no rows.
			if (items != null) return items.size();
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "MLA001"+e);
		}
		
		return 0;
	}

	public final Object getItem(int position)
	{
		// Always null, so a caller that needs the item must index its own list, as ChoiceDialog
		// does.
		return null;
	}

	public final long getItemId(int position)
	{
		// The id is simply the position, or -1 when there is no list.
		return (items != null) ? position : -1;
	}

	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		try
		{
			View v = convertView;
					
			// A recycled convertView comes from this adapter's own rows, so the TextView casts
			// below hold.
			if (v == null) v = createItemView();
			if (v != null)
			{ 
				try
				{ 
					final int nSize = items.size();
					// An out-of-range position or a null item leaves the view showing whatever it
					// held before.
					if ((nSize > 0) && (position >= 0) && (position < nSize))
					{
						final ListItem item = (ListItem)this.items.get(position);
						if (item != null)
						{
							((TextView)v).setTextColor(item.highlighted ? HIGHLIGHT_COLOR : Color.WHITE);
							((TextView)v).setText(item.text);
							((TextView)v).setEnabled(item.enabled);
						}
					}                                        
				}
				catch(Exception e)
				{
					Log.e("BRISANIA", "MLA003"+e);
				}	             
			}

			// Null is returned only when createItemView fails or an outer exception occurs.
			return v;
		}							
		catch(Exception e)
		{
			Log.e("BRISANIA", "MLA004"+e);
		}        
		
	    return null;
	}

	private View createItemView()
	{
		try
		{
			// Without a context no TextView can be built, so the method returns null.
			if (context != null)
			{
            	final int nPadding = BaseFunctions.scaleToDensityInt(12);
            	final TextView result = new TextView(this.context);
          		result.setId(ITEM_VIEW_ID);
        		result.setPadding(nPadding, nPadding, nPadding, nPadding);
        		final float fFactor = 1.3f;
        		// A 20px default becomes 26px with factor 1.3, or 30px on tablets with factor 1.5.
        		result.setTextSize(TypedValue.COMPLEX_UNIT_PX, result.getTextSize()*(BaseFunctions.isTablet() ? fFactor+0.2f : fFactor));

        		return result; 
			}
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "MLA002"+e);
		}
		
		return null;
	} 

	private void bindView(View view, int position)
	{
		// Same range and null checks as the fill-in block in getView.
		if (view != null)
		{
			try
			{ 
				final int nSize = items.size();
				if ((nSize > 0) && (position >= 0) && (position < nSize))
				{
					final ListItem item = (ListItem)this.items.get(position);
					if (item != null)
					{
						((TextView)view).setTextColor(item.highlighted ? HIGHLIGHT_COLOR : Color.WHITE);
						((TextView)view).setText(item.text);
						((TextView)view).setEnabled(item.enabled);
					}
				}                                        
			}
			catch(Exception e)
			{
				Log.e("BRISANIA", "MLA003"+e);
			}
		}
	} 
}
// class ItemListAdapter
