/*
 * Forwards SDK outcome notifications (platform init, login, logout, payment, game exit and any
 * other named function) to the PlatformCallback singleton and returns its boolean result
 * unchanged. It holds no state of its own, and callers reach it through the lazily created single
 * instance.
 */
package com.selnovel.framework;

import com.selnovel.bcore.platform.PlatformCallback;

//这个类的方法可以查阅PlatformCallback
public class CallBackListenerManager {
    private CallBackListenerManager() {
    }

    public static CallBackListenerManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * The JVM creates mInstance only when getInstance first touches this holder class, and class
     * initialization makes that creation happen once, even across threads.
     */
    private static class InstanceImpl {
        private static final CallBackListenerManager mInstance = new CallBackListenerManager();
    }

    public boolean callPlatformInitResult(String result, int code){
        return PlatformCallback.getInstance().initResult(result, code);
    }

    public boolean callLoginResult(String result, String uid, int code){
        return PlatformCallback.getInstance().loginResult(result, uid, code);
    }

    /**
     * type is passed through unchanged; its meaning is defined by PlatformCallback.logoutResult.
     */
    public boolean callLogoutResult(String result, int code, int type){
        return PlatformCallback.getInstance().logoutResult(result, code, type);
    }

    public boolean callPayResult(String result, int code){
        return PlatformCallback.getInstance().payResult(result, code);
    }

    public boolean callExitGameResult(String result, int code){
        return PlatformCallback.getInstance().exitResult(result, code);
    }

    public boolean callOtherFunctionResult(String function, String result, int code){
        return PlatformCallback.getInstance().otherFunctionResult(function, result, code);
    }
}
