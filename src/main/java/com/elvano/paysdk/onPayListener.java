/*
 * Callback receiving a payment's status code, message, and order id on success.
 */
package com.elvano.paysdk;

public interface onPayListener {

	public void onFinish(int stateCode, String msg, String orderId);
}
