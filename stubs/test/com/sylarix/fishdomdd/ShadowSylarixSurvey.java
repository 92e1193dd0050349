/*
 * Stand-in for the native game engine (not rebuilt): the engine side of SylarixSurvey's natives.
 * Each call is recorded in EngineStandIn and printed; nothing answers.
 */
package com.sylarix.fishdomdd;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.sylarix.fishdomdd.SylarixSurvey", isInAndroidSdk = false)
public class ShadowSylarixSurvey {

    @Implementation
    protected static void respondentDidEndSurvey(String src) {
        record("respondentDidEndSurvey", src);
    }
}
