package com.selnovel.bcore.platform.internal.callback;

/**
 * Notification callback interface
 */
public interface INotifyCallback {

    /**
     * The method which calls back after sending the notification.
     * 
     * @param errorCode 
     *              Error code.
     *
     * @param result
     *              The result from sending the notification.
     */
	public void onFinish(int errorCode, String result);
}
