/*
 * Stand-in for the native game engine (not rebuilt): the engine side of Dialogs's natives.
 * Each call is recorded in EngineStandIn and printed; nothing answers.
 */
package com.sylarix.fishdomdd;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Dialogs.class)
public class ShadowDialogs {

    @Implementation
    protected static void nativeAsanaAddFile(String nameDmp) {
        record("nativeAsanaAddFile", nameDmp);
    }

    @Implementation
    protected static void nativeShowAsanaDialog() {
        record("nativeShowAsanaDialog");
    }
}
