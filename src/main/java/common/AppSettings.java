/*
 * Holds the app's display settings in static fields with shared constants, and loads them from the
 * default shared preferences. One instance is created per application, keeping the context plus
 * the main activity, message handler and database adapter that other screens reach through it.
 * loadPreferences compares each stored preference with the current static value, overwrites it,
 * and returns a bitmask of CHANGE_* flags naming what differed, so callers can redraw only what
 * changed. Small static helpers build pattern keys, read LED size entries and write log lines
 * gated by DEBUG_LOG.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.taldeno.basefunctions.BaseFunctions;
import com.taldeno.brisania.R;
import com.taldeno.brisania.database.DBAdapter;
import com.taldeno.brisania.main.MainActivity;

import setting.SetupActivity;

public final class AppSettings {

    // Konstanten
    public Context context;
    /**
     * Fractions of the display width; with a 1000 px wide display these give a 980 px content
     * width, 10 px margin, 20 px spacing and 6 px padding.
     */
    public static final float SCALE_WIDTH_RATIO                     =0.98f;
    public static final float SCALE_MEDIUM_RATIO                    =0.9f;
    public static final float MARGIN_RATIO                          =0.01f;
    public static final float SPACING_RATIO                         =0.02f;
    public static final float PADDING_RATIO                         =0.006f;

    /**
     * Delay returned by computeDelay when the speed is zero or negative.
     */
    public static final int MAX_DELAY                               =1000000;

    public static final String  PACKAGE_NAME                        ="com.taldeno.brisania";
    public static final String  LOG_TAG                             ="BRISANIA";

    public static final int CHECK_VALUE                             =1122334455;

    /**
     * Bits ORed into the loadPreferences result; each is a distinct power of two so several
     * changes can be reported at once.
     */
    public static final int CHANGE_NONE                             =0;
    public static final int CHANGE_FLAG_ONE                         =1;
    public static final int CHANGE_SIZE                             =2;
    public static final int CHANGE_TEXT                             =4;
    public static final int CHANGE_COLOR                            =8;
    public static final int CHANGE_SHAPE                            =16;
    public static final int CHANGE_FONT                             =32;
    public static final int CHANGE_ANIMATION                        =64;
    /**
     * FLAG_MODE_RL and FLAG_MODE_LR and FLAG_MODE_WOBBLE are assigned to ANIMATION_MODE by
     * loadPreferences; the still modes are stored there as the literals 3 and 4.
     */
    public static final int FLAG_MODE_RL                            =0;
    public static final int FLAG_MODE_LR                            =1;
    public static final int FLAG_MODE_WOBBLE                        =2;
    public static final int FLAG_MODE_STILL                         =4;

    public static final int FLAG_MODE_STILL_BLINK                   =8;

    public static final int FLAG_MODE_SPARE_16                      =16;
    public static final int FLAG_MODE_SPARE_32                      =32;
    public static final int FLAG_MODE_SPARE_64                      =64;
    public static final int CHANGE_NOTHING                          =0;

    /**
     * Gates every verbose line written through logDebugIfEnabled.
     */
    public static boolean   DEBUG_LOG                               =false;

    /**
     * These statics are process-wide, so the first loadPreferences call after start compares
     * stored values against these defaults.
     */
    public static int       ANIMATION_DELAY                         =200;
    public static int       CANVAS_WIDTH                            =400;
    public static int       LED_SIZE                                =31;
    public static String    LED_COLOR                               ="GREEN";
    public static String    LED_TEXT                                ="no text";
    public static int       LED_SHAPE                               =0;             // 0=Quad,1=Circle
    public static String    FONT_NAME                               ="DEFAULT";
    public static int       ANIMATION_MODE                          =0;             // 0:right->left; 1:left->right; 2:wobbling; 3:still; 4:still blinking

    public static boolean   DRAWING_ENABLED                         =false;
    public static boolean   FULLSCREEN_ENABLED                      =false;
    public static boolean   INFO_TEXT_ENABLED                       =true;
    public static boolean   DIM_ENABLED                             =false;
    public static String    FONT_SIZE                               = "MAX";
    public static String    MIRROR_MODE                             = "NORMAL";

    /**
     * The instance fields below are left null here and must be assigned by other code before use;
     * loadPreferences passes mainActivity to the brightness call.
     */
    public MainActivity     mainActivity                            =null;
    // handler is used for messages between activities
    public Handler          handler                                 =null;
    public static Handler   UI_HANDLER                              =null;

    public static float     ZOOM_FACTOR                             =2.0f;

    // database
    public DBAdapter        dbAdapter                               =null;

    public String           lastText                                ="";

    /**
     * Formats the decimal form of key, e.g. 7 becomes "P#[7]".
     */
    public static String patternKeyFromInt(int key) {
        String result = "";
        try {
            result = formatPatternKey(Integer.toString(key));
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "SHD006A"+e);
        }
        return(result);
    }

    /**
     * Returns entry index of the ledsize_values array, or "" if the index is out of range or the
     * lookup fails.
     */
    public static String getLedSizeValue(Context context, int index) {
        String result = "";
        try {
            String[] sizes = context.getResources().getStringArray(R.array.ledsize_values);
            result = sizes[index];
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "SHD006A"+e);
        }
        return(result);
    }

    /**
     * Wraps the name as "P#[name]"; a null name yields "P#[null]" through string concatenation.
     */
    public static String formatPatternKey(String pattern_name) {
        String result = "";
        try {
            result = "P#[" + pattern_name + "]";
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "SHD006B"+e);
        }
        return (result);
    }

    /**
     * Logs second minus first as milliseconds, so callers pass the earlier timestamp first.
     */
    private static void logElapsed(String text, long first, long second) {
        try {
            long diff = second - first;
            Log.v(AppSettings.LOG_TAG, text + " elapsed: "+diff+"ms");
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "SHD006A"+e);
        }
    }

    /**
     * Maps a speed setting to a delay; progress*progress/200 is integer division before the log
     * factor. For 10: 100/200 is 0, giving (100-0)*2 = 200. For 50: 2500/200 is 12, 12*log10(50)
     * is about 20.39, giving 159. For 100: 50*2 = 100, giving 0.
     */
    private static int computeDelay(int progress) {
        int result = 0;
        try {
            if (progress > 0) {
                result = (int)( (100.0 - (progress*progress) / 200 * Math.log10(progress) ) * 2.0 );
            } else {
                result = MAX_DELAY;
            }
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "SBP005A"+e);
        }
        return (result);
    }

    private static void logEmptyDebug() {
        try {
            // The inner method checks DEBUG_LOG again, so this outer check only skips the call.
            if (DEBUG_LOG) logDebugIfEnabled("");
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "SHD008"+e);
        }
    }

    private static void logDebug(String text) {
        try {
            logDebugIfEnabled(text);
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "SHD006"+e);
        }
    }

    private static void logDebugIfEnabled(String text) {
        try {
            if (DEBUG_LOG) Log.v(AppSettings.LOG_TAG, text);
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "SHD007"+e);
        }
    }

    /**
     * Only stores the context; nothing is read until loadPreferences runs.
     */
    public AppSettings(Context new_context) {
        context = new_context;
    }


    // load preferences from xml
    public final int loadPreferences() {
        // Starts with no change bits; each block below ORs in its bit only when the stored value
        // differs from the static one.
        int result = CHANGE_NONE;
        try {
            int animation_mode = FLAG_MODE_RL;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // using basefunctions
            String temp = BaseFunctions.getStringPreference("animation_speed", "100", context);
            // The delay is recomputed on every load and never reported in the result bitmask; a
            // non-numeric value throws and ends the whole load.
            ANIMATION_DELAY = computeDelay(Integer.parseInt(temp));

            // The default is the second entry of ledsize_values; if that lookup returns "",
            // parseInt throws and the load returns CHANGE_NONE.
            int temp_int = Integer.parseInt(preferences.getString("led_size", getLedSizeValue(context, 1)));
            if (LED_SIZE != temp_int) {
                LED_SIZE = temp_int;
                result |= CHANGE_SIZE;
            }

            String temp_string = preferences.getString("led_text", context.getString(R.string.led_text_default));
            if (!LED_TEXT.equals(temp_string)) {
                LED_TEXT = temp_string;
                result |= CHANGE_TEXT;
            }

            temp_string = preferences.getString("led_color", "GREEN");
            if (!LED_COLOR.equals(temp_string)) {
                LED_COLOR = temp_string;
                result |= CHANGE_COLOR;
            }

            temp_int = 0;
            // Only "CIRCLE" selects shape 1; any other stored string, including unknown ones,
            // means 0.
            temp_string = preferences.getString("led_shape", "QUAD");
            if (temp_string.equals("CIRCLE")) temp_int = 1;
            if (LED_SHAPE != temp_int) {
                LED_SHAPE = temp_int;
                result |= CHANGE_SHAPE;
            }

            // Unrecognised animation names leave animation_mode at FLAG_MODE_RL; STILL and
            // STILL_BLINK map to 3 and 4 as listed on ANIMATION_MODE.
            String animation = preferences.getString("animation", "TICKER_RL");
            if (animation.equals("TICKER_LR")) animation_mode = FLAG_MODE_LR;
            if (animation.equals("WOBBLE")) animation_mode = FLAG_MODE_WOBBLE;
            if (animation.equals("STILL")) animation_mode = 3;
            if (animation.equals("STILL_BLINK")) animation_mode = 4;
            if (ANIMATION_MODE != animation_mode) {
                ANIMATION_MODE = animation_mode;
                result |= CHANGE_ANIMATION;
            }

            temp_string = preferences.getString("font", "DEFAULT");
            if (!FONT_NAME.equals(temp_string)) {
                FONT_NAME = temp_string;
                result |= CHANGE_FONT;
            }

            // Font size reports CHANGE_FONT like the font name, so callers cannot tell which of
            // the two changed.
            temp_string = preferences.getString("fontsize", "MAX");
            if (!FONT_SIZE.equals(temp_string)) {
                FONT_SIZE = temp_string;
                result |= CHANGE_FONT;
            }


            boolean brightness = preferences.getBoolean("led_brightness", false);
            // Unless led_brightness is set, brightness is left to automatic; when set it is forced
            // to full (1.0).
            float screenBrightness = SetupActivity.BRIGHTNESS_AUTO;
            if (brightness) screenBrightness = 1F;
            SetupActivity.setScreenBrightness(mainActivity, screenBrightness);

            // These three flags are overwritten without comparison and never appear in the result.
            FULLSCREEN_ENABLED = preferences.getBoolean("fullscreen", false);
            INFO_TEXT_ENABLED = preferences.getBoolean("infotext", true);
            DIM_ENABLED = preferences.getBoolean("dim", false);

            temp_string = preferences.getString("mirror", "NORMAL");
            if (!MIRROR_MODE.equals(temp_string)) {
                MIRROR_MODE = temp_string;
                // A mirror change is reported through CHANGE_FONT as well.
                result |= CHANGE_FONT;
            }
        } catch (Exception e) {
            Log.e(AppSettings.LOG_TAG, "SHD005"+e);
            // Any exception discards the collected bits, although statics assigned before the
            // failure keep their new values.
            result = CHANGE_NONE;
        }
        return(result);
    }
}
