/*
 * A Runnable that LedSurfaceView queues onto the GL thread; it makes the activity's renderer
 * encode its pattern.
 */
package com.taldeno.brisania.main;

final class RenderTask implements java.lang.Runnable {
    final LedSurfaceView view;

    RenderTask(LedSurfaceView surfaceView) {
        this.view = surfaceView;
    }

    @Override
    public final void run() {
        this.view.activity.renderer.encodePattern();
    }
}
