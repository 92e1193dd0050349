/*
 * Checked exception whose constructor chain logs the call and starts timing through DexBridge when
 * com.swrve is enabled. It stops that timing after Exception's constructor has run. When the SDK
 * is disabled, the caller's message is swapped for a fixed notice.
 */
package com.swrve.sdk.messaging.view;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class SwrveMessageViewBuildException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Receives the stats instance from the public constructor because no code may run before
     * super(); stopMeasure runs after the message is already set.
     */
    private SwrveMessageViewBuildException(String detailMessage, StartTimeStats startTimeStats) {
        super(beginConstruction(detailMessage));
        startTimeStats.stopMeasure("Lcom/swrve/sdk/messaging/view/SwrveMessageViewBuildException;-><init>(Ljava/lang/String;)V");
    }

    public SwrveMessageViewBuildException(String detailMessage) {
        this(detailMessage, logAndGetStartTimeStats());
    }

    // Runs before the super constructor; replaces the message when the SDK is disabled
    private static String beginConstruction(String detailMessage) {
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/messaging/view/SwrveMessageViewBuildException;-><init>(Ljava/lang/String;)V");
        // With the SDK disabled, new SwrveMessageViewBuildException("bad layout").getMessage()
        // returns the fixed disabled notice; with it enabled, it returns "bad layout".
        if (!DexBridge.startMeasureIfSDKEnabled("com.swrve|Lcom/swrve/sdk/messaging/view/SwrveMessageViewBuildException;-><init>(Ljava/lang/String;)V")) {
            return "SafeDK: SDK com.swrve has been disabled";
        }
        return detailMessage;
    }

    private static StartTimeStats logAndGetStartTimeStats() {
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/messaging/view/SwrveMessageViewBuildException;-><init>(Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }
}
