/*
 * Stand-in for the native game engine (not rebuilt): the engine side of GameActivity's natives.
 * Each call is recorded in EngineStandIn and printed; nothing answers.
 */
package com.sylarix.fishdomdd;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records GameActivity's native calls, such as login, push token and quit, in EngineStandIn; none
 * reaches an engine or calls back into the activity.
 */
@Implements(className = "com.sylarix.fishdomdd.GameActivity", isInAndroidSdk = false)
public class ShadowGameActivity extends org.robolectric.shadows.ShadowActivity {

    @Implementation
    protected void initBreakpadNative(String path) {
        record("initBreakpadNative", path);
    }

    @Implementation
    protected static void nativeOnSplashCoverShown() {
        record("nativeOnSplashCoverShown");
    }

    @Implementation
    protected static void nativeOnLoginResult(String token, String userId) {
        record("nativeOnLoginResult", token, userId);
    }

    @Implementation
    protected static void nativeOnPushTokenReceived(String token) {
        record("nativeOnPushTokenReceived", token);
    }

    @Implementation
    protected static void nativeQuitConfirm() {
        record("nativeQuitConfirm");
    }

    @Implementation
    protected static void nativeOnLogoutResult(String result) {
        record("nativeOnLogoutResult", result);
    }

    @Implementation
    protected static void nativeOnUrlFinish() {
        record("nativeOnUrlFinish");
    }

    @Implementation
    protected static void nativeSendChannelInfo(String result) {
        record("nativeSendChannelInfo", result);
    }
}
