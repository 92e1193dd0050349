/*
 * Stand-in for the native game engine (not rebuilt): the engine side of SplashView's natives.
 * Each call is recorded in EngineStandIn and printed; nothing answers.
 */
package com.sylarix.lib;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SplashView.class)
public class ShadowSplashView extends org.robolectric.shadows.ShadowView {

    @Implementation
    protected static void nativeOnSplashWasHidden() {
        record("nativeOnSplashWasHidden");
    }
}
