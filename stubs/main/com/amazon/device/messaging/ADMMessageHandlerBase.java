// Stand-in for the Amazon Device Messaging library (not served by any registry): the service that
// receives ADM intents and hands each one to the app's handler by its action.
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

@SuppressWarnings("deprecation")
public abstract class ADMMessageHandlerBase extends IntentService {
    private static final String TAG = "ADM";

    /** A push message; its extras are the message data. */
    public static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";
    /** A change of registration, told apart by the extras below. */
    public static final String ACTION_REGISTRATION =
            "com.amazon.device.messaging.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_UNREGISTERED = "unregistered";

    protected ADMMessageHandlerBase(String name) {
        super(name);
    }

    protected abstract void onMessage(Intent intent);

    protected abstract void onRegistrationError(String error);

    protected abstract void onRegistered(String registrationId);

    protected abstract void onUnregistered(String registrationId);

    /**
     * A registration intent with "error" is an error, one with "unregistered" an unregistration,
     * else it must carry "registration_id". Other actions are logged and dropped.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            onMessage(intent);
        } else if (ACTION_REGISTRATION.equals(action)) {
            String error = intent.getStringExtra(EXTRA_ERROR);
            String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
            String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
            if (error != null) {
                onRegistrationError(error);
            } else if (unregistered != null) {
                onUnregistered(unregistered);
            } else if (registrationId != null) {
                onRegistered(registrationId);
            } else {
                onRegistrationError("registration intent without registration id");
            }
        } else {
            Log.w(TAG, "ignored intent with action " + action);
        }
    }
}
