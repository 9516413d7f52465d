package com.taldeno.brisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taldeno.brisania.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import setting.SetupActivity;

/** Does the user's and Android's part in the tests: starts, touches, opens and finds views. */
final class AppDriver {

    private AppDriver() {
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and meta state 0 means no modifier keys.
        // The event goes back to the pool after dispatch, so no view may keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static View ledSurface(MainActivity main) {
        // The LED surface must stay the first child of the content frame for every touch helper.
        return ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A touch on the ticker opens setup; Android then starts the activity it asked for. */
    static SetupActivity openSetup(MainActivity main) {
        touch(ledSurface(main), MotionEvent.ACTION_DOWN, 10, 10);
        return startRequested(main, MainActivity.REQUEST_SETUP, SetupActivity.class);
    }

    static <T extends Activity> T startRequested(Activity from, int requestCode, Class<T> type) {
        // Robolectric does not start activities itself. The requested intent is taken and the
        // activity is built from it, after checking the request code and the target class.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(requestCode, started.requestCode);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Android hands the finished activity's result back to the one that started it. */
    static void returnTo(Activity from, Activity finished) {
        assertEquals(true, finished.isFinishing());
        // The result always comes back as cancelled with no data, so the receiver can act only on
        // the request code.
        shadowOf(from).receiveResult(finished.getIntent(), Activity.RESULT_CANCELED, null);
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first, so the first match in child order wins. It returns null when
        // the tree holds no such view.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Idles the main looper until work on other threads has delivered what the test waits for. */
    static void waitUntil(java.util.function.BooleanSupplier delivered, String what) throws InterruptedException {
        // The wait is ten seconds of wall time. Each round runs the posted main-thread work, then
        // sleeps 10 ms so loader and GL threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!delivered.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not delivered: " + what);
            }
            idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the list's loader to deliver the rows. */
    static void waitForRows(android.widget.ListView list, int rows) throws InterruptedException {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, rows + " list rows");
    }

    /** Reads one of the renderer's private fields, such as its LED buffer. */
    static Object rendererField(com.taldeno.brisania.main.GlRenderer renderer, String name) throws Exception {
        java.lang.reflect.Field field = com.taldeno.brisania.main.GlRenderer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(renderer);
    }

    /** The app logs every exception it catches under its tag; a job that ran through logs none. */
    static void assertNoErrorLogged() {
        // The whole log list is the failure message, so a failing test shows what was logged.
        assertEquals(org.robolectric.shadows.ShadowLog.getLogsForTag("BRISANIA").toString(), 0,
                org.robolectric.shadows.ShadowLog.getLogsForTag("BRISANIA").size());
    }

    /** The row view the list's adapter makes for a position. */
    static View row(android.widget.ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void tapRow(android.widget.ListView list, int position) {
        // This runs the list's click listener as a tap would; idle then runs whatever the listener
        // posted.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    static void longPressRow(android.widget.ListView list, int position) {
        // This calls the long-click listener directly, so the list must have one set.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }
}
