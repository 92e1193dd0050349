/*
 * Stand-in for the native game engine (not rebuilt): the engine side of KeyboardManager's natives.
 * Each call is recorded in EngineStandIn and printed; nothing answers.
 */
package com.sylarix.lib;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(KeyboardManager.class)
public class ShadowKeyboardManager {

    @Implementation
    protected static void nativeTextFieldChanged(String text, int changeId) {
        record("nativeTextFieldChanged", text, changeId);
    }

    @Implementation
    protected static void nativeKeyDown(int keyCode) {
        record("nativeKeyDown", keyCode);
    }
}
