/*
 * Stand-in for the native game engine (not rebuilt): the engine side of SettingsVars's natives.
 * Each call is recorded in EngineStandIn and printed; nothing answers.
 */
package com.sylarix.fishdomdd;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SettingsVars.class)
public class ShadowSettingsVars {

    @Implementation
    protected static void nSync() {
        record("nSync");
    }

    @Implementation
    protected static void nSetBool(String varId, boolean newVal) {
        record("nSetBool", varId, newVal);
    }

    @Implementation
    protected static void nSetString(String varId, String newVal) {
        record("nSetString", varId, newVal);
    }
}
