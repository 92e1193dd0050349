/*
 * Stand-in for the native game engine (not rebuilt): the engine side of SylarixVideoAd's natives.
 * Each call is recorded in EngineStandIn and printed; those with a result answer plainly.
 */
package com.sylarix.fishdomdd.VideoAd;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records SylarixVideoAd's native calls in EngineStandIn; results are fixed: every network name
 * counts as enabled, and the cross-promo number is always 0.
 */
@Implements(SylarixVideoAd.class)
public class ShadowSylarixVideoAd {

    @Implementation
    protected static boolean nativeIsNetworkEnabled(String networkName) {
        record("nativeIsNetworkEnabled", networkName);
        return true;
    }

    @Implementation
    protected static void nativeOnVideoAdWillPlay(String adNet, String location) {
        record("nativeOnVideoAdWillPlay", adNet, location);
    }

    @Implementation
    protected static void nativeOnVideoAdFinishPlay(String adNet, String location, int reason) {
        record("nativeOnVideoAdFinishPlay", adNet, location, reason);
    }

    @Implementation
    protected static void nativeOnVideoLoadSuccess(String adNet, String location) {
        record("nativeOnVideoLoadSuccess", adNet, location);
    }

    @Implementation
    protected static void nativeOnVideoLoadFail(String adNet, String location) {
        record("nativeOnVideoLoadFail", adNet, location);
    }

    @Implementation
    protected static void nativeOnVideoClicked(String adNet, String location) {
        record("nativeOnVideoClicked", adNet, location);
    }

    @Implementation
    protected static int nativeNextCrossPromoVidNum() {
        record("nativeNextCrossPromoVidNum");
        return 0;
    }
}
