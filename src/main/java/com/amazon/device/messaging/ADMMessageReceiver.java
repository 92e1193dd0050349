/*
 * Wraps a broadcast receiver with SafeDK execution logging and start-time measurement, keyed by
 * method-signature strings. Each public constructor logs and fetches the shared StartTimeStats
 * through logExecution inside its this(...) call. A private constructor then asks DexBridge
 * whether to measure, and either throws or stops the measurement. onReceive is final: it ignores
 * the broadcast when the SDK is disabled, and otherwise brackets the public safedk_ delegate with
 * startMeasure and stopMeasure on the same signature string.
 */
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public abstract class ADMMessageReceiver extends BroadcastReceiver {
    public ADMMessageReceiver() {
        // The logging and StartTimeStats lookup sit in the argument of this(...) because nothing
        // may run before an explicit constructor call, and a static helper is allowed there.
        this(logExecution("AmazonDeviceMessaging|SafeDK: Execution> Lcom/amazon/device/messaging/ADMMessageReceiver;-><init>()V"));
    }

    // Stub constructor: throws only when SafeDK measurement is enabled for the SDK
    private ADMMessageReceiver(StartTimeStats stats) {
        super();
        Logger.d("AmazonDeviceMessaging|SafeDK: Execution> Lcom/amazon/device/messaging/ADMMessageReceiver;-><init>()V");
        if (DexBridge.startMeasureIfSDKEnabled("com.amazon.device.messaging|Lcom/amazon/device/messaging/ADMMessageReceiver;-><init>()V")) {
            throw new RuntimeException("Stub!");
        }
        stats.stopMeasure("Lcom/amazon/device/messaging/ADMMessageReceiver;-><init>()V");
    }

    public ADMMessageReceiver(Class<? extends ADMMessageHandlerBase> clazz) {
        this(clazz, logExecution("AmazonDeviceMessaging|SafeDK: Execution> Lcom/amazon/device/messaging/ADMMessageReceiver;-><init>(Ljava/lang/Class;)V"));
    }

    // Stub constructor: throws only when SafeDK measurement is enabled for the SDK
    private ADMMessageReceiver(Class<? extends ADMMessageHandlerBase> clazz, StartTimeStats stats) {
        super();
        Logger.d("AmazonDeviceMessaging|SafeDK: Execution> Lcom/amazon/device/messaging/ADMMessageReceiver;-><init>(Ljava/lang/Class;)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.amazon.device.messaging|Lcom/amazon/device/messaging/ADMMessageReceiver;-><init>(Ljava/lang/Class;)V")) {
            throw new RuntimeException("Stub!");
        }
        stats.stopMeasure("Lcom/amazon/device/messaging/ADMMessageReceiver;-><init>(Ljava/lang/Class;)V");
    }

    /**
     * Logs the message and returns the shared StartTimeStats, so one constructor argument
     * expression can do both.
     */
    private static StartTimeStats logExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.d("AmazonDeviceMessaging|SafeDK: Execution> Lcom/amazon/device/messaging/ADMMessageReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // When the SDK is disabled, no measurement is started and the delegate is never called.
        if (!DexBridge.isSDKEnabled("com.amazon.device.messaging")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.amazon.device.messaging",
                "Lcom/amazon/device/messaging/ADMMessageReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        safedk_ADMMessageReceiver_onReceive_7557d9fd71ebbf8cf50eb1e522e1d280(context, intent);
        // Uses the same signature string given to startMeasure so the pair matches; if the
        // delegate throws, this line is not reached.
        stats.stopMeasure("Lcom/amazon/device/messaging/ADMMessageReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
    
    /**
     * Public and not final, unlike onReceive, so a subclass can supply the handling; this version
     * throws a RuntimeException.
     */
    public void safedk_ADMMessageReceiver_onReceive_7557d9fd71ebbf8cf50eb1e522e1d280(Context context, Intent intent) {
        throw new RuntimeException("Stub!");
    }
}
