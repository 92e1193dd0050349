/*
 * Deprecated pass-through that logs each call and forwards both extraResult overloads to the
 * PlatformCallback singleton, returning its result. The Object overload reaches the JSON
 * conversion, and a null obj ends in the code/msg-only form.
 */
package com.selnovel.bcore.platform;

import com.elvano.bcore.base.BCoreLog;

@Deprecated
public class PlatformCallbackHandler {

    /**
     * 获取单例
     */
    public final static PlatformCallbackHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private PlatformCallbackHandler() {
    }

    private static class InstanceImpl {
        private static final PlatformCallbackHandler mInstance = new PlatformCallbackHandler();
    }

    public boolean callExtraResult(String funcName, int ret, String msg) {
        BCoreLog.d("callExtraResult");
        return PlatformCallback.getInstance().extraResult(funcName, ret, msg);
    }

    public boolean callExtraResult(String funcName, int ret, String msg, Object obj) {
        BCoreLog.d("callExtraResult");
        return PlatformCallback.getInstance().extraResult(funcName, ret, msg, obj);
    }

}
