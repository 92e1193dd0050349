package com.selnovel.bcore.platform.internal.callback;

/**
 * Verifying user callback interface
 */
public interface IVerifyCallback {

    /**
     * The method which calls back after verifying user.
     * 
     * @param errorCode 
     *            Error code.
     *
     * @param result
     *            The result from verifying user.
     */
	public void onFinish(int errorCode, String result);
}
