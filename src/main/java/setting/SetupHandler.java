package setting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Runs on the UI thread and routes the answers of the setup dialogs and selection screens to the
 * setup activity.
 */
final class SetupHandler extends Handler {

    final SetupActivity activity;

    SetupHandler(SetupActivity setupActivity) {
        this.activity = setupActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // message.obj must be a String; a null obj is caught and logged here.
            String obj = (String) message.obj;
            // Setting keys are checked before the fixed answer strings, so a key equal to one of
            // those strings would take the list path.
            for (int slot = 0; slot < this.activity.settingKeys.length; slot++) {
                if (obj.equals(this.activity.settingKeys[slot])) {
                    // a ChoiceDialog row: what is the row's position, the key gives the slot
                    this.activity.applyListItem(message.what, slot);
                    return;
                }
            }
            if (obj.equals("SEEKBAR_INPUT_DIALOG_OK")) {
                this.activity.applySpeed(message.what);
            } else if (obj.equals("TEXT_INPUT_DIALOG_OK")) {
                this.activity.savePreset();
            } else if (obj.equals("PATTERN_CLICKED")) {
                this.activity.loadPatternAt(message.what);
            } else if (obj.equals("PRESET_CLICKED")) {
                this.activity.loadPresetAt(message.what);
            }
        } catch (Exception e) {
            // Any failure, such as an obj that is not a String or a bad position, is logged under
            // BRISANIA and the message is dropped.
            Log.e("BRISANIA", "SA000" + e);
        }
    }
}
