package com.sylarix.lib;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive full screen for the game activity and the dialogs shown over it.
 */
public class SylarixImmersiveMode {
    private static final int FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private static boolean sEnabled = false;

    public static void enable(boolean enable) {
        sEnabled = enable;
        apply(Sylarix.getActivity());
    }

    static void apply(Activity activity) {
        if (sEnabled && activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(FLAGS);
        }
    }

    /**
     * Shows the dialog without letting it bring the system bars back: the window is shown
     * unfocusable, takes the immersive flags, then becomes focusable.
     */
    public static void showDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (!sEnabled || window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            dialog.show();
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        window.getDecorView().setSystemUiVisibility(FLAGS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
