/*
 * Receives String messages and routes them to the activity. PATTERN_CREATED saves the pattern,
 * while either answer from the text input dialog opens setup; an OK first queues a pattern encode.
 */
package com.taldeno.brisania.main;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // A null or non-String obj throws and is only logged; unrecognised strings are
            // ignored.
            String obj = (String)message.obj;
            if (!obj.equals("PATTERN_CREATED")) {
                if (obj.equals("TEXT_INPUT_DIALOG_OK")) {
                    this.activity.surface.queueRender();
                    this.activity.startSetup();
                } else if (obj.equals("TEXT_INPUT_DIALOG_CANCEL")) {
                    this.activity.startSetup();
                }
            } else {
                this.activity.onPatternCreated();
            }
        }
        catch (Exception e) {
            Log.e("BRISANIA", "MA001" + e);
        }
    }
}
