package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldeno.basefunctions.BaseFunctions;
import com.taldeno.brisania.R;

//******************
//**** AboutDialog ****
//******************
// Klasse fuer den AboutDialog
public final class AboutDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Kept only to reach the package manager for the version name.
	 */
	private final Context context;
	
	public AboutDialog(Context context)
	{ 
		super(context);
		this.context = context;
	}
	
	@Override
	public final void onClick(View v) 
	{
		// The OK button is the only view registered with this listener, so a click just closes the
		// dialog and sends no result.
		this.dismiss();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			
			// The content view must be in place before findViewById, or the lookups below return
			// null and the first call on them throws into the outer catch.
			this.setContentView(R.layout.about_dlg);			
			this.setTitle(R.string.setting_about_title);
										
		 	final TextView tv = (TextView)this.findViewById(R.id.version);
		 	// Schriftgroesse der Versionsanzeige gilt fuer alle Texte
		 	final float fSize = tv.getTextSize()*(BaseFunctions.isTablet() ? 1.3f : 1.1f);
		 	// COMPLEX_UNIT_PX is needed because getTextSize returns pixels; for example, a 20px
		 	// base becomes 26px on a tablet or 22px otherwise.
		 	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);
		 	
		 	try
		 	{
		 		final PackageManager ctxPM = this.context.getPackageManager();
		 		// The package is looked up by a fixed name with no flags. If the lookup fails, the
		 		// exception is swallowed and the version view keeps its layout text.
		 		final PackageInfo ctxPI = ctxPM.getPackageInfo("com.taldeno.brisania", 0);
			 	tv.setText("Version: "+ctxPI.versionName+"\nBuild date: 27.04.2015");
		 	}
		 	catch(PackageManager.NameNotFoundException e){}		 			
            
		 	final TextView tv2 = (TextView)this.findViewById(R.id.comment);
		 	tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);
			tv2.setText(R.string.app_about);

			final TextView tv3 = (TextView)this.findViewById(R.id.copyright);
			tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);
			tv3.setText(R.string.app_copyright);
            
		    // Layout fuer Versionen vor HoneyComb
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
		    	// Before Honeycomb the light grey background and darker text colors are set by
		    	// hand as opaque ARGB values.
		    	final LinearLayout layout = (LinearLayout)this.findViewById(R.id.mainlayout_id);
		    	layout.setBackgroundColor(0xffeeeeee);

		    	((TextView)this.findViewById(R.id.appname_id)).setTextColor(0xff909090);
		    	tv2.setTextColor(0xff404040);
		    	tv3.setTextColor(0xff404040);
		    }
							
		    final Button btnOk = (Button)this.findViewById(R.id.dlg_btn_ok_id);
		    // This ties the OK button to onClick, which dismisses the dialog.
		    btnOk.setOnClickListener(this);
		}
		catch(Exception e)
		{
			// The log entry combines a fixed code with the exception text, so the failing dialog
			// can be told apart in the log.
			Log.e("BRISANIA", "AD001"+e);
		}
	}
}
// class AboutDialog
