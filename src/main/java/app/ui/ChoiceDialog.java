/*
 * Shows a list of ListItem entries in a ListView built in code and reports the chosen item's value
 * to a Handler under a key given by the caller. The constructor only stores the title, handler,
 * key and list. onCreate builds the layout and hands the same list to an ItemListAdapter.
 * onItemClick reads the clicked position from that list, sends the value only for enabled items,
 * and then dismisses. The list is shared by reference between the dialog and the adapter, so rows
 * and click positions always refer to the same elements.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taldeno.basefunctions.BaseFunctions;
import common.ListItem;

import java.util.ArrayList;

//********************
//**** ChoiceDialog ****
//********************
// Dialog fuer die Auswahl eines Eintrags aus einer Liste
public final class ChoiceDialog extends Dialog implements AdapterView.OnItemClickListener
{
	private Context context;
	private Handler handler;
	private String title;
	/**
	 * Raw list whose elements must be ListItem objects, because both this dialog and the adapter
	 * cast them.
	 */
	private ArrayList items = null;
	/**
	 * Passed to sendMessageWithWhat as the message key, so the handler can tell which choice
	 * answered.
	 */
	private String resultKey = "";

	public ChoiceDialog(Context context, Handler handler, String title, String key, ArrayList items)
	{ 
		super(context);

		this.context = context;
		this.title = title;
		this.handler = handler;
		this.items = items;
		this.resultKey = key;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) 
	{
		try
		{
			try
			{ 
				// A wrong element type or a bad position throws here. The inner catch swallows it
				// so the dialog is still dismissed below.
				final ListItem item = (ListItem)this.items.get(position);
				// A disabled item sends nothing but still closes the dialog.
				if (item.enabled) BaseFunctions.sendMessageWithWhat(resultKey, handler, item.value);		                                   			                                    
			}
			catch(Exception e){}
			
			this.dismiss();
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "DLSD002"+e);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
		
			this.setTitle(this.title);
			
			// Both sizes go through density scaling, so 12 and 4 are density-independent amounts
			// and not raw pixels.
			final int padding2 = BaseFunctions.scaleToDensityInt(12);
			final int padding = BaseFunctions.scaleToDensityInt(4);
			
			LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			par1.setMargins(0, 0, 0, 0);
			LinearLayout.LayoutParams par2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			par2.setMargins(padding, padding, padding, padding);
			
		    final LinearLayout layout = new LinearLayout(this.context);
		    layout.setOrientation(LinearLayout.VERTICAL);
		    layout.setGravity(Gravity.NO_GRAVITY);
		    // The 12-unit padding surrounds the list inside the dialog.
		    layout.setPadding(padding2, padding2, padding2, padding2);
		    layout.setLayoutParams(par1);

		    final ListView lview = new ListView(this.context);
		    // The adapter reads the same list that onItemClick indexes, so a click position maps
		    // directly to its element.
		    lview.setAdapter(new ItemListAdapter(this.context, items));
			lview.setOnItemClickListener(this);
		    layout.addView(lview);
		    
		    // Before Honeycomb a light grey background is set by hand.
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) layout.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));

		    // The content view is set only after the list is fully built. If an earlier step
		    // throws, the dialog shows no content.
		    this.setContentView(layout);
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "DLSD001"+e);
		}
	}
}
// class ChoiceDialog
