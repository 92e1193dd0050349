package com.selnovel.bcore.platform.internal.callback;

/**
 * Creating order callback interface
 */
public interface IOrderCallback {

    /**
     * The method which calls back after creating a new order.
     * 
     * @param errorCode 
     *            Error code from creating order.
     *
     * @param result
     *            The result from creating order.
     *
     * @param orderId
     *            The order ID from creating order.
     */
	public void onFinish(int errorCode,String result, String orderId);
}
