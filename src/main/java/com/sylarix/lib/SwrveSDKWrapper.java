/*
 * Adds push-token registration and purchase tracking on top of SwrveSDKWrapperBase, using its
 * instance and iap(). Each Swrve call goes through a SafeDK wrapper that logs the call, skips it
 * when the Swrve SDK is disabled, and times it otherwise. When Swrve is disabled, the null check
 * returns false, so registerPushToken goes on, but the registration wrapper then returns without
 * calling Swrve.
 */
package com.sylarix.lib;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.swrve.sdk.ISwrve;
import com.swrve.sdk.SwrveHelper;
import com.swrve.sdk.SwrveIAPRewards;

public class SwrveSDKWrapper extends SwrveSDKWrapperBase {
    private static final String LOG_TAG = "[SwrveSDKWrapperAmazon] ";

    // Push token registration
    public static void registerPushToken(String token) {
        if (!safedk_SwrveHelper_isNullOrEmpty_d223c26f91ad180b7bd351136fdcf027(token)) {
            // Registers only when the base instance is an ISwrve, and any failure is logged
            // instead of thrown.
            if (instance != null && instance instanceof ISwrve) {
                try {
                    Logger.logDebug(LOG_TAG + "registerPushToken called");
                    safedk_ISwrve_onRegistrationIdReceived_0b639a6fd671c5f729192dbc241d4753((ISwrve) instance, token);
                } catch (Throwable e) {
                    Logger.logError(LOG_TAG + "Error in processToken " + e.toString());
                }
            }
        }
    }

    // iap
    public static void trackIap(String name, double cost, String currency, SwrveIAPRewards rewards, String receipt, String receiptSignature) {
        // Errors from the base iap() call are logged with their message and swallowed, so callers
        // never see them.
        try {
            iap(1, name, cost, currency, rewards);
        } catch (Throwable e) {
            Logger.logError(LOG_TAG + "Can't track iap " + e.getMessage());
        }
    }

    // Measured call, skipped when the Swrve SDK is disabled
    public static void safedk_ISwrve_onRegistrationIdReceived_0b639a6fd671c5f729192dbc241d4753(ISwrve swrve, String registrationId) {
        com.safedk.android.utils.Logger.d("Swrve|SafeDK: Call> Lcom/swrve/sdk/ISwrve;->onRegistrationIdReceived(Ljava/lang/String;)V");
        // When the SDK is disabled, the token is dropped without a call or a timing.
        if (!DexBridge.isSDKEnabled("com.swrve")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.swrve", "Lcom/swrve/sdk/ISwrve;->onRegistrationIdReceived(Ljava/lang/String;)V");
        swrve.onRegistrationIdReceived(registrationId);
        stats.stopMeasure("Lcom/swrve/sdk/ISwrve;->onRegistrationIdReceived(Ljava/lang/String;)V");
    }

    // Measured call, returns false when the Swrve SDK is disabled
    public static boolean safedk_SwrveHelper_isNullOrEmpty_d223c26f91ad180b7bd351136fdcf027(String value) {
        com.safedk.android.utils.Logger.d("Swrve|SafeDK: Call> Lcom/swrve/sdk/SwrveHelper;->isNullOrEmpty(Ljava/lang/String;)Z");
        // Returning false reports every value as non-empty while Swrve is disabled.
        if (!DexBridge.isSDKEnabled("com.swrve")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.swrve", "Lcom/swrve/sdk/SwrveHelper;->isNullOrEmpty(Ljava/lang/String;)Z");
        // The measured call is timed between start and stop, and its result is returned unchanged.
        boolean nullOrEmpty = SwrveHelper.isNullOrEmpty(value);
        stats.stopMeasure("Lcom/swrve/sdk/SwrveHelper;->isNullOrEmpty(Ljava/lang/String;)Z");
        return nullOrEmpty;
    }
}
