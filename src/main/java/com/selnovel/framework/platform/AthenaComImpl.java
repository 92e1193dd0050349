/*
 * Wraps the PlatformHttp network calls (token generation, login verification, order id request and
 * payment notification) in static methods that take this package's own callback types. Each call
 * that reports back builds an anonymous PlatformHttp callback. Its onFinish relays the code and
 * message, plus the order id for orders, to the caller's callback. The class keeps no state, so
 * its methods can be called in any order.
 */
package com.selnovel.framework.platform;

import com.selnovel.bcore.platform.internal.PlatformHttp;
import com.selnovel.bcore.platform.internal.callback.INotifyCallback;
import com.selnovel.bcore.platform.internal.callback.IOrderCallback;
import com.selnovel.bcore.platform.internal.callback.IVerifyCallback;

public class AthenaComImpl {

    public static String generateTokenEx(String session) {
        return PlatformHttp.generateToken(session);
    }

    public static void loginVerify(String uid, String token, final IVerifyCallBack callBack) {
        PlatformHttp.loginVerify(uid, token, new IVerifyCallback() {
            @Override
            public void onFinish(int code, String msg) {
                // The caller may pass a null callback to send the request without hearing the
                // result. The null check runs when onFinish fires, not before the request is sent.
                if (callBack != null) {
                    callBack.callBack(code, msg);
                }
            }
        });
    }

    public static void getOrderId(int amount, String userId, String paymentSdkId, String serverId, String deviceId,
                                  String productId, String productName, String roleId,
                                  String time, String customData, final IGetOrderIdCallBack callBack) {
        PlatformHttp.getOrderId(amount, userId, paymentSdkId, serverId, deviceId, productId, productName, roleId,
                time, customData, new IOrderCallback() {
                    @Override
                    public void onFinish(int code, String msg, String orderId) {
                        // The same null-tolerant relay, which also passes along the order id
                        // produced for the purchase.
                        if (callBack != null) {
                            callBack.callBack(code, msg, orderId);
                        }
                    }
                });
    }

    public static void notifyHttp(String platformurl, String amount, String userId, String productId, String orderId,
                                  String paymentSdkId, String roleId, String currency,
                                  final INotifyHttpHttpCallBack callBack) {
        PlatformHttp.notifyHttp(platformurl, amount, userId, productId, orderId, paymentSdkId, roleId, currency,
                new INotifyCallback() {
            @Override
            public void onFinish(int code, String msg) {
                if (callBack != null) {
                    callBack.callBack(code, msg);
                }
            }
        });
    }
}
