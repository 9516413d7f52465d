package com.taldeno.brisania.main;

import common.AppSettings;

/**
 * Runs through queueEvent: lights one touched cell on the GL thread, before the next touch sample
 * replaces the selected cell.
 */
final class LedTouchTask implements java.lang.Runnable {
    final GlRenderer renderer;
    final int cellX;
    final int cellY;

    LedTouchTask(GlRenderer renderer, int cellX, int cellY) {
        this.renderer = renderer;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public final void run() {
        // Both statics are written on the GL thread, the thread that runs updateLeds, so no newer
        // touch can replace them in between.
        GlRenderer.selectedX = this.cellX;
        GlRenderer.selectedY = this.cellY;
        this.renderer.updateLeds(AppSettings.ANIMATION_MODE);
    }
}
