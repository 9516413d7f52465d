package com.taldeno.brisania;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.taldeno.brisania.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does Android's part under Robolectric. It brings MainActivity to resumed, plays the
 * GL thread's part once and saves the window as target/app-start.png. Run by name:
 * mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // Robolectric has no GL thread, so the renderer callbacks are called here by hand with
        // null GL objects, in the order a surface receives them.
        activity.renderer.onSurfaceCreated(null, null);
        activity.renderer.onSurfaceChanged(null, window.getWidth(), window.getHeight());
        activity.renderer.onDrawFrame(null);
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity resumed; screenshot: " + png.getAbsolutePath());
    }
}
