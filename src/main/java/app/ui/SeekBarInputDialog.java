/*
 * Lets the user pick a percentage from 0 to 100 with a seek bar, starting from the stored
 * "animation_speed" preference. On OK it sends the chosen progress to a Handler under
 * "SEEKBAR_INPUT_DIALOG_OK". onCreate reads the preference and sets up the bar and label.
 * onProgressChanged keeps the label in step while the user drags, and onClick reads the bar's
 * current progress. The dialog never writes the preference itself; it only sends the value.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taldeno.basefunctions.BaseFunctions;
import com.taldeno.brisania.R;

//******************************
//**** SeekBarInputDialog ****
//******************************
// Klasse fuer den Dialog zur Eingabe der Laufgeschw. mit einem Seekbar
public final class SeekBarInputDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener 
{
	private Context context;
	/**
	 * Receives the OK message carrying the chosen percentage.
	 */
	private Handler handler;
	
	private SeekBar seekBar;
	private Button okButton;
	private TextView valueText;
		
	public SeekBarInputDialog(Context context, Handler handler)
	{ 
		super(context);
		try
		{
			this.context = context;
			this.handler = handler;
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "SBID001"+e);
		}
	}
	
	@Override
	public final void onClick(View v) 
	{
		try
		{
			// The bar position is the message value. If onCreate failed before seekBar was set,
			// this throws and is only logged, and the dialog stays open.
			BaseFunctions.sendMessageWithWhat("SEEKBAR_INPUT_DIALOG_OK", handler, seekBar.getProgress());
			this.dismiss();
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "SBID004"+e);
		}
	}
	
	@Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		try
		{
            // Only user drags update the label; onCreate writes the initial label text itself.
            if (fromUser) 
            {
            	valueText.setText(progress+"%");
            }
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "SBID002"+e);
		}
    }
	
	// Nicht benutzt, aber muss trotzdem angegeben werden
	@Override public final void onStartTrackingTouch(SeekBar seekBar) {}
	/**
	 * Both tracking callbacks are required by the listener interface and do nothing here.
	 */
	@Override public final void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
		
			this.setContentView(R.layout.seekbar_input_dlg);
			this.setTitle(R.string.setting_speed_title);
					
			 // Layout fuer Versionen vor HoneyComb
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
		    	final LinearLayout layout = (LinearLayout)this.findViewById(R.id.mainlayout_id);
		    	layout.setBackgroundColor(0xffeeeeee);
		    }
					
			okButton = (Button)this.findViewById(R.id.btn_ok_id);
			okButton.setOnClickListener(this);
			
			// Seekbar
			seekBar = (SeekBar)this.findViewById(R.id.seekbar_id);			
			// A range of 0 to 100 matches the percent label.
			seekBar.setMax(100);							
			// Gespeicherte Geschwindigkeit einstellen
			final String sSpeed = BaseFunctions.getStringPreference("animation_speed", "100", context);
			// A non-numeric stored value throws here and jumps to the outer catch, leaving the bar
			// without a listener and the label unset.
			final int nSpeed = Integer.parseInt(sSpeed);
			seekBar.setProgress(nSpeed);			
			// The listener is attached after the initial setProgress, so setting the stored value
			// does not trigger it.
			seekBar.setOnSeekBarChangeListener(this);
			
			// TextView
			valueText = (TextView)this.findViewById(R.id.value);
			valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueText.getTextSize()*(BaseFunctions.isTablet() ? 1.8f : 1.5f));
			// The label shows the stored string as it is, so "100" appears as "100%".
			valueText.setText(sSpeed+"%");
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "SBID003"+e);
		}
	}
}
// class SeekBarInputDialog
