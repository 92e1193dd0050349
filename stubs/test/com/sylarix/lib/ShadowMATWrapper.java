/*
 * Stand-in for the native game engine (not rebuilt): the engine side of MATWrapper's natives.
 * Each call is recorded in EngineStandIn and printed; nothing answers.
 */
package com.sylarix.lib;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MATWrapper.class)
public class ShadowMATWrapper {

    @Implementation
    protected static void nativeOnDeferredUrl(String url) {
        record("nativeOnDeferredUrl", url);
    }
}
