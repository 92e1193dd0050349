/*
 * Stand-in for the native game engine (not rebuilt): the engine side of Utils's natives.
 * Each call is recorded in EngineStandIn and printed; those with a result answer plainly.
 */
package com.sylarix.fishdomdd;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Utils.class)
public class ShadowUtils {

    @Implementation
    protected static boolean nativeIsStoreInstall() {
        record("nativeIsStoreInstall");
        return true;
    }

    @Implementation
    protected static boolean nativeIsChineseJurisdiction() {
        record("nativeIsChineseJurisdiction");
        return true;
    }

    @Implementation
    protected static String nativeGetUserInfo() {
        record("nativeGetUserInfo");
        return "";
    }

    @Implementation
    protected static String nativeGetSaveId() {
        record("nativeGetSaveId");
        return "";
    }
}
