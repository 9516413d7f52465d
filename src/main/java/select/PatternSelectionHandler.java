/*
 * Receives messages on the thread whose looper it uses, and calls the activity's
 * deleteSelectedPattern only when the message object is the string "DELETE_PATTERN_OK"; a null or
 * non-string object throws, and the error is logged and ignored.
 */
package select;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PatternSelectionHandler extends Handler {

    // parent activity
    final PatternSelectionActivity activity;

    PatternSelectionHandler(PatternSelectionActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message m) {

        try {

            if (((String) m.obj).equals("DELETE_PATTERN_OK"))
                activity.deleteSelectedPattern();

        } catch (Exception e) {
            Log.e("BRISANIA", "PSA000" + e);
        }

    }
}
