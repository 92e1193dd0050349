package com.elvano.bcore.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.util.List;

/**
 * Looks views up for the tests: by type and text or tag, in one view tree or in the app's windows.
 */
public final class Views {

    private Views() {
    }

    /**
     * The first view under root that is a type and, when textOrTag is given, has that tag or (a
     * TextView) that text; with shownOnly, only a view shown on screen.
     */
    public static <T extends View> T find(View root, Class<T> type, Object textOrTag, boolean shownOnly) {
        if (type.isInstance(root) && (textOrTag == null || textOrTag.equals(root.getTag())
                || (root instanceof TextView && textOrTag.equals(((TextView) root).getText().toString())))
                && (!shownOnly || root.isShown())) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, textOrTag, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView with that text in the newest window holding one. */
    public static TextView findShown(String text) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = find(roots.get(i), TextView.class, text, true);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
