/*
 * Asks for a line of text, prefilled with an initial value, and returns it through a shared
 * AppSettings object. On OK the trimmed text is stored in lastText and then "TEXT_INPUT_DIALOG_OK"
 * is sent to the Handler. On Cancel only "TEXT_INPUT_DIALOG_CANCEL" is sent. Both messages carry
 * the value 0, so the handler must read lastText after the OK message to get the result.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldeno.basefunctions.BaseFunctions;
import com.taldeno.brisania.R;
import common.AppSettings;

//*******************
//**** TextInputDialog ****
//*******************
// Klasse fuer den Dialog zur Texteingabe
public final class TextInputDialog extends Dialog implements View.OnClickListener
{
	private Context context;
	private Handler handler;
	private String initialText;
	private String title;

	private EditText inputField;
	/**
	 * Receives the entered text in lastText; this object is shared with whoever handles the OK
	 * message.
	 */
	private AppSettings callbackTarget;
	private Button okButton, cancelButton, extraButton;
		
	public TextInputDialog(Context context, Handler handler, AppSettings callbackTarget, String initialText, String title)
	{ 
		super(context);
		try
		{
			this.context = context;
			this.handler = handler;
			this.initialText = initialText;
			this.title = title;
			this.callbackTarget = callbackTarget;
			// Keeps the soft keyboard hidden when the dialog first appears; it is set on the
			// window before the dialog is shown.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "TID001"+e);
		}
	}
	
	@Override
	public final void onClick(View v) 
	{
		try
		{
			// Every view other than the Cancel button counts as OK.
			if (v == cancelButton)
			{
				BaseFunctions.sendMessageWithWhat("TEXT_INPUT_DIALOG_CANCEL", handler, 0); 
				this.dismiss();
			}
			else
			{
				String sText = this.inputField.getText().toString();
				// Trimming turns "  abc " into "abc", and blank input becomes an empty string. The
				// text is stored before the message is sent, so the handler sees the new value.
				this.callbackTarget.lastText = sText.trim();
				             
				BaseFunctions.sendMessageWithWhat("TEXT_INPUT_DIALOG_OK", handler, 0);
				this.dismiss();
			}
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "TID003"+e);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
		
			this.setContentView(R.layout.text_input_dlg);
			this.setTitle(this.title);
			
			inputField = (EditText)this.findViewById(R.id.text_id);
			// A 20px input text becomes 26px on tablets or 22px otherwise.
			inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputField.getTextSize()*(BaseFunctions.isTablet() ? 1.3f : 1.1f));
		 	// With a null initial text the field keeps its layout content.
		 	if (this.initialText != null) inputField.setText(this.initialText);
		 	
		 	 // Layout fuer Versionen vor HoneyComb
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
		    	final LinearLayout layout = (LinearLayout)this.findViewById(R.id.mainlayout_id);
		    	layout.setBackgroundColor(0xffeeeeee);	    	
		    	((TextView)this.findViewById(R.id.label_id)).setTextColor(0xff909090);
		    	// Before Honeycomb the background, label and input colors are set by hand.
		    	inputField.setTextColor(0xff202020);
		    }
			
			okButton = (Button)this.findViewById(R.id.btn_ok_id);
			okButton.setOnClickListener(this);
			cancelButton = (Button)this.findViewById(R.id.btn_cancel_id);
			cancelButton.setOnClickListener(this);
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "TID002"+e);
		}
	}
}
// class TextInputDialog
