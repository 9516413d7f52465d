/*
 * A GLSurfaceView that creates the activity's GlRenderer and turns touch strokes into cell
 * coordinates for it. Renderer work is posted with queueEvent, so it runs on the GL thread in
 * posting order: RenderTask encodes the pattern and LedTouchTask handles each touch point. Touches
 * only draw while AppSettings.DRAWING_ENABLED is set; otherwise any touch opens setup.
 */
package com.taldeno.brisania.main;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import common.AppSettings;

final class LedSurfaceView
        extends GLSurfaceView {
    final MainActivity activity;
    /**
     * Set by a down event and cleared by up, cancel or outside, so moves draw only during a stroke
     * that started here.
     */
    private boolean touchDown = false;

    public LedSurfaceView(MainActivity mainActivity, Context context) {
        super(context);
        this.activity = mainActivity;
        try {
            this.setKeepScreenOn(true);
            // Stored on the activity before setRenderer, so RenderTask and the touch tasks can
            // reach it.
            mainActivity.renderer = new GlRenderer(mainActivity);
            this.setRenderer(mainActivity.renderer);
        }
        catch (Exception e) {
            Log.e("BRISANIA", "LSV001" + e);
        }
    }

    public final void queueRender() {
        try {
            this.queueEvent(new RenderTask(this));
        }
        catch (Exception e) {
            Log.e("BRISANIA", "LSV003" + e);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Stays false only when an exception is thrown; returning true for the down event keeps
        // the rest of the gesture coming to this view.
        boolean ret = false;
        try {
            if (!AppSettings.DRAWING_ENABLED) {
                this.activity.startSetup();
            } else {
                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    this.touchDown = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (this.touchDown) {
                        int histLen = event.getHistorySize();
                        // Batched move samples are queued in order to the GL thread, which lights
                        // each one before the next replaces it, so fast strokes do not skip cells
                        // between two reported events.
                        for (int i = 0; i < histLen; ++i) {
                            // Pixels divided by the renderer's scale and truncated give cell
                            // coordinates; for example x = 250 with scaleX = 20 gives cell 12.
                            this.queueEvent(new LedTouchTask(this.activity.renderer, (int)(event.getHistoricalX(i) / GlRenderer.scaleX), (int)(event.getHistoricalY(i) / GlRenderer.scaleY)));
                        }
                        GlRenderer.selectedX = (int)(x / GlRenderer.scaleX);
                        GlRenderer.selectedY = (int)(y / GlRenderer.scaleY);
                        // Queued too, so the samples of an earlier event never replace this one.
                        this.queueEvent(new LedTouchTask(this.activity.renderer, GlRenderer.selectedX, GlRenderer.selectedY));
                        this.requestRender();
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP: {
                    this.touchDown = false;
                    break;
                }
                default: {
                    break;
                }
                }
            }
            ret = true;
        }
        catch (Exception e) {
            Log.e("BRISANIA", "LSV002" + e);
        }
        return ret;
    }
}
