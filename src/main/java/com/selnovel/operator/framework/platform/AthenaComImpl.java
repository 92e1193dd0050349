/*
 * Static adapters over PlatformHttp for token generation, login verification, order creation and
 * payment notification. Each asynchronous method hands its arguments to PlatformHttp unchanged and
 * wraps the caller's callback in the matching internal callback type, so callers only deal with
 * framework callback interfaces. Results arrive whenever PlatformHttp invokes onFinish, and a null
 * callback means the result is dropped without notice.
 */
package com.selnovel.operator.framework.platform;

import com.selnovel.bcore.platform.internal.PlatformHttp;
import com.selnovel.bcore.platform.internal.callback.INotifyCallback;
import com.selnovel.bcore.platform.internal.callback.IOrderCallback;
import com.selnovel.bcore.platform.internal.callback.IVerifyCallback;

public class AthenaComImpl {

    /**
     * Synchronous pass-through: the token comes straight from PlatformHttp.generateToken for the
     * given session id.
     */
    public static String generateTokenEx(String session_id) {
        return PlatformHttp.generateToken(session_id);
    }


    public static void loginVerify(final String uid, final String token, final IVerifyCallBack callBack) {
        PlatformHttp.loginVerify(uid, token, new IVerifyCallback() {
            @Override
            public void onFinish(int ret, String result) {
                // The null check lets callers fire and forget verification; the code and result
                // text are forwarded in the same order.
                if (callBack != null)
                    callBack.callBack(ret, result);
            }
        });
    }

    public static void getOrderId(final int amount, final String userId, final String paymentSdkId,
                                  final String serverId, final String deviceId, final String productId, final String productName,
                                  final String roleId, final String time, final String customData, final IGetOrderIdCallBack callBack) {
        // time arrives as a string the caller formats (PluginImpl.pay passes seconds since the
        // epoch); the orderId delivered to onFinish is what PluginImpl later carries as the
        // platform order id.
        PlatformHttp.getOrderId(amount, userId, paymentSdkId, serverId, deviceId, productId, productName, roleId, time, customData, new IOrderCallback() {
            @Override
            public void onFinish(int code, String msg, String orderId) {
                if (callBack != null)
                    callBack.callBack(code, msg, orderId);
            }
        });
     }

    public static void notifyHttp(final String platformurl, final String amount, final String userId, final String productId,
                                  final String orderId, final String paymentSdkId, final String roleId,
                                  final String currency, final INotifyHttpHttpCallBack callBack
    ) {
        // amount and currency travel as strings here, unlike the int amount that getOrderId takes.
        PlatformHttp.notifyHttp(platformurl,amount,userId,productId,orderId,paymentSdkId,roleId,currency, new INotifyCallback() {
            @Override
            public void onFinish(int code, String msg) {
                if(callBack != null)
                    callBack.callBack(code,msg);
            }
        });
    }
}
