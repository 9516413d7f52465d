/*
 * Builds a four-tab settings screen entirely in code for an LED-style text display. The tabs are:
 * a text tab with the message field and text options, an LED tab with colour, size, shape and four
 * check boxes, an info tab, and a Start tab that closes the screen. Every change is written
 * straight to preferences through BaseFunctions. Each button label is rebuilt from the stored
 * value by getSettingLabel, which maps stored values to display names through parallel resource
 * arrays. The public methods loadPresetAt, loadPatternAt, applySpeed, applyListItem and savePreset
 * apply a chosen preset, pattern, speed or list entry, or store a new preset. A banner ad is added
 * under the tabs and is paused, resumed and destroyed with the activity.
 */
package setting;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;

import app.ui.AboutDialog;
import app.ui.ChoiceDialog;
import app.ui.SeekBarInputDialog;
import app.ui.TextInputDialog;

import com.taldeno.basefunctions.BaseFunctions;
import com.taldeno.basefunctions.BaseFunctionsData;
import com.taldeno.brisania.R;
import com.taldeno.brisania.database.DataContentProvider;
import com.taldeno.brisania.database.PatternDataStruct;
import com.taldeno.brisania.database.PresetDataStruct;
import com.taldeno.brisania.main.GlRenderer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import common.AppSettings;
import common.ListItem;
import common.PocketApp;

import java.util.ArrayList;

import select.PatternSelectionActivity;
import select.PresetSelectionActivity;

/**
 * The activity is its own click, tab-change and text-watch listener, so every button, every check
 * box, the tab host and the text field send their events to the methods below.
 */
public class SetupActivity extends FragmentActivity implements View.OnClickListener, TabHost.OnTabChangeListener, TextWatcher {

	//ids
	final static int ID_FONT = 20001;
	/**
	 * These view ids, together with ID_FONT above, are what onClick switches on through v.getId().
	 * Each must stay distinct from the others, from the check box ids and from the tab content
	 * ids, or a click would reach the wrong branch.
	 */
	final static int ID_ANIMATION = 20002;
	final static int ID_PRESETS = 20003;
	final static int ID_SAVE_PRESET = 20004;
	final static int ID_CREATE_PATTERN = 20005;
	final static int ID_PATTERN = 20006;
	final static int ID_COLOR = 20007;
	final static int ID_SIZE = 20008;
	final static int ID_SHAPE = 20009;
	final static int ID_SPEED = 20010;
	final static int ID_ABOUT = 20011;
	final static int ID_RATE = 20012;
	final static int ID_FONT_SIZE = 20013;
	/**
	 * The CHECK_* values index checkBoxes and select the case in applyBooleanSetting and
	 * refreshCheckBox. They are array positions, not view ids.
	 */
	final static int CHECK_BRIGHTNESS = 0;
	final static int CHECK_FULLSCREEN = 1;
	final static int CHECK_INFOTEXT = 2;
	final static int CHECK_DIM = 3;
	/**
	 * The view ids given to the four check boxes. onClick maps each one back to its CHECK_* index
	 * before reading isChecked.
	 */
	final static int ID_BRIGHTNESS_CHECK = 20014;
	final static int ID_FULLSCREEN_CHECK = 20015;
	final static int ID_INFOTEXT_CHECK = 20016;
	final static int ID_DIM_CHECK = 20017;
	final static int ID_MIRROR = 20018;
	
	//
	final static public int AD_VIEW_ID = 987654321;
	
	/**
	 * Used as the layout weight of the ad view, so the banner keeps its wrapped height and leaves
	 * the weighted space to the tab host.
	 */
	final static public int ZERO_VALUE = 0;
	/**
	 * WindowManager treats a negative screenBrightness as "no override", so passing this value
	 * makes the window follow the system brightness.
	 */
	final static public float BRIGHTNESS_AUTO = -1.0f;
	
	final static public int ONE_VALUE = 1;
	/**
	 * Base weight for the horizontal rows; other widths are set as FULL_WEIGHT plus an offset, for
	 * example FULL_WEIGHT+3 = 4.
	 */
	final static public float FULL_WEIGHT = 1;
	
	/**
	 * Request codes for the two picker activities. onActivityResult does not tell them apart and
	 * clears both open flags on any result.
	 */
	final static public int REQUEST_PATTERN = 11;
	final static public int REQUEST_PRESET = 12;
	
	/**
	 * The four tab content ids run from 111111 to 111114. TabSpec.setContent(int) looks up a view
	 * with that id inside the tab content frame, so each id must be set on the matching child of
	 * fl before the tabs are added.
	 */
	final static int TAB_TEXT_CONTENT_ID = 111111;
	final static int TAB_LED_CONTENT_ID = TAB_TEXT_CONTENT_ID + 1;
	final static int TAB_INFO_CONTENT_ID = TAB_LED_CONTENT_ID + 1;
	final static int TAB_START_CONTENT_ID = TAB_INFO_CONTENT_ID + 1;
	
	//slots
	final static int SETTING_FONT = 0;
	/**
	 * The SETTING_* slots from SETTING_FONT (0) through SETTING_MIRROR (13) index both buttons and
	 * settingKeys. Both arrays hold 14 entries, and those entries must stay in this order.
	 */
	final static int SETTING_ANIMATION = 1;
	final static int SETTING_PRESETS = 2;
	final static int SETTING_SAVE_PRESET = 3;
	final static int SETTING_CREATE_PATTERN = 4;
	final static int SETTING_PATTERN = 5;
	final static int SETTING_COLOR = 6;
	final static int SETTING_SIZE = 7;
	final static int SETTING_SHAPE = 8;
	final static int SETTING_SPEED = 9;
	final static int SETTING_ABOUT = 10;
	final static int SETTING_RATE = 11;
	final static int SETTING_FONT_SIZE = 12;
	final static int SETTING_MIRROR = 13;

	//pattern selection
	private boolean patternOpen = false;
	/**
	 * The open flags are set when a picker activity is launched and cleared in onActivityResult.
	 * They keep repeated taps from starting a second copy while one is still open.
	 */
	private boolean presetOpen = false;
	
	//ad unit
	public static String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	//members
	private AppSettings appData;
	
	//text input
	public EditText textInput = null;
	
	//setting keys
	public final String[] settingKeys = {"FONT","ANIMATION","PRESETS","SAVEPRESETS",
		"CREATEPATTERN","PATTERN","COLOR","SIZE","FORM","SPEED",
		"ABOUT","RATE","FONTSIZE","MIRROR"};
	
	//buttons
	public Button buttons[] = new Button[14];
	/**
	 * Indexed by CHECK_BRIGHTNESS..CHECK_DIM, the same indexes that applyBooleanSetting takes.
	 */
	public android.widget.CheckBox[] checkBoxes = new android.widget.CheckBox[4];
	/**
	 * Kept as a field so that setupAdBanner can append the ad view below the tab host after the
	 * tabs are built.
	 */
	private android.widget.LinearLayout rootLayout = null;
	
    //global handler
    public Handler handler = new SetupHandler(this);
    //ad view
    public com.google.android.gms.ads.AdView adView;
    
