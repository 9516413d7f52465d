/*
 * Asks a question with OK and Cancel buttons and reports the answer to a Handler as a message
 * keyed by the caller's prefix plus "_OK" or "_CANCEL". The public constructor takes the title and
 * message as strings, and the private one takes them as resource ids; onCreate applies whichever
 * form is set. The button fields are assigned in onCreate, and onClick compares against them, so
 * it relies on onCreate having run.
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
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldeno.basefunctions.BaseFunctions;
import com.taldeno.brisania.R;

//**********************
//**** QuestionDialog ****
//**********************
// Dialog fuer das Fragendialogfenster (OK & CANCEL)
public final class QuestionDialog extends Dialog implements View.OnClickListener
{
	private Context context;
	private String keyPrefix = "";
	private Handler handler;
	private String title = null;
	private String message = null;
	/**
	 * -1 marks "no resource"; onCreate applies an id only when it is 0 or greater.
	 */
	private int titleResId = -1;
	private int messageResId = -1;
	
	/**
	 * Set in onCreate; onClick uses okButton to tell the two answers apart.
	 */
	private Button okButton, cancelButton;
	
	private QuestionDialog(Context context, int titleResId, int messageResId, Handler handler, String keyPrefix)
	{ 
		super(context);
            
		this.context = context;
		this.titleResId = titleResId;
		this.messageResId = messageResId;
		this.handler = handler;
		this.keyPrefix = keyPrefix;
	}
	
	public QuestionDialog(Context context, String title, String message, Handler handler, String keyPrefix)
	{ 
		super(context);
		
		this.context = context;
		this.title = title;
		this.message = message;
		this.handler = handler;
		this.keyPrefix = keyPrefix;
	}
	
	@Override
	public final void onClick(View v) 
	{
		try
		{
			// Any view other than okButton counts as cancel. For a prefix "X" the key is "X_OK" or
			// "X_CANCEL", and the value is always 0.
			BaseFunctions.sendMessageWithWhat((v == okButton) ? (this.keyPrefix+"_OK") : (this.keyPrefix+"_CANCEL"), handler, 0); 
			this.dismiss();
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "QD002"+e);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);

			// A window feature must be requested before setContentView, and its drawable can only
			// be set afterwards, which fixes the order of these three calls.
			this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
				
			this.setContentView(R.layout.question_dlg);
			this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.help);
			
			if (this.title != null) this.setTitle(this.title);
		 	// If both a title string and a title id were set, the id wins because it is applied
		 	// last. The message below works the same way.
		 	if (this.titleResId >=0 ) this.setTitle(this.titleResId);
		 		
		 	final TextView tv = (TextView)this.findViewById(R.id.text_id);
		 	if (this.message != null) tv.setText(this.message);
		 	if (this.messageResId >= 0) tv.setText(this.messageResId);
		 	// A 20px message becomes 26px on tablets or 22px otherwise.
		 	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize()*(BaseFunctions.isTablet() ? 1.3f : 1.1f));
		 			 			
		 	okButton = (Button)this.findViewById(R.id.question_btn_ok_id);
			okButton.setOnClickListener(this);
			cancelButton = (Button)this.findViewById(R.id.question_btn_cancel_id);
			cancelButton.setOnClickListener(this);
			
			// Layout fuer Versionen vor HoneyComb
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				// Before Honeycomb the background and message color are set by hand.
				final LinearLayout layout = (LinearLayout)this.findViewById(R.id.mainlayout_id);
				layout.setBackgroundColor(0xffeeeeee);
				tv.setTextColor(0xff404040);
			}
		}
		catch(Exception e)
		{
			Log.e("BRISANIA", "QD001"+e);
		}
	}
}
// class QuestionDialog
