/*
 * Robolectric test of the soft keyboard, driven through KeyboardManager inside a running
 * StoreActivity. EngineStandIn records each engine call, and the test awaits those calls by name.
 * It is cleared before each step, so a step can only match calls that this step made.
 */
package com.sylarix.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.sylarix.fishdomdd.kindle.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The soft keyboard as the engine drives it in the running game: shown over the hidden edit
 * field, typing reaches nativeTextFieldChanged, enter nativeKeyDown, and every change of
 * visibility nativeOnKeyboardVisibilityChanged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoftKeyboard.class)
public class KeyboardManagerTest {

    /**
     * Looks only at the frame's direct children and returns the first DummyEdit, or null; nested
     * views are not searched.
     */
    private static DummyEdit findEdit(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof DummyEdit) {
                return (DummyEdit) layout.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void typingEnterAndVisibilityReachTheEngine() throws Exception {
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // Cleared after setup, so calls made during startup can't satisfy the awaits below.
        EngineStandIn.clear();

        KeyboardManager.showKeyboard("Nemo");
        // Runs the work that showKeyboard queued on the main looper, before the checks read its
        // results.
        ShadowLooper.idleMainLooper();
        // The first argument is the new visibility: true here and false after hideKeyboard.
        assertArrayEquals(new Object[] {true, true}, EngineStandIn.await("nativeOnKeyboardVisibilityChanged").args);
        DummyEdit edit = findEdit(activity.GetParentFramelayout());
        assertEquals("Nemo", edit.getText().toString());
        // The engine's own text is not reported back to it.
        assertNull(EngineStandIn.find("nativeTextFieldChanged"));

        edit.append("!");
        assertEquals("Nemo!", EngineStandIn.await("nativeTextFieldChanged").args[0]);

        EngineStandIn.clear();
        KeyboardManager.hideKeyboard();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new Object[] {false, true}, EngineStandIn.await("nativeOnKeyboardVisibilityChanged").args);

        EngineStandIn.clear();
        // Enter reaches the engine as a negative key code, and it also hides the keyboard.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(-KeyEvent.KEYCODE_ENTER, EngineStandIn.await("nativeKeyDown").args[0]);
        assertArrayEquals(new Object[] {false, true}, EngineStandIn.await("nativeOnKeyboardVisibilityChanged").args);
    }
}