	/**
	 * Builds the whole view tree by hand, then attaches it with setContentView. Buttons are stored
	 * in buttons[] and check boxes in checkBoxes[] while the tree is built, so later handlers can
	 * reach them by slot.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		 try
		 {
			 // Everything runs inside one try block. If any step throws, the catch at the end logs
			 // it and the remaining steps are skipped, including setContentView.
			 super.onCreate(savedInstanceState);
			 
			 //initialize app settings
			this.appData = ((PocketApp) getApplication()).getSettings();	
			
			//screen brightness
			setScreenBrightness(this, BRIGHTNESS_AUTO);
			//orientation
			if (BaseFunctionsData.isTablet)
			{
				// Tablets are locked to landscape and other devices to portrait. The flag comes
				// from BaseFunctionsData.
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			else
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			//content space
			final int SPACE = BaseFunctions.scaleToDensityInt(8);
			
			//set background
			rootLayout = new android.widget.LinearLayout(this);
			// Black background behind the whole screen. The title TextViews in the rows are set to
			// white against it.
			int backGroundColor = android.graphics.Color.BLACK;
			rootLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
			rootLayout.setPadding(0, 0, 0, 0);
			
			android.widget.LinearLayout.LayoutParams params00 
				= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			params00.setMargins(0, 0, 0, 0);
			rootLayout.setBackgroundColor(backGroundColor);
			rootLayout.setLayoutParams(params00);
			
			//create tabhost
			TabHost tabHost = new TabHost(this, null);
			// The listener is attached before the tabs are added, so onTabChanged sees every tab
			// switch, including a switch to the Start tab.
			tabHost.setOnTabChangedListener(this);
			// TabHost.setup() looks its children up by the platform ids android.R.id.tabs and
			// android.R.id.tabcontent, so the host, the widget and the frame must carry these ids.
			tabHost.setId(android.R.id.tabhost);
			android.widget.LinearLayout.LayoutParams paramsH 
				= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, ONE_VALUE);

			// A weight of 1 with wrapped height lets the tab host take all the vertical space the
			// weight-0 ad view leaves below it.
			tabHost.setLayoutParams(paramsH);
			rootLayout.addView(tabHost);
			
			android.widget.LinearLayout tl = new android.widget.LinearLayout(this);
			tl.setOrientation(android.widget.LinearLayout.VERTICAL);
			android.widget.LinearLayout.LayoutParams params 
				= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
	        tl.setLayoutParams(params);
	        // The vertical container holds the TabWidget on top and the content FrameLayout below
	        // it.
	        tabHost.addView(tl);
			
            TabWidget tw = new TabWidget(this);
            tw.setId(android.R.id.tabs);
            tl.addView(tw);
			
			//add frame layout to host first
			FrameLayout fl = new FrameLayout(this);
			// Each tab's content view is added to this frame, and TabHost shows one child at a
			// time by the id given in setContent.
			fl.setId(android.R.id.tabcontent);
			tl.addView(fl);
			
	          //create view first
            ScrollView sv1 = new ScrollView(this);
            // The text tab scrolls, so its stacked rows stay reachable on short screens.
            sv1.setId(TAB_TEXT_CONTENT_ID);
            android.widget.LinearLayout.LayoutParams params6 
    			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
    					android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
            
            sv1.setLayoutParams(params6);                  
            fl.addView(sv1);
            
            android.widget.LinearLayout vl = new android.widget.LinearLayout(this);
            vl.setOrientation(android.widget.LinearLayout.VERTICAL);
            android.widget.LinearLayout.LayoutParams params13 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            vl.setLayoutParams(params13); 
            // Only top padding is set, which leaves a gap of about 8 dp, scaled to density, under
            // the tab strip.
            vl.setPadding(0, SPACE, 0, 0);
            sv1.addView(vl);
            
            android.widget.LinearLayout sl = null;
           
	        //slot 1
            sl = new android.widget.LinearLayout(this);
            sl.setOrientation(android.widget.LinearLayout.HORIZONTAL);
            vl.addView(sl);
            android.widget.LinearLayout.LayoutParams params7 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT, FULL_WEIGHT);
            //
            this.textInput = new EditText(this);
            // In a horizontal LinearLayout where both children are MATCH_PARENT with weights, the
            // negative leftover width is shared by weight, so the larger weight gets the smaller
            // share. Here the field (weight 1) and the pattern button (weight 4) get roughly W −
            // W·1/5 = 4/5 and W − W·4/5 = 1/5 of the row width W.
            textInput.setLayoutParams(params7);
            sl.addView(textInput);
            // The stored text is loaded before the watcher is attached, so filling the field here
            // does not write the same value back through afterTextChanged.
            textInput.setText(BaseFunctions.getStringPreference("led_text", "no text", this));
            textInput.addTextChangedListener(this);
            //
            this.buttons[SETTING_PATTERN] = new Button(this);
            this.buttons[SETTING_PATTERN].setId(ID_PATTERN);
            // Weight 4 against the field's 1 makes the pattern button the narrow one, by the
            // inverse share described above.
            params7 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT, FULL_WEIGHT+3);
            this.buttons[SETTING_PATTERN].setLayoutParams(params7);
            this.buttons[SETTING_PATTERN].setText(R.string.pattern);
            this.buttons[SETTING_PATTERN].setOnClickListener(this);
            sl.addView(this.buttons[SETTING_PATTERN]);
            
	        //slot 2
            sl = new android.widget.LinearLayout(this);
            sl.setOrientation(android.widget.LinearLayout.HORIZONTAL);
            vl.addView(sl);
            
            this.buttons[SETTING_FONT] = new Button(this);
            this.buttons[SETTING_FONT].setId(ID_FONT);
            android.widget.LinearLayout.LayoutParams params01 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, FULL_WEIGHT+0);
            this.buttons[SETTING_FONT].setLayoutParams(params01);
            // The button must exist in buttons[] before refreshButtonText is called, because that
            // method writes straight into buttons[slot].
            this.refreshButtonText(SETTING_FONT);
            this.buttons[SETTING_FONT].setOnClickListener(this);
            sl.addView(this.buttons[SETTING_FONT]);
          //
            this.buttons[SETTING_FONT_SIZE] = new Button(this);
            this.buttons[SETTING_FONT_SIZE].setId(ID_FONT_SIZE);
            params01 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, FULL_WEIGHT+2);
            // With weights 1 and 3 in this row, the font button gets about 3/4 of the width and
            // the font size button about 1/4.
            this.buttons[SETTING_FONT_SIZE].setLayoutParams(params01);
            this.refreshButtonText(SETTING_FONT_SIZE);
            this.buttons[SETTING_FONT_SIZE].setOnClickListener(this);
            sl.addView(this.buttons[SETTING_FONT_SIZE]);
	        //slot 3
            sl = new android.widget.LinearLayout(this);
            sl.setOrientation(android.widget.LinearLayout.HORIZONTAL);
            sl.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 
            		android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
            vl.addView(sl);
               
            // The animation and speed buttons share one row with weights 1 and 3, giving the
            // animation button roughly three quarters of the width.
            this.buttons[SETTING_ANIMATION] = new Button(this);
            this.buttons[SETTING_ANIMATION].setId(ID_ANIMATION);
            android.widget.LinearLayout.LayoutParams params1 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, FULL_WEIGHT+0);
            this.buttons[SETTING_ANIMATION].setLayoutParams(params1);
            this.refreshButtonText(SETTING_ANIMATION);
            this.buttons[SETTING_ANIMATION].setOnClickListener(this);
            sl.addView(this.buttons[SETTING_ANIMATION]);
            
            this.buttons[SETTING_SPEED] = new Button(this);
            this.buttons[SETTING_SPEED].setId(ID_SPEED);
            params1 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, FULL_WEIGHT+2);
            this.buttons[SETTING_SPEED].setLayoutParams(params1);
            this.refreshButtonText(SETTING_SPEED);
            this.buttons[SETTING_SPEED].setOnClickListener(this);
            sl.addView(this.buttons[SETTING_SPEED]);
	        //slot 4
            sl = new android.widget.LinearLayout(this);
            sl.setOrientation(android.widget.LinearLayout.HORIZONTAL);
            sl.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 
            		android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
            vl.addView(sl);
            
            // The preset and save-preset buttons get fixed resource labels and are not refreshed
            // from preferences.
            this.buttons[SETTING_PRESETS] = new Button(this);
            this.buttons[SETTING_PRESETS].setId(ID_PRESETS);
            params1 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, FULL_WEIGHT+0);
            this.buttons[SETTING_PRESETS].setLayoutParams(params1);
            this.buttons[SETTING_PRESETS].setText(R.string.setting_preset_title);
            this.buttons[SETTING_PRESETS].setOnClickListener(this);
            sl.addView(this.buttons[SETTING_PRESETS]);
            //
            this.buttons[SETTING_SAVE_PRESET] = new Button(this);
            this.buttons[SETTING_SAVE_PRESET].setId(ID_SAVE_PRESET);
            params1 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, FULL_WEIGHT+0);
            this.buttons[SETTING_SAVE_PRESET].setLayoutParams(params1);
            this.buttons[SETTING_SAVE_PRESET].setText(R.string.btn_preset_save);
            this.buttons[SETTING_SAVE_PRESET].setOnClickListener(this);
            sl.addView(this.buttons[SETTING_SAVE_PRESET]);
	        //slot 5
            sl = new android.widget.LinearLayout(this);
            sl.setOrientation(android.widget.LinearLayout.HORIZONTAL);
            sl.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 
            		android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
            vl.addView(sl);
            
            this.buttons[SETTING_CREATE_PATTERN] = new Button(this);
            this.buttons[SETTING_CREATE_PATTERN].setId(ID_CREATE_PATTERN);
            params1 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, FULL_WEIGHT+0);
            this.buttons[SETTING_CREATE_PATTERN].setLayoutParams(params1);
            this.buttons[SETTING_CREATE_PATTERN].setText(R.string.setting_pattern_title);
            this.buttons[SETTING_CREATE_PATTERN].setOnClickListener(this);
            sl.addView(this.buttons[SETTING_CREATE_PATTERN]);   
            //
            this.buttons[SETTING_MIRROR] = new Button(this);
            this.buttons[SETTING_MIRROR].setId(ID_MIRROR);
            params1 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, FULL_WEIGHT+0);
            this.buttons[SETTING_MIRROR].setLayoutParams(params1);
            // The mirror label comes from the stored "mirror" value, which defaults to "NORMAL".
            this.refreshButtonText(SETTING_MIRROR);
            this.buttons[SETTING_MIRROR].setOnClickListener(this);
            sl.addView(this.buttons[SETTING_MIRROR]);

	          //led tab
            ScrollView sv2 = new ScrollView(this);
            sv2.setId(TAB_LED_CONTENT_ID);
            params6 
    			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
    					android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
            
            sv2.setLayoutParams(params6);
            fl.addView(sv2);
            
            android.widget.LinearLayout vl2 = new android.widget.LinearLayout(this);
            vl2.setOrientation(android.widget.LinearLayout.VERTICAL);
            params13 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            vl2.setLayoutParams(params13); 
            sv2.addView(vl2);
            
	        //led buttons
            final android.widget.LinearLayout sl1 = new android.widget.LinearLayout(this);
            sl1.setOrientation(android.widget.LinearLayout.HORIZONTAL);
            params13 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            sl1.setLayoutParams(params13); 
            // The top padding goes on the LED tab's container vl2, not on the row, so the gap sits
            // above the first row of LED buttons.
            vl2.setPadding(0, SPACE, 0, 0);
            vl2.addView(sl1);
            
            this.buttons[SETTING_COLOR] = new Button(this);
            this.buttons[SETTING_COLOR].setId(ID_COLOR);
            android.widget.LinearLayout.LayoutParams params2 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, FULL_WEIGHT+0);
            this.buttons[SETTING_COLOR].setLayoutParams(params2);
            this.refreshButtonText(SETTING_COLOR);
            this.buttons[SETTING_COLOR].setOnClickListener(this);
            sl1.addView(this.buttons[SETTING_COLOR]);
            
            this.buttons[SETTING_SIZE] = new Button(this);
            this.buttons[SETTING_SIZE].setId(ID_SIZE);
            params2 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, FULL_WEIGHT+0);
            this.buttons[SETTING_SIZE].setLayoutParams(params2);
            this.refreshButtonText(SETTING_SIZE);
            this.buttons[SETTING_SIZE].setOnClickListener(this);
            sl1.addView(this.buttons[SETTING_SIZE]);
            
            this.buttons[SETTING_SHAPE] = new Button(this);
            this.buttons[SETTING_SHAPE].setId(ID_SHAPE);
            params2 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, FULL_WEIGHT+0);
            this.buttons[SETTING_SHAPE].setLayoutParams(params2);
            this.refreshButtonText(SETTING_SHAPE);
            this.buttons[SETTING_SHAPE].setOnClickListener(this);
            sl1.addView(this.buttons[SETTING_SHAPE]);
          //checkbox line 1
            this.addCheckBoxRow(vl2, CHECK_BRIGHTNESS, ID_BRIGHTNESS_CHECK, R.string.setting_brightness_title, R.string.setting_brightness_summary);
          //checkbox line 2
            this.addCheckBoxRow(vl2, CHECK_FULLSCREEN, ID_FULLSCREEN_CHECK, R.string.setting_fullscreen_title, R.string.setting_fullscreen_summary);
          //checkbox line 3
            this.addCheckBoxRow(vl2, CHECK_INFOTEXT, ID_INFOTEXT_CHECK, R.string.setting_infotext_title, R.string.setting_infotext_summary);
          //checkbox line 4
            this.addCheckBoxRow(vl2, CHECK_DIM, ID_DIM_CHECK, R.string.setting_dim_title, R.string.setting_dim_summary);
	          
	          //info  tab
	          android.widget.LinearLayout info = new android.widget.LinearLayout(this);
	          // The info tab is a plain LinearLayout without a ScrollView; it holds only the about
	          // and rate rows.
	          info.setId(TAB_INFO_CONTENT_ID);
	          info.setOrientation(android.widget.LinearLayout.VERTICAL);
	          params2 
				= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
	          info.setLayoutParams(params2);
	          info.setPadding(0, SPACE, 0, 0);
	          fl.addView(info);
	          //about
	          this.addButtonRow(info, SETTING_ABOUT, ID_ABOUT, R.string.setting_about_title, R.string.setting_about_summary, R.string.setting_about_title);
	          // addButtonRow stores the new button in buttons[SETTING_RATE] and gives it ID_RATE,
	          // so onClick reaches the rate branch.
	          this.addButtonRow(info, SETTING_RATE, ID_RATE, R.string.setting_rate_info_title, R.string.setting_rate_info_summary, R.string.setting_rate_info_title);
	      		
	          //start page
	          android.widget.LinearLayout start = new android.widget.LinearLayout(this);
	          // The Start tab is left empty; selecting it closes the activity through
	          // onTabChanged.
	          start.setId(TAB_START_CONTENT_ID);
	          start.setOrientation(android.widget.LinearLayout.VERTICAL);
	          params2 
				= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
	          start.setLayoutParams(params2);
	          start.setPadding(0, SPACE, 0, 0);
	          fl.addView(start);
	  
	        //ad banner
	          try
	          {
		          // The ad setup has its own try block, so a failure there is logged and the tabs
		          // are still set up and shown.
		          this.setupAdBanner();		
	          }
	          catch (Exception e) {
	        	  Log.e("BRISANIA", "SA028" + e);
	          }
	          
	          //initialize tabhost
		        tabHost.setup();
	
		        // tabHost.setup() above must run before addTab. The tags "tab1" to "tab4" given
		        // here are the strings onTabChanged receives, and "tab4" is the one that closes
		        // the screen.
		        TabHost.TabSpec spec; 
		        spec=tabHost.newTabSpec("tab1");
		        spec.setContent(TAB_TEXT_CONTENT_ID);
		        // The indicator labels are literal strings, not string resources.
		        spec.setIndicator("Text");
		        tabHost.addTab(spec);
		        
		        spec=tabHost.newTabSpec("tab2");
		        spec.setContent(TAB_LED_CONTENT_ID);
		        spec.setIndicator("Led");
		        tabHost.addTab(spec);
		        
		        spec=tabHost.newTabSpec("tab3");
		        spec.setContent(TAB_INFO_CONTENT_ID);
		        spec.setIndicator("Info");
		        tabHost.addTab(spec);
		        
		        spec=tabHost.newTabSpec("tab4");
		        spec.setContent(TAB_START_CONTENT_ID);
		        spec.setIndicator("Start");
		        tabHost.addTab(spec);
		        //set view
		        setContentView(rootLayout);
		        
		        //set mode
		        try
		        {
			        // Keeps the soft keyboard hidden when the screen opens, even though the text
			        // field may take focus. A failure here is ignored.
			        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		        }
		        catch (Exception e) {}
		  }
		  catch (Exception e)
		  {
			  Log.e("BRISANIA", "SA016" + e);
		  }
	}
	
	/**
	 * Creates the AdView, stores it in the adView field and appends it as the last child of the
	 * given layout, so it appears under the tab host. Its weight of 0 keeps its wrapped height.
	 * Errors are logged and adView may then remain null, which the lifecycle methods check for.
	 */
	private void addAdView(android.widget.LinearLayout rootLayout, AdSize adsSize)
	{
		 try
		 {
				//create ad view
	           this.adView = new AdView(this);
	           this.adView.setId(AD_VIEW_ID);
	           // The unit id comes from the static AD_UNIT_ID field.
	           this.adView.setAdUnitId(SetupActivity.AD_UNIT_ID);
	           this.adView.setAdSize(adsSize);
	           android.widget.LinearLayout.LayoutParams paramsAd 
	   				= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
	   						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, SetupActivity.ZERO_VALUE);
	           paramsAd.setMargins(0, 0, 0, 0);
	           // The view is added to rootLayout; setupAdBanner passes the field, so the banner
	           // sits below the tab host.
	           this.adView.setLayoutParams(paramsAd);       
	           rootLayout.addView(this.adView);                	          
		 }
		 catch (Exception e) {
			 Log.e("BRISANIA", "SA027" + e);
		 }
	}
	
	/**
	 * Picks a banner size, appends the view through addAdView, then builds and sends one ad
	 * request. It must run after rootLayout is created and before setContentView, as onCreate
	 * does.
	 */
	private void setupAdBanner()
	{
		 try
		 {
			 android.widget.LinearLayout rootLayout = this.rootLayout;
			 AdSize adsSize;
			 
			//size
			if (BaseFunctions.isTablet())
			{
	           	// Tablets get the wider FULL_BANNER size and other devices the standard BANNER.
	           	adsSize = AdSize.FULL_BANNER;
			}
			else
			{
				adsSize = AdSize.BANNER;
			}
			
           //add ads view
           this.addAdView(rootLayout, adsSize);
          
			        
           //refresh layout
           this.rootLayout.requestLayout();
           //load
           Bundle extras = new Bundle();
           // These colour values go to the AdMob network through AdMobExtras, attached to the
           // request below by addNetworkExtras.
           extras.putString("color_bg", "282828");
           extras.putString("color_border", "282828");
           extras.putString("color_bg_top", "282828");

           AdMobExtras b = new AdMobExtras(extras);
           // Requests from the emulator and from the device ids listed here are marked as test
           // devices, and the ad library serves test ads to them.
           AdRequest adRequest = new AdRequest.Builder()
			 .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			 .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
			 .addTestDevice("719BC60773CF3DA795486F66CEF9F4E5")
			 .addTestDevice("CD414EE21E48E92674AF66E758418B37")
			 .addTestDevice("C4CE943CCC773E17E806137F9201023D")
			 .addTestDevice("EC4CCE9DFEA80B79E0B8C612B2E1BC5C")
			 .addTestDevice("BA2712AD91FBC06E24C84DBA7AF7473B")
			 .addTestDevice("2769B1766B2D27B059F82CB6EE0AA751")
			 .addTestDevice("1A5D7F0C37C6C7BF2F01A4F14092EC3D")
			 .addTestDevice("A23185A749D285A69735D2EEE52426A4")
			 .addTestDevice("1A568A5B66E94834C77AA1DD76BFD8B8")
			 .addTestDevice("F05F5C3B45F3E29D8C27AD38B2B8A009")
			 .addNetworkExtras(b)
			 .build();
           //
           adView.loadAd(adRequest);	
		 }
		 catch (Exception e)
		 {
			 Log.e("BRISANIA", "SA028" + e);
		 }
	}
	
	/**
	 * The banner is destroyed before the activity is torn down. The null check covers the case
	 * where ad setup failed and adView was never assigned.
	 */
	@Override
	public void onDestroy()
	{
		try
		{
			 if (adView != null) {
			      adView.destroy();
			 }		
		}
		catch (Exception e) {
		}
		//
        try
        {
   		 super.onDestroy();           	
        }
        catch (Exception e) {
        	Log.e("BRISANIA", "SA025" + e);
		}

	}
	/** Called when leaving the activity */
	  @Override
	  protected void onPause() {
	    // The ad is paused before super.onPause, and any error from it is swallowed so the
	    // platform call still runs.
	    try
	    {
	      if (adView != null) {
	        adView.pause();
	      }
	    }
	    catch (Exception e) {}
	    super.onPause();
	  }

	/** Called when returning to the activity */
	  @Override
	  public void onResume() {
	    // The ad is resumed after super.onResume, the reverse of the order used in onPause.
	    super.onResume();
	    try
	    {
	      if (adView != null) {
	        adView.resume();
	      }
	    }
	    catch (Exception e) {}
	  }
	
	//
	private void addCheckBoxRow(android.widget.LinearLayout rootview, //root layout
			int index,
			int id, int title, int summary)
	{
		 // Builds one row: a weighted column with a title and a summary on the left, and a check
		 // box on the right that is stored in checkBoxes[index] and starts ticked or not from its
		 // preference. SPACE and SPAC2 are 8 and 2 density-scaled pixels used as padding.
		 try
		 {
			final int SPACE = BaseFunctions.scaleToDensityInt(8);
			final int SPAC2 = BaseFunctions.scaleToDensityInt(2);
			 android.widget.LinearLayout sl = new android.widget.LinearLayout(this);
	         sl.setOrientation(android.widget.LinearLayout.HORIZONTAL);
	         sl.setGravity(android.view.Gravity.CENTER_VERTICAL);
	         android.widget.LinearLayout.LayoutParams params5 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
	        sl.setLayoutParams(params5);
	        sl.setPadding(SPACE, SPAC2, SPACE, SPAC2);
	        rootview.addView(sl);
	           
	        android.widget.LinearLayout sl2 = new android.widget.LinearLayout(this);
	        sl2.setOrientation(android.widget.LinearLayout.VERTICAL);
	        sl2.setGravity(android.view.Gravity.CENTER_VERTICAL);
	        params5 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT, FULL_WEIGHT);
		    sl2.setLayoutParams(params5);
		    sl2.setPadding(SPACE, SPAC2, SPACE, SPAC2);
		    sl.addView(sl2);	            
	            //title
		    android.widget.TextView text1 = new android.widget.TextView(this);
	        text1.setText(title);
	        text1.setPadding(SPACE, 0, SPACE, 0);
	        // getTextSize returns pixels, so the title is scaled in pixels. For example, 14 px
	        // becomes 18.2 px on a tablet or 15.4 px on other devices.
	        float tsize1 = text1.getTextSize();
	        if (BaseFunctions.isTablet())
	        {
	        	tsize1 *= 1.3f;
	        }
	        else
	        {
	        	tsize1 *= 1.1f;
	        }
	        //
	        text1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, tsize1);
	        text1.setTextColor(android.graphics.Color.WHITE);
	        sl2.addView(text1);
	        //summary
	        android.widget.TextView text2 = new android.widget.TextView(this);
	        text2.setText(summary);
	        text2.setPadding(SPACE, 0, SPACE, 0);
	        sl2.addView(text2);
	         
	        //check box
	       this.checkBoxes[index] = new android.widget.CheckBox(this);
	       // The id lets onClick tell the four boxes apart, and the same listener handles them
	       // all.
	       this.checkBoxes[index].setId(id);
	       android.widget.LinearLayout.LayoutParams params50 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT, FULL_WEIGHT+5);
	       // The text column has weight 1 and the check box weight 6, so the box gets roughly 1/7
	       // of the row width by the inverse weight share.
	       this.checkBoxes[index].setLayoutParams(params50);
	       this.checkBoxes[index].setOnClickListener(this);
	       	       
		   // The initial state is read with the same keys and defaults as refreshCheckBox: every
		   // box defaults to unticked except the info text box.
		   switch (index)
		   {
		   case CHECK_BRIGHTNESS:
			   //brightness
			   try
								  {
									    
							       this.checkBoxes[index].setChecked(
							    		   BaseFunctions.getBooleanPreference("led_brightness", 
							    				   false, this)

							    		   );
								  }
								  catch (Exception e) {
									  Log.e("BRISANIA", "SA011" + e);
								  }
		   break;
		   case CHECK_FULLSCREEN:
			   //fullscreen
			   try
					{
						  
						   this.checkBoxes[index].setChecked(
				    		   BaseFunctions.getBooleanPreference("fullscreen", 
				    				   false, this)
				    			);			  
					}
					catch (Exception e) {
						  Log.e("BRISANIA", "SA011" + e);
					}	
			break;
		   case CHECK_INFOTEXT:
			   //infotext
			   try
						  {
							  
							   // The info text preference defaults to true, so this box starts
							   // ticked until the user turns it off.
							   this.checkBoxes[index].setChecked(
					    		   BaseFunctions.getBooleanPreference("infotext", 
					    				   true, this)
					    			);			  
						  }
						  catch (Exception e) {
							  Log.e("BRISANIA", "SA011" + e);
						  }

		   break;
		   case CHECK_DIM:
			   //dim
			   try
							{
								  
								   this.checkBoxes[index].setChecked(
						    		   BaseFunctions.getBooleanPreference("dim", 
						    				   false, this)
						    			);			  
							}
							catch (Exception e) {
								  Log.e("BRISANIA", "SA011" + e);
							}
		   default:
		   break;
		   }
		   
	       sl.addView(this.checkBoxes[index]);
		 }
		 catch (Exception e) {
			 Log.e("BRISANIA", "SA017" + e);
		 }
	}
	/**
	 * Builds a row in the same layout as addCheckBoxRow, but ends it with a button stored in
	 * buttons[index] under the given id and label. Its weight of 4 against the text column's 1
	 * gives the button about 1/5 of the row.
	 */
	private void addButtonRow(android.widget.LinearLayout rootview, //root layout
			int index,
			int id, int title, int summary, int buttonText)
	{
		 try
		 {
			final int SPACE = BaseFunctions.scaleToDensityInt(8);
			final int SPAC2 = BaseFunctions.scaleToDensityInt(2);
			 android.widget.LinearLayout sl = new android.widget.LinearLayout(this);
	         sl.setOrientation(android.widget.LinearLayout.HORIZONTAL);
	         sl.setGravity(android.view.Gravity.CENTER_VERTICAL);
	         android.widget.LinearLayout.LayoutParams params5 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
	        sl.setLayoutParams(params5);
	        sl.setPadding(SPACE, SPAC2, SPACE, SPAC2);
	        rootview.addView(sl);
	           
	        android.widget.LinearLayout sl2 = new android.widget.LinearLayout(this);
	        sl2.setOrientation(android.widget.LinearLayout.VERTICAL);
	        sl2.setGravity(android.view.Gravity.CENTER_VERTICAL);
	        params5 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT, FULL_WEIGHT);
		    sl2.setLayoutParams(params5);
		    sl2.setPadding(SPACE, SPAC2, SPACE, SPAC2);
		    sl.addView(sl2);	            
	            //title
		    android.widget.TextView text1 = new android.widget.TextView(this);
	        text1.setText(title);
	        text1.setPadding(SPACE, 0, SPACE, 0);
	        float tsize1 = text1.getTextSize();
	        if (BaseFunctions.isTablet())
	        {
	        	tsize1 *= 1.3f;
	        }
	        else
	        {
	        	tsize1 *= 1.1f;
	        }
	        //
	        text1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, tsize1);
	        text1.setTextColor(android.graphics.Color.WHITE);
	        sl2.addView(text1);
	        //summary
	        android.widget.TextView text2 = new android.widget.TextView(this);
	        text2.setText(summary);
	        text2.setPadding(SPACE, 0, SPACE, 0);
	        sl2.addView(text2);
	         
	        //button
	       this.buttons[index] = new Button(this);
	       // The caller supplies the view id so that onClick can route the click, for example
	       // ID_ABOUT or ID_RATE.
	       this.buttons[index].setId(id);
		   this.buttons[index].setText(buttonText);
		   //
	       android.widget.LinearLayout.LayoutParams params50 
			= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT, FULL_WEIGHT+3);
	       this.buttons[index].setLayoutParams(params50);
	       this.buttons[index].setOnClickListener(this);  
	       sl.addView(this.buttons[index]);
		 }
		 catch (Exception e) {
			 Log.e("BRISANIA", "SA018" + e);
		 }
	}
	//text field changed listener
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	/**
	 * Only afterTextChanged does any work; this method and beforeTextChanged are empty members
	 * required by TextWatcher.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		 // Each edit stores the whole field as "led_text". Programmatic setText calls from
		 // loadPresetAt and loadPatternAt also pass through here, so the stored text follows the
		 // field.
		 try
		 {
			//save the input
			 BaseFunctions.putStringPreference("led_text", s.toString(), this);
		 }
		 catch (Exception e) {
			 Log.e("BRISANIA", "SA015" + e);
		 }
	}

	//click listener method
	@Override
	public void onClick(View v) {
		 // Routes every click by the view id. Each branch either opens a dialog or picker, stores
		 // a setting, or finishes the activity, and any exception is logged by the outer catch.
		 try {
			switch (v.getId())
			{
				//open pattern selection
				case ID_PATTERN:
					 try
					 {
						   // The flag stays set until onActivityResult clears it, so a second tap
						   // while the picker is open does nothing.
						   if (!this.patternOpen)
						   {
							this.patternOpen = true;   
							// This activity's handler is stored in the shared settings object
							// before the picker is launched.
							this.appData.handler = this.handler;
							//
							startActivityForResult(new Intent(this, PatternSelectionActivity.class), REQUEST_PATTERN);   
						   }			
					 }
					 catch (Exception e) {
						 Log.e("BRISANIA", "SA021" + e);
					 }
				break;
				//open dialog to save preset
				case ID_SAVE_PRESET:
					 try
					 {
						//shorten name
						String name = BaseFunctions.getStringPreference("led_text", 
								"Preset", this);
						//
						if (name.length() > 55)
						{
							// Long text is cut to 55 characters plus "...". A 60-character text
							// becomes 58 characters, while text of 55 characters or fewer is kept
							// as it is.
							name = name.substring(0, 55) + "...";
						}
						
						// The dialog receives the handler, the shared settings and the shortened
						// text as its starting value.
						new TextInputDialog(//text field dialog
								this,
								this.handler,
								this.appData,
								name,
								getString(R.string.dlg_preset_save)).show();
					 }
					 catch (Exception e) {
						 Log.e("BRISANIA", "SA002" + e);
					 }
				break;
				case ID_BRIGHTNESS_CHECK:
						  // The box has already toggled when the click arrives, so its new
						  // isChecked value is what gets stored.
						  this.applyBooleanSetting(CHECK_BRIGHTNESS, this.checkBoxes[CHECK_BRIGHTNESS].isChecked());
				break;
				case ID_FULLSCREEN_CHECK:
							  this.applyBooleanSetting(CHECK_FULLSCREEN, this.checkBoxes[CHECK_FULLSCREEN].isChecked());
			    break;
				case ID_INFOTEXT_CHECK:
								  this.applyBooleanSetting(CHECK_INFOTEXT, this.checkBoxes[CHECK_INFOTEXT].isChecked());
				break;
				case ID_DIM_CHECK:
									  this.applyBooleanSetting(CHECK_DIM, this.checkBoxes[CHECK_DIM].isChecked());
				break;					
				
				//open rate page
				case ID_RATE:
					 try
					 {
						//rate now
						Intent intent = new Intent(Intent.ACTION_VIEW, 
								Uri.parse("market://details?id=com.taldeno.brisania"));
						startActivity(intent);
					 }
					 catch (Exception e) {
						 Log.e("BRISANIA", "SA022" + e);
					 }
				break;
				
				//set speed dialog
				case ID_SPEED:
						//
						new SeekBarInputDialog(

								this,
								this.handler).show();
				// The speed dialog gets only the handler; a chosen value is applied here through
				// applySpeed.
				break;
				
				//lists
				case ID_FONT_SIZE:
					// Each list button opens a ChoiceDialog for its slot, and applyListItem maps
					// the chosen position back to a stored value.
					this.showSettingList(SETTING_FONT_SIZE);
				break;
				case ID_FONT:
					this.showSettingList(SETTING_FONT);
				break;
				case ID_ANIMATION:
					this.showSettingList(SETTING_ANIMATION);
				break;
				case ID_COLOR:
					this.showSettingList(SETTING_COLOR);
				break;
				case ID_SIZE:
					this.showSettingList(SETTING_SIZE);
				break;
				case ID_SHAPE:
					this.showSettingList(SETTING_SHAPE);
				break;
				case ID_MIRROR:
					this.showSettingList(SETTING_MIRROR);
				break;
				case ID_CREATE_PATTERN:
					try {
						// Turns on the static drawing flag and clears the selected cell in
						// GlRenderer to -1,-1, before the animation is switched to still.
						AppSettings.DRAWING_ENABLED = true;
						GlRenderer.selectedX = -1;
						GlRenderer.selectedY = -1;
						//set animation to still
						this.applyStringSetting(SETTING_ANIMATION, "STILL");
						// The preference is written before finish, so whatever reads "animation"
						// next sees "STILL".
						this.finish();
					} catch (Exception e) {
						  Log.e("BRISANIA", "SA020" + e);
					}
				break;
				case ID_PRESETS:
					 try
					 {
						   // Same single-launch guard as the pattern picker, using presetOpen.
						   if (!this.presetOpen)
						   {
							this.presetOpen = true;   
							this.appData.handler = this.handler;
							//
							startActivityForResult(new Intent(this, PresetSelectionActivity.class), REQUEST_PRESET);   
						   }			
					 }
					 catch (Exception e) {
						 Log.e("BRISANIA", "SA023" + e);
					 }
				break;
				case ID_ABOUT:
					// The about dialog needs only this context.
					new AboutDialog(this).show();
				break;
				default:
					break;
			}
			
		} catch (Exception e) {
			Log.e("BRISANIA", "SA004" + e);
		}
	}

	//change a setting
    private void applyStringSetting(int slot, String value)
    {
    // Stores the value under the preference key for the slot, then relabels buttons[slot]. Font
    // and animation labels get a title prefix, speed shows the raw value with "%", and the other
    // slots show only the display name. A slot with no case does nothing.
    switch (slot)
    {
    case SETTING_FONT:
   				  try
				  {
				    
				    //save
				    BaseFunctions.putStringPreference("font", 
				    		value, this);
				    //set text
				    this.buttons[slot].setText(getString(R.string.setting_font_title) + ": " +  this.getSettingLabel(slot, value));
				  }
				  catch (Exception e) {
					  // Each case has its own try block, so a failed write or relabel is logged
					  // and does not reach the caller.
					  Log.e("BRISANIA", "SA012" + e);
				  }
   	break;
    case SETTING_ANIMATION:
				  try
			   {
			    
			    //save
			    BaseFunctions.putStringPreference("animation", 
			    		value, this);
			    //set text
			    this.buttons[slot].setText("Animation: " +  this.getSettingLabel(slot, value));
			   }
			   catch (Exception e) {
				   Log.e("BRISANIA", "SA012" + e);
			   }
	break;
	case SETTING_COLOR:
	    //	save
	    try
	    {
		    BaseFunctions.putStringPreference("led_color", 
		    		value, this);
	    // When the value is not found in the colour values array, getSettingLabel returns "" and
	    // the button shows an empty label, although the value is still stored.
	    this.buttons[slot].setText(this.getSettingLabel(slot, value));
	    }
	    catch (Exception e) {
		   Log.e("BRISANIA", "SA012" + e);
	    }
	break;
	case SETTING_SIZE:
	    //	save
	    try
	    {
		    BaseFunctions.putStringPreference("led_size", 
		    		value, this);
	    this.buttons[slot].setText(this.getSettingLabel(slot, value));
	    }
	    catch (Exception e) {
		   Log.e("BRISANIA", "SA012" + e);
	    }
	break;
	case SETTING_SHAPE:
	    //	save
	    try
	    {
		    BaseFunctions.putStringPreference("led_shape", 
		    		value, this);
	    this.buttons[slot].setText(this.getSettingLabel(slot, value));
	    }
	    catch (Exception e) {
		   Log.e("BRISANIA", "SA012" + e);
	    }
    break;
    case SETTING_FONT_SIZE:
	    //	save
	    try
	    {
		    BaseFunctions.putStringPreference("fontsize", 
		    		value, this);
	    this.buttons[slot].setText(this.getSettingLabel(slot, value));
	    }
	    catch (Exception e) {
		   Log.e("BRISANIA", "SA012" + e);
	    }
    break;
    //set speed
	case SETTING_SPEED:
			  // Speed is stored as text, and for example "75" shows as "75%". No lookup against
			  // names is done for this slot.
			  try
			   {
			    
			    //save
			    BaseFunctions.putStringPreference("animation_speed", 
			    		value, this);
			    //set text
			    this.buttons[slot].setText(value + "%");
			   }
			   catch (Exception e) {
				   Log.e("BRISANIA", "SA012" + e);
			   }   
    break;
    //set mirror
    case SETTING_MIRROR:
		  try
		  {
			  		//set prefs
		    		BaseFunctions.putStringPreference("mirror", 
			    		value, this);
		    		//set text
		    		this.buttons[slot].setText(this.getSettingLabel(slot, value));
		  }
		  catch (Exception e) {
			  Log.e("BRISANIA", "SA012" + e);
		  }   
    break;

    	
    	default:
    		break;
    }
       	
    }
    
    //
    private void applyBooleanSetting(int slot, boolean value)
    {
    // Writes one check box value under its preference key. The check box itself is not touched, so
    // callers that do not come from a click must also update the box.
    switch (slot)
    {
    case CHECK_BRIGHTNESS:
							//save
							 try
		    	   			    {
		    			    // The brightness value is only stored here; this class does not apply
		    			    // it to the window.
		    			    BaseFunctions.putBooleanPreference("led_brightness", 
		    			    		value, this);  		    			    
		    			    }
		    			   catch (Exception e) {
		    				   Log.e("BRISANIA", "SA010" + e);
		    			   }
	 break;    
    case CHECK_FULLSCREEN:
 	//save
    try
    {
	    BaseFunctions.putBooleanPreference("fullscreen", 
	    		value, this);		      
    }
   catch (Exception e) {
      Log.e("BRISANIA", "SA010" + e);
   }
	 break;
    case CHECK_INFOTEXT:
 	//save
    try
    {
	    BaseFunctions.putBooleanPreference("infotext", 
	    		value, this);		      
    }
   catch (Exception e) {
      Log.e("BRISANIA", "SA010" + e);
   }
	 break;
    case CHECK_DIM:
	 	//save
	    try
	    {
		    BaseFunctions.putBooleanPreference("dim", 
		    		value, this);		      
	    }
	   catch (Exception e) {
	      Log.e("BRISANIA", "SA010" + e);
	   }
	break;

		default:
		break;
    }

    }
    
    /**
     * Loads the preset whose id is the decimal form of id. The text field, each string setting and
     * the brightness flag are then pushed through the same apply methods a user choice would use,
     * so preferences and labels change together. Nothing happens if the preset is not found.
     */
    public final void loadPresetAt(int id)
    {
	    try
	    { 
	    	boolean setting;
	    	//
	    	PresetDataStruct data 
	    		= PresetSelectionActivity.loadPreset(Integer.toString(id), this);
	    	// A null result, for example from an unknown id, leaves every setting unchanged.
	    	if (data != null)
	    	{
	    		//set text
	    		this.textInput.setText(data.text);
	    		//
	    		this.applyStringSetting(SETTING_FONT, data.font);
	    		// The string settings are applied one by one. An exception part-way through is
	    		// caught by the outer catch, and any settings already applied stay applied.
	    		this.applyStringSetting(SETTING_ANIMATION, data.animation);
	    		this.applyStringSetting(SETTING_SPEED, data.animationSpeed);
	    		this.applyStringSetting(SETTING_COLOR, data.color);
	    		
	    		this.applyStringSetting(SETTING_SIZE, data.size);
	    		this.applyStringSetting(SETTING_SHAPE, data.shape);

	       		// A mirror value shorter than two characters, such as "", is replaced by "NORMAL"
	       		// before it is applied, and the struct field is overwritten as well.
	       		if (data.mirror.length() < 2)
	    		{
	    			data.mirror = "NORMAL";
	    		}
	    		this.applyStringSetting(SETTING_MIRROR, data.mirror);
	    		
	    		// Font size uses the same rule: a value shorter than two characters becomes "MAX".
	    		if (data.fontSize.length() < 2)
	    		{
	    			data.fontSize = "MAX";
	    		}
	    		this.applyStringSetting(SETTING_FONT_SIZE, data.fontSize);
	    		//brightness
	    		setting = data.brightness
	    				.equals("1");
	    		// Only the brightness flag is carried by presets. It is true only when the stored
	    		// string equals "1", and the other three check boxes are left as they are.
	    		this.applyBooleanSetting(CHECK_BRIGHTNESS, setting);	
	    		// The brightness check box is ticked here so the screen matches the value just saved.
	    		this.checkBoxes[CHECK_BRIGHTNESS].setChecked(setting);
	    	}
	    }
	    catch (Exception e)
	    {
	       Log.e("BRISANIA", "SA009" + e);
	    }

    }
    
    /**
     * Gathers the current field text, the stored string settings and the brightness box into a
     * PresetDataStruct, then inserts it as a new row. Listeners on PRESET_URI are notified when
     * the insert reports success.
     */
    public final void savePreset()
    {
	  boolean dbOpened = false;
	  try
	  {
			 //
			 PresetDataStruct preset 
			 	= new PresetDataStruct();
			 // The text is read from the field, not from the "led_text" preference, which
			 // afterTextChanged keeps equal to it.
			 preset.text 
			 	= this.textInput.getText().toString();
			 
			 // The defaults here match the ones refreshButtonText uses, so a preset saved before a
			 // setting was ever changed records what the button showed.
			 preset.shape 		
			 	= BaseFunctions.getStringPreference("led_shape", 
	    				"QUAD", this);
			 preset.size 		
			 	= BaseFunctions.getStringPreference("led_size", 
	    				"31", this);
			 preset.color 		
			 	= BaseFunctions.getStringPreference("led_color", 
	    				"GREEN", this);
			 preset.animationSpeed 		
			 	= BaseFunctions.getStringPreference("animation_speed", 
	    				"100", this);
			 //
			 preset.font 		
			 	= BaseFunctions.getStringPreference("font", 
						"DEFAULT", this);
			 // The animation defaults to "TICKER_RL" when nothing has been stored yet.
			 preset.animation 		
			 	= BaseFunctions.getStringPreference("animation", 
						"TICKER_RL", this);
			 //
			 preset.brightness 		
			 	= (this.checkBoxes[CHECK_BRIGHTNESS].isChecked()) ? 
			 			"1" : "0";

			 //
			 preset.fontSize
			 	= BaseFunctions.getStringPreference("fontsize", 
			 			"MAX", this);
			 //	
			 preset.mirror 
			 	= BaseFunctions.getStringPreference("mirror", 
			 			"NORMAL", this);
			 //save preset
           	if (this.appData.dbAdapter.open())
        	{
           		// dbOpened records that open succeeded, so the catch closes the adapter only when
           		// it was opened.
           		dbOpened = true;
        		// The new id is the row count plus one. With 3 preset rows the new preset gets id
        		// "4".
        		preset.presetId = Integer.toString(this.appData.dbAdapter
        				.countRows("preset") + 1);
			//add data
			preset.presetName = this.appData.lastText;
			//
			boolean result = this.appData.dbAdapter
				.insertStruct(2,
				preset);
			//
			this.appData.dbAdapter.close();
			
			// The change notification goes out only after a successful insert and after the
			// adapter is closed.
			if (result)
			{
			      //get the content resolver of that app
			      ContentResolver cr = getContentResolver();
			      //change and send broadcast
			      cr.notifyChange(DataContentProvider.PRESET_URI, null);
			}
           	}
		} 
	  catch (Exception e) {
		  Log.e("BRISANIA", "SA007" + e);
		  // On an exception after the database was opened, the adapter is closed here; a failure
		  // while closing is ignored.
		  if (dbOpened)
		  {
			  try
			  {
				  this.appData.dbAdapter.close();
			  }
			  catch (Exception e2) {}
		  }
	  }

    }
    

    //pattern returned
    public final void loadPatternAt(int id)
    {
    	// Loads a pattern by the decimal form of id and puts the formatted key into the text
    	// field. Through afterTextChanged, that text is also stored as "led_text". A missing
    	// pattern leaves the field as it is.
    	try
    	{ 	
    		//load pattern
    		final PatternDataStruct pattern 
    			= PatternSelectionActivity.loadPattern(Integer.toString(id), this);
    		
    		// Only the pattern's text is used, passed through AppSettings.formatPatternKey.
    		if (pattern != null) 
    		{	
    			//set text
    			this.textInput.setText(
    					AppSettings.formatPatternKey(pattern.text));
    		}
    	}
    	catch (Exception e) 
    	{
    			 Log.e("BRISANIA", "SA008" + e);
    	}

    }


	//speed changes returned
    public final void applySpeed(int value)
    {
		 // The integer speed goes through the same path as other string settings, so 80 is stored
		 // as "80" and shown as "80%".
		 try
		 {
			 //set speed
			this.applyStringSetting(SETTING_SPEED, Integer.toString(value));
		 }
		 catch (Exception e) {
			 Log.e("BRISANIA", "SA003" + e);
		 }
    }
    
	//returned selection
    public final void applyListItem(int position, int slot)
    {  	
    	//
    	 try
    	{
    		// position indexes the *_values array of the slot. That array is parallel to the
    		// *_names array showSettingList used to build the list, so entry i of the list maps to
    		// value i. A position outside the array throws and is logged, and the setting stays
    		// unchanged.
    		switch (slot)
    		{
    		case SETTING_FONT:
					// Resource arrays are fetched again on every call, not cached.
					this.applyStringSetting(slot, 
							this.getResources().getStringArray(
							R.array.font_values)
							[position]);
    		break;
    		case SETTING_ANIMATION:
					this.applyStringSetting(slot, 
							this.getResources().getStringArray(
							R.array.animation_values)
							[position]);
    		break;
    		case SETTING_COLOR:
					this.applyStringSetting(slot, 
							this.getResources().getStringArray(
							R.array.ledcolor_values)
							[position]);
    		break;
    		case SETTING_SIZE:
					this.applyStringSetting(slot, 
							this.getResources().getStringArray(
							R.array.ledsize_values)
							[position]);
    		break;
    		case SETTING_SHAPE:
					this.applyStringSetting(slot, 
							this.getResources().getStringArray(
							R.array.led_shape_values)
							[position]);
    		break;
    		case SETTING_FONT_SIZE:
					this.applyStringSetting(slot, 
							this.getResources().getStringArray(
							R.array.fontsize_values)
							[position]);
    		break;
    		case SETTING_MIRROR:
					this.applyStringSetting(slot, 
							this.getResources().getStringArray(
							R.array.mirror_values)
							[position]);
    		break;
    		
    		default:
    		break;
    		}
    		
    	}
    	catch (Exception e) {
    		Log.e("BRISANIA", "SA006" + e);
    	}
    }
    
    //show a settings list
    private void showSettingList(int slot)
    {
    	 // Fills a list with one ListItem per display name, each carrying its index i, then adds a
    	 // go-back entry with index -1. The list is shown in a ChoiceDialog keyed by
    	 // settingKeys[slot]. If a slot has no case, items stays null, the loop throws, and the
    	 // catch logs it without showing a dialog.
    	 try
    	 {
	    	  ArrayList<ListItem> list = new ArrayList<ListItem>();
	    	  String[] items = null;
	    	  String title = "";
	    		
	    	  switch (slot)
	    	  {
	    	  case SETTING_FONT_SIZE:
				  items = this.getResources().getStringArray(
						  R.array.fontsize_names);
				  //
				  title = getString(R.string.setting_fontsize_title);
			break;
	    	  case SETTING_ANIMATION:
				  items = this.getResources().getStringArray(
						  R.array.animation_names);
				  //
				  title = getString(R.string.setting_animation_title);
			break;
	    	  case SETTING_MIRROR:
				  items = this.getResources().getStringArray(
						  R.array.mirror_names);
				  //
				  title = getString(R.string.setting_mirror_title);
			break;	
	    	  case SETTING_COLOR:
					  items = this.getResources().getStringArray(
							  R.array.ledcolor_names);
					  //
					  title = getString(R.string.setting_color_title);
				break;
	    	  case SETTING_SIZE:
					  items = this.getResources().getStringArray(
							  R.array.ledsize_names);
					  //
					  title = getString(R.string.setting_size_title);
				break;
	    	  case SETTING_SHAPE:
					  items = this.getResources().getStringArray(
							  R.array.led_shape_names);
					  //
					  title = getString(R.string.setting_shape_title);
				break;
	    	  case SETTING_FONT:
				  items = this.getResources().getStringArray(
						  R.array.font_names);
				  //
				  title = getString(R.string.setting_font_title);
			break;
	    	  default:
	    	  break;
	    	  }
    		  
    		  // The list order follows the names array, which is why applyListItem can index the
    		  // values array with the same position.
    		  for (int i = 0; i < items.length; i++)
    		  {
    			  list.add(new ListItem(items[i], true, false, i));
    		  }
    		  //go back to start
    		  list.add(new ListItem(getString(R.string.goback_title), false, true, -1));
    			//
    			new ChoiceDialog(

    					this,
    					this.handler,
    					title,
    					this.settingKeys[slot],
    					list).show();
    	 }
    	 catch (Exception e) {
    		 Log.e("BRISANIA", "SA005" + e);
    	 }
    }
    
    //refresh buttons
    private void refreshButtonText(int slot)
    {
    	//set text
		switch (slot)
		{
		//get font
		case SETTING_FONT:
					  // Every case reads its preference with the same default savePreset uses and
					  // writes the resulting label into the button for that slot. That button must
					  // already be created, or the case logs an exception.
					  try
					   {
					    
					    this.buttons[SETTING_FONT].setText(getString(R.string.setting_font_title) + ": " + 
				    		   this.getSettingLabel(SETTING_FONT, 
				    		   BaseFunctions.getStringPreference("font", 
				    				   "DEFAULT", this))
				    			);
					   }
					   catch (Exception e) {
						   Log.e("BRISANIA", "SA013" + e);
					   }	
		break;
		//get animation
		case SETTING_ANIMATION:
				  try
			   {
			    
			    this.buttons[SETTING_ANIMATION].setText("Animation: " + 
			    		   this.getSettingLabel(SETTING_ANIMATION, 
			    		   BaseFunctions.getStringPreference("animation", 
			    				   "TICKER_RL", this))
			    			);
			   }
			   catch (Exception e) {
				   Log.e("BRISANIA", "SA013" + e);
			   }	
		break;
		//font size
		case SETTING_FONT_SIZE:
			  try
		   {
				  
				   this.buttons[SETTING_FONT_SIZE].setText(
		    		   this.getSettingLabel(SETTING_FONT_SIZE,
				    		   BaseFunctions.getStringPreference("fontsize", 
				    				   "MAX", this))
				    			);			  
		   }
		   catch (Exception e) {
			   Log.e("BRISANIA", "SA013" + e);
		   }	
		break;
		case SETTING_COLOR:
				  try
			   {
				  
				   this.buttons[SETTING_COLOR].setText(
		    		   this.getSettingLabel(SETTING_COLOR,
				    		   BaseFunctions.getStringPreference("led_color", 
				    				   "GREEN", this))
				    			);			  
			   }
			   catch (Exception e) {
				   Log.e("BRISANIA", "SA013" + e);
			   }	
		break;
		//
		case SETTING_SIZE:
			  try
		   {
			  
			   this.buttons[SETTING_SIZE].setText(
	    		   this.getSettingLabel(SETTING_SIZE,
			    		   BaseFunctions.getStringPreference("led_size", 
			    				   "31", this))
			    			);			  
		   }
		   catch (Exception e) {
			   Log.e("BRISANIA", "SA013" + e);
		   }	  
		break;
		case SETTING_SHAPE:
			  try
		   {
			  
			   this.buttons[SETTING_SHAPE].setText(
	    		   this.getSettingLabel(SETTING_SHAPE,
			    		   BaseFunctions.getStringPreference("led_shape", 
			    				   "QUAD", this))
			    			);			  
		   }
		   catch (Exception e) {
			   Log.e("BRISANIA", "SA013" + e);
		   }	
		break;
		//speed
		case SETTING_SPEED:
				  try
			   {
			    
			    // Speed is the only label not looked up through getSettingLabel; the stored text
			    // is shown with "%".
			    this.buttons[SETTING_SPEED].setText(
			    		   BaseFunctions.getStringPreference("animation_speed", 
			    				   "100", this) + "%"
			    			);
			   }
			   catch (Exception e) {
				   Log.e("BRISANIA", "SA013" + e);
			   }   				
		break;
		case SETTING_MIRROR:
			  try
		   {
			  
			   this.buttons[SETTING_MIRROR].setText(
	    		   this.getSettingLabel(SETTING_MIRROR,
			    		   BaseFunctions.getStringPreference("mirror", 
			    				   "NORMAL", this))
			    			);			  
		   }
		   catch (Exception e) {
			   Log.e("BRISANIA", "SA013" + e);
		   }	
		break;
		default:
		break;
		}
    }
    
    //get display name for a stored value
    private String getSettingLabel(int slot, String find)
    {
    	 // Looks up the stored value in the slot's values array and returns the name at the same
    	 // index. For example, if "GREEN" is at index 2 of ledcolor_values, the label is
    	 // ledcolor_names[2]. An unmatched value returns "".
    	 try
    	 {
	    	  String[] values = null;
	    	  String[] names = null;
	    		
	    	  switch (slot)
	    	  {
	    	  case SETTING_FONT_SIZE:
				  values = this.getResources().getStringArray(
						  R.array.fontsize_values);
				  //names
				  names = this.getResources().getStringArray(
						  R.array.fontsize_names);
	    	  break;
	    	  case SETTING_ANIMATION:
				  values = this.getResources().getStringArray(
						  R.array.animation_values);
				  //names
				  names = this.getResources().getStringArray(
						  R.array.animation_names);
	    	  break;
	    	  case SETTING_MIRROR:
				  values = this.getResources().getStringArray(
						  R.array.mirror_values);
				  //names
				  names = this.getResources().getStringArray(
						  R.array.mirror_names);
	    	  break;
	    	  
	    	  case SETTING_COLOR:
					  values = this.getResources().getStringArray(
							  R.array.ledcolor_values);
					  //names
					  names = this.getResources().getStringArray(
							  R.array.ledcolor_names);
			break;
	    	  case SETTING_SIZE:
					  values = this.getResources().getStringArray(
							  R.array.ledsize_values);
					  //names
					  names = this.getResources().getStringArray(
							  R.array.ledsize_names);
			break;
	    	  case SETTING_SHAPE:
					  values = this.getResources().getStringArray(
							  R.array.led_shape_values);
					  //names
					  names = this.getResources().getStringArray(
							  R.array.led_shape_names);
			break;
	    	  case SETTING_FONT:
				  values = this.getResources().getStringArray(
						  R.array.font_values);
				  //names
				  names = this.getResources().getStringArray(
						  R.array.font_names);
			break;
	    	  default:
	    	  break;
	    	  }
    		  
    		  //get index
    		  for (int i = 0; i < values.length; i++)
    		  {
    			  // The first match wins, so a value listed twice maps to the name of its first
    			  // occurrence.
    			  if (values[i].equals(find))
    			  {
    				  // names[i] assumes the names array is at least as long as the values array;
    				  // a shorter one throws and the catch returns "".
    				  return names[i];
    			  }
    		  }
    			//
    			return "";
    	 }
    	 catch (Exception e)
    	 {
    		 Log.e("BRISANIA", "SA014" + e);
    	 }   	
    	 
		// This is reached only after an exception, such as a slot with no case leaving values
		// null, and yields an empty label.
		return "";
    }

    //open save preset dialog
    private void showSavePresetDialog()
    {
		 // Same steps as the ID_SAVE_PRESET branch of onClick: the stored text is shortened to 55
		 // characters plus "..." and offered as the starting name in the save dialog.
		 try
		 {
			//shorten name
			String name = BaseFunctions.getStringPreference("led_text", 
					"Preset", this);
			//
			if (name.length() > 55)
			{
				name = name.substring(0, 55) + "...";
			}
			
			new TextInputDialog(
					this,
					this.handler,
					this.appData,
					name,
					getString(R.string.dlg_preset_save)).show();
		 }
		 catch (Exception e) {
			 Log.e("BRISANIA", "SA002" + e);
		 }
    }

    //start with still animation
    private void startStillMode()
    {
		try {
			// The same steps as the ID_CREATE_PATTERN click: reset the selection, store "STILL",
			// then finish.
			AppSettings.DRAWING_ENABLED = true;
			GlRenderer.selectedX = -1;
			GlRenderer.selectedY = -1;
			//set animation to still
			this.applyStringSetting(SETTING_ANIMATION, "STILL");
			this.finish();
		} catch (Exception e) {
			  Log.e("BRISANIA", "SA020" + e);
		}
    }

    //open pattern selection
    private void openPatternSelection()
    {
		 try
		 {
			   // Same guarded launch as the ID_PATTERN branch of onClick, sharing the patternOpen
			   // flag with it.
			   if (!this.patternOpen)
			   {
				this.patternOpen = true;   
				this.appData.handler = this.handler;
				//
				startActivityForResult(new Intent(this, PatternSelectionActivity.class), REQUEST_PATTERN);   
			   }			
		 }
		 catch (Exception e) {
			 Log.e("BRISANIA", "SA021" + e);
		 }
    }

    //open rate page
    private void openRatePage()
    {
		 // Opens the store listing through a market: URI. If no app handles it, startActivity
		 // throws ActivityNotFoundException, which is caught and logged.
		 try
		 {
			//rate now
			Intent intent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("market://details?id=com.taldeno.brisania"));
			startActivity(intent);
		 }
		 catch (Exception e) {
			 Log.e("BRISANIA", "SA022" + e);
		 }    	
    }
    
    //refresh checkbox
    private void refreshCheckBox(int position)
    {
    	// Sets one check box from its stored preference, using the same keys and defaults as
    	// addCheckBoxRow. The box for that position must already exist.
    	switch (position)
    	{
    	case CHECK_BRIGHTNESS:
				  try
			   {
			    
				  this.checkBoxes[CHECK_BRIGHTNESS].setChecked(
			    		   BaseFunctions.getBooleanPreference("led_brightness", 
			    				   false, this)
			    			);
			   }
			   catch (Exception e) {
				   Log.e("BRISANIA", "SA011" + e);
			   }   					
		break;
    	case CHECK_FULLSCREEN:
					  try
				   {
				    
				    this.checkBoxes[CHECK_FULLSCREEN].setChecked(
				    		BaseFunctions.getBooleanPreference("fullscreen", 
				    				false, this)
				    				);
				   }
				   catch (Exception e) {
					Log.e("BRISANIA", "SA011" + e);
				   }   	
		break; 
    	case CHECK_INFOTEXT:
				  try
			   {
			    
			    this.checkBoxes[CHECK_INFOTEXT].setChecked(
			    		 BaseFunctions.getBooleanPreference("infotext", 
			    				true, this)
			    				);
			   }
			   catch (Exception e) {
				Log.e("BRISANIA", "SA011" + e);
			   }   	
		break;   
    	case CHECK_DIM:
				  try
			   {
			    
			    this.checkBoxes[CHECK_DIM].setChecked(
			    		 BaseFunctions.getBooleanPreference("dim", 
			    				false, this)
			    				);
			   }
			   catch (Exception e) {
				Log.e("BRISANIA", "SA011" + e);
			   }   	
		default:
		break;		
    	}
    }

    //open preset selection
    private void openPresetSelection()
    {
		 try
		 {
			   // Same guarded launch as the ID_PRESETS branch of onClick, sharing the presetOpen
			   // flag.
			   if (!this.presetOpen)
			   {
				this.presetOpen = true;   
				this.appData.handler = this.handler;
				//
				startActivityForResult(new Intent(this, PresetSelectionActivity.class), REQUEST_PRESET);   
			   }			
		 }
		 catch (Exception e) {
			 Log.e("BRISANIA", "SA023" + e);
		 }
    }

	//change brightness
	public static void setScreenBrightness(Context context, float value) {
		 // Sets the brightness of the window of the given context, which must be an Activity. Any
		 // other context fails the cast, and the error is logged. A value of -1 leaves the choice
		 // to the system setting.
		 try
		 {
			  // The attributes are read, changed and set back, because changing the returned copy
			  // alone does not update the window.
			  Window window = ((Activity) context).getWindow();
			  WindowManager.LayoutParams lp = window.getAttributes();
			  lp.screenBrightness = value;
			  window.setAttributes(lp);	 
		 }
		 catch (Exception e) {
			 Log.e("BRISANIA", "SA019" + e);
		 }
	}

    
	//
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Both flags are cleared for any request code and result, including a cancelled picker,
		 // so either picker can be opened again.
		 try
		 {
			//touch is possible again
			this.patternOpen = false;
			this.presetOpen = false;
		 }
		 catch (Exception e) {
			 Log.e("BRISANIA", "SA024" + e);
		 }
	}
	@Override
	public void onTabChanged(String tabId) {
		  
		 try
		 {
			 //start tab closes the setup
			 if (tabId.equals("tab4"))
			 {
				// Selecting the Start tab ("tab4") closes the settings screen, and the other tabs
				// only switch content.
				this.finish();
			 }
		 }
		 catch (Exception e) {
			 Log.e("BRISANIA", "SA002A" + e);
		 }
	}
}
