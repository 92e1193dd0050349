/*
 * Stand-in for the native game engine (not rebuilt): the engine side of KeyboardStateReceiver's natives.
 * Each call is recorded in EngineStandIn and printed; nothing answers.
 */
package com.sylarix.lib;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(KeyboardStateReceiver.class)
public class ShadowKeyboardStateReceiver extends org.robolectric.shadows.ShadowResultReceiver {

    @Implementation
    protected static void nativeOnKeyboardVisibilityChanged(boolean shown, boolean force) {
        record("nativeOnKeyboardVisibilityChanged", shown, force);
    }
}
