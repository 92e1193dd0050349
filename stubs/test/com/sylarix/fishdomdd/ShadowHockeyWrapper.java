/*
 * Stand-in for the native game engine (not rebuilt): the engine side of HockeyWrapper's natives.
 * Each call is recorded in EngineStandIn and printed; nothing answers.
 */
package com.sylarix.fishdomdd;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HockeyWrapper.class)
public class ShadowHockeyWrapper {

    @Implementation
    protected static void nativeOnReported(int reportKind) {
        record("nativeOnReported", reportKind);
    }
}
