/*
 * Application subclass that owns the single shared AppSettings instance.
 */
package common;

import android.app.Application;

// Ausgelagerte Variablen
public class PocketApp extends Application {

    private final AppSettings settings = new AppSettings(this);

    public final AppSettings getSettings() {
        return settings;
    }
}
