/*
 * Hosts the full-screen LED drawing surface and ties it to the setup screen, the pattern database
 * and a native library. onCreate links the shared settings and the static UI handler to this
 * instance, makes the one-time native call, prepares the database and the preferences, then
 * installs an LedSurfaceView whose renderer ends up in renderer. A touch while drawing is
 * disabled, and the dialog answers that MainHandler receives, lead to startSetup, whose result
 * reloads the preferences. Back goes through finish(), which offers to save the drawing while
 * drawing is enabled.
 */
package com.taldeno.brisania.main;

import app.ui.TextInputDialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taldeno.basefunctions.BaseFunctions;
import com.taldeno.basefunctions.BaseFunctionsData;
import com.taldeno.brisania.R;
import com.taldeno.brisania.database.DataBase;
import com.taldeno.brisania.database.DataContentProvider;

import common.AppSettings;
import common.PocketApp;

import setting.SetupActivity;

public class MainActivity
extends FragmentActivity {
    /**
     * The request code of the setup screen, passed to startActivityForResult and tested in
     * onActivityResult.
     */
    public static final int REQUEST_SETUP = 10;
    /**
     * Created in onCreate; onPause and onResume forward to it, so those throw and are only logged
     * if onCreate failed before this was set.
     */
    LedSurfaceView surface;
    public AppSettings appState;
    /**
     * Guards against launching the setup screen twice; set in startSetup and cleared when any
     * activity result arrives.
     */
    private boolean setupRunning = false;
    public GlRenderer renderer = null;
    /**
     * Created while the activity is constructed, so its messages are handled on the main thread.
     */
    public Handler handler = new MainHandler(this);
    /**
     * Static, so it lasts for the whole process: it is set only at the end of a successful
     * onCreate, and later instances skip the native call.
     */
    private static boolean nativeLoaded = false;

    public native void PCMainActivity(Context context, String data);

    static {
        // Runs once, when the class is loaded, so the native method is bound before any instance
        // calls it.
        System.loadLibrary("MainFragment");
    }

    private void initNative() {
        try {
            if (!MainActivity.nativeLoaded) {
                this.PCMainActivity(this, "63000C0A_35000C0A0D121102_2F160C12_3509020111060008020F");
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA003" + e);
        }
    }

    private void hideSystemUi() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                View v = this.getWindow().getDecorView();
                // Other bits already set are kept.
                v.setSystemUiVisibility(v.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA006" + e);
        }
    }

    private void showSystemUi() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                View v = this.getWindow().getDecorView();
                // This clears exactly the two bits hideSystemUi sets.
                v.setSystemUiVisibility(v.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA007" + e);
        }
    }

    private TextView findInfoView() {
        TextView tvInfo = null;
        try {
            // Looks the view up by the same id that addInfoView assigns; the result is null when
            // the view isn't present.
            tvInfo = (TextView)((ViewGroup)this.findViewById(android.R.id.content)).findViewById(1234567);
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA008" + e);
        }
        return tvInfo;
    }

    private void addInfoView() {
        try {
            // onResume calls this on every resume, so the check keeps a second copy from being
            // stacked on the surface.
            if (this.findInfoView() == null) {
                TextView tvInfo = new TextView(this);
                tvInfo.setId(1234567);
                tvInfo.setText(R.string.infotext);
                // The view is added on top of the surface rather than replacing it.
                this.addContentView(tvInfo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA009" + e);
        }
    }

    private void removeInfoView() {
        try {
            ViewGroup content = (ViewGroup)this.findViewById(android.R.id.content);
            TextView tvInfo = (TextView)content.findViewById(1234567);
            if (tvInfo != null) {
                content.removeView(tvInfo);
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA010" + e);
        }
    }

    private static void noop() {
    }

    public final void startSetup() {
        try {
            if (!this.setupRunning) {
                // Set before launching, so repeated touches during the transition open only one
                // setup screen.
                this.setupRunning = true;
                // With drawing disabled, touches open setup instead of drawing, and finish()
                // closes the activity instead of offering to save.
                AppSettings.DRAWING_ENABLED = false;
                AppSettings.UI_HANDLER = this.handler;
                this.startActivityForResult(new Intent(this, SetupActivity.class), REQUEST_SETUP);
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA015" + e);
        }
    }

    /**
     * Saves the renderer's current pattern as a new database row. If the database cannot be
     * opened, nothing is saved and nothing is reported.
     */
    public final void onPatternCreated() {
        boolean doClose = false;
        try {
            if (this.appState.dbAdapter.open()) {
                doClose = true;
                int countPatterns = this.appState.dbAdapter.countRows("pattern");
                // The new pattern's code and sort key is the row count plus one, e.g. 4 stored
                // patterns give "5"; the name the user typed is what the list shows.
                this.renderer.pattern.code = Integer.toString(countPatterns + 1);
                this.renderer.pattern.name = this.appState.lastText;
                boolean patternCreated = this.appState.dbAdapter.insertStruct(1, this.renderer.pattern);
                this.appState.dbAdapter.close();
                if (patternCreated) {
                    // Observers of the pattern URI are told only when the insert reports success.
                    this.getContentResolver().notifyChange(DataContentProvider.PATTERN_URI, null);
                }
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA017" + e);
            // Closes the database only if open succeeded.
            if (doClose) {
                try {
                    this.appState.dbAdapter.close();
                }
                catch (Exception ignored) {}
            }
        }
    }

    @Override
    public void finish() {
        try {
            if (AppSettings.DRAWING_ENABLED) {
                int countPatterns = DataBase.countRows(this.appState, "pattern");
                // The activity stays open here; the dialog's default name is the pattern string
                // plus the next number, and the answer comes back through handler.
                new TextInputDialog(this, this.handler, this.appState, this.getString(R.string.pattern) + " " + (countPatterns + 1), this.getString(R.string.dlg_pattern_save)).show();
            } else {
                super.finish();
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA014" + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Cleared for every request code, so a result from any screen allows setup to be
            // opened again.
            this.setupRunning = false;
            if (requestCode == REQUEST_SETUP) {
                this.appState.loadPreferences();
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA016" + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Shared settings held by the application, which outlive this activity.
            this.appState = ((PocketApp)this.getApplication()).getSettings();
            this.appState.mainActivity = this;
            AppSettings.UI_HANDLER = this.handler;
            // The title feature has to be requested before setContentView, or the call throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            this.initNative();
            DataBase.ensureTables(this, this.appState);
            this.appState.loadPreferences();
            BaseFunctionsData.isTablet = true;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            BaseFunctions.initDisplayInfo(this);
            // Display info must be initialised first, or dsp_mode is not yet set.
            BaseFunctions.setScreenSize(BaseFunctionsData.dsp_mode);
            // The surface gets the application context for construction and this activity
            // separately for callbacks.
            this.surface = new LedSurfaceView(this, this.getApplication());
            this.setContentView(this.surface);
            MainActivity.nativeLoaded = true;
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA002" + e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // The settings and the static handler outlive this activity, so they drop it here,
            // unless a newer instance has already taken its place.
            if (this.appState.mainActivity == this) {
                this.appState.mainActivity = null;
            }
            if (AppSettings.UI_HANDLER == this.handler) {
                AppSettings.UI_HANDLER = null;
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA011" + e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        try {
            // Back is consumed and sent to finish(), which may show the save dialog instead of
            // closing.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.finish();
                ret = true;
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA013" + e);
        }
        return ret;
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            // GLSurfaceView needs these lifecycle calls forwarded to pause and resume its
            // rendering thread.
            this.surface.onPause();
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA004" + e);
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            this.surface.onResume();
            // The flags are reapplied on each resume, so changes made on the setup screen take
            // effect on return.
            if (AppSettings.FULLSCREEN_ENABLED) {
                this.hideSystemUi();
            } else {
                this.showSystemUi();
            }
            if (AppSettings.INFO_TEXT_ENABLED) {
                this.addInfoView();
            } else {
                this.removeInfoView();
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA005" + e);
        }
    }
}
