/*
 * Receives messages on the thread whose looper it uses, and calls the activity's deleteSelected
 * only when the message object is the string "DELETE_PRESET_OK"; a null or non-string object
 * throws, which is logged and ignored.
 */
package select;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PresetSelectionHandler extends Handler {

    // parent activity
    final PresetSelectionActivity activity;

    PresetSelectionHandler(PresetSelectionActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message m) {

        try {

            if (((String) m.obj).equals("DELETE_PRESET_OK"))
                activity.deleteSelected();

        } catch (Exception e) {
            Log.e("BRISANIA", "PSA000" + e);
        }

    }
}
