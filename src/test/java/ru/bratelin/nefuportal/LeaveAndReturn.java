package ru.bratelin.nefuportal;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The user leaves the app and comes back to it (Home, then the app again), or turns the device,
 * while the requests' answers are held back, as a slow network does.
 */
public final class LeaveAndReturn {
    private LeaveAndReturn() {
    }

    /**
     * Leaves and returns twice before the loads the screen starts on each return have run; then
     * they run and the screen settles.
     */
    public static void twiceWhileLoading(Activity activity) {
        twiceWhileOpening(activity, () -> { });
    }

    /** Opens a screen by the action, then leaves and returns twice before its first load has run. */
    public static void twiceWhileOpening(Activity activity, Runnable open) {
        List<Runnable> waiting = hold();
        open.run();
        ShadowLooper.idleMainLooper();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (int i = 0; i < 2; i++) {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnResume(activity);
        }
        ShadowLooper.idleMainLooper();
        release(waiting);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens a screen by the action and turns the device before its first load has run; then the
     * held answers come. Returns the turned profile screen.
     */
    public static ProfileActivity turnWhileOpening(Activity activity, Runnable open) {
        List<Runnable> held = hold();
        open.run();
        ShadowLooper.idleMainLooper();
        activity.recreate();
        ShadowLooper.idleMainLooper();
        release(held);
        return (ProfileActivity) ProfileActivity.activity;
    }

    /** Holds the requests' answers back from here on. */
    public static List<Runnable> hold() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Lets the held answers come, in the order of the list. */
    public static void release(List<Runnable> held) {
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
    }

    /** Whether any dialog is still up. */
    public static boolean dialogUp() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing()) return true;
        return false;
    }
}
