/*
 * Process-wide singleton that relays a payment result string and code to PlatformCallback's
 * operator pay handler, returning whether that handler accepted it.
 */
package com.selnovel.operator.framework;

import com.selnovel.bcore.platform.PlatformCallback;

public class CallBackListenerManager {

    private CallBackListenerManager() {
    }

    public static CallBackListenerManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Holder class defers creating the instance until getInstance first runs, and class
     * initialization creates it once.
     */
    private static class InstanceImpl {
        private static final CallBackListenerManager mInstance = new CallBackListenerManager();
    }

    public boolean callPayResult(String result, int ret) {
        return PlatformCallback.getInstance().operatorPayResult(result,ret);
    }
}
