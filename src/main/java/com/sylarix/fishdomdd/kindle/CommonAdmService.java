/*
 * Handles Amazon Device Messaging callbacks. An incoming push intent has its extras handed to
 * NotificationUtils, and a non-empty registration id is forwarded to GameActivity as the push
 * token. Registration errors and unregistration are only logged. The nested receiver ties ADM
 * broadcasts to this handler class, and a static helper reads intent extras without throwing on a
 * null intent.
 */
package com.sylarix.fishdomdd.kindle;

import android.content.Intent;
import android.os.Bundle;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.sylarix.fishdomdd.GameActivity;
import com.sylarix.fishdomdd.Log;
import com.sylarix.fishdomdd.NotificationUtils;
import com.sylarix.fishdomdd.Utils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class CommonAdmService extends ADMMessageHandlerBase {
    static final String TAG = "AdmService";

    /**
     * The no-argument form passes this class's own name to the base handler; the other form lets a
     * caller supply the name.
     */
    public CommonAdmService() {
        super(CommonAdmService.class.getName());
    }

    public CommonAdmService(String className) {
        super(className);
    }

    @Override
    protected void onMessage(Intent intent) {
        Log.d(TAG, "Received ADM push message, passing to NotificationUtils");

        NotificationUtils.processPushMessage(this, safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(intent));
    }

    @Override
    protected void onRegistrationError(String error) {
        Log.d(TAG, "Registration error: " + error);
    }

    @Override
    protected void onRegistered(final String registrationId) {
        // The raw token is written to the log only outside production builds.
        if(!Utils.isProductionBuild()) {
            Log.d(TAG, "ADM Registration Token: " + registrationId);
        }
        // An empty id is not forwarded; registrationId must be non-null, or isEmpty throws.
        if (!registrationId.isEmpty()) {
            GameActivity.onPushTokenReceived(registrationId);
        }
    }

    @Override
    protected void onUnregistered(String registrationId) {
        Log.d(TAG, "Device unregistered");
    }

    /**
     * Logs the call, then returns the intent's extras; for a null intent it returns whatever
     * DexBridge generates for the Bundle type, so onMessage does not throw on a null intent here.
     */
    public static Bundle safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (intent == null) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getExtras();
    }

    /**
     * Passing CommonAdmService.class binds the broadcasts this receiver gets to the handler above.
     */
    public static class MessageAlertReceiver extends ADMMessageReceiver {
        public MessageAlertReceiver() {
            super(CommonAdmService.class);
        }
    }
}
