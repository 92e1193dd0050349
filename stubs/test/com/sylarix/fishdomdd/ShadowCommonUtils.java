/*
 * Stand-in for the native game engine (not rebuilt): the engine side of CommonUtils's natives.
 * Each call is recorded in EngineStandIn and printed; nothing answers.
 */
package com.sylarix.fishdomdd;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CommonUtils.class)
public class ShadowCommonUtils {

    @Implementation
    protected static void updaterFunc() {
        record("updaterFunc");
    }
}
