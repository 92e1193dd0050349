/*
 * Client side of login verification, order creation and payment notification, plus token building.
 * generateToken encrypts the uid with the public key decoded from PlatformConst.PUBLIC_KEY in
 * blocks of at most 245 bytes, Base64-encodes the result, appends config id, channel id and a time
 * in seconds, and Base64-encodes the whole string. The three request methods POST form maps
 * through BCoreHttp and turn the JSON reply into a status and text for their callback, using a
 * fixed negative status when the reply cannot be parsed. loginVerify skips the network in
 * pure-single mode and answers with a synthesized success.
 */
package com.selnovel.bcore.platform.internal;

import android.text.TextUtils;
import android.util.Log;

import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformModule;
import com.selnovel.bcore.platform.internal.callback.INotifyCallback;
import com.selnovel.bcore.platform.internal.callback.IOrderCallback;
import com.selnovel.bcore.platform.internal.callback.IVerifyCallback;
import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.ProgressBarUtil;
import com.elvano.bcore.utils.UesBase64;
import com.elvano.bcore.utils.UesUtils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHttp {
    public static String generateToken(String uid){
        BCoreLog.d("generateToken");
        // Decoded from the Base64 constant on every call.
        PublicKey publicKey = UesUtils.getPublicKeyFromBase64String(PlatformConst.PUBLIC_KEY);
        String encodedData = "";
        try
        {
            // inputLen counts default-charset bytes, while the blocks slice UTF-8 bytes. The two
            // agree where the default charset is UTF-8, as on Android.
            int inputLen = uid.getBytes().length;
            // 最大加密字节数
            int MAX_ENCRYPT_BLOCK = 245;

            // Collects the encrypted blocks in order; each block is encrypted separately, so the
            // output is their concatenation.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                // Full blocks of 245 bytes, then a shorter last one: a 500-byte uid gives blocks
                // at offsets 0 and 245 of 245 bytes each and one at 490 of 10 bytes. The uid is
                // re-encoded to UTF-8 for every block.
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = UesUtils.encryptRSAEx(uid.getBytes("UTF-8"), offSet, MAX_ENCRYPT_BLOCK, publicKey);
                } else {
                    cache = UesUtils.encryptRSAEx(uid.getBytes("UTF-8"), offSet, inputLen - offSet, publicKey);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset derives from the block count, so it steps 0, 245, 490 and the loop
                // ends once it reaches inputLen.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();

            // 获取加密内容使用base64进行编码,并以UTF-8为标准转化成字符串
            // 加密后的字符串
            encodedData = UesBase64.encode(encryptedData);
            BCoreLog.d("encryptedKey=" + encodedData);
        }
        catch (Exception e)
        {
            // Any failure, including a null uid, returns an empty string before the token parts
            // are joined.
            BCoreLog.w(Log.getStackTraceString(e));
            return "";
        }
        String confId = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "");
        // The token is cipher&confId&channelId&seconds; e.g. 12,345 ms since the epoch contributes
        // "12" by integer division. An empty confId still leaves both its separators, giving "&&".
        String token = encodedData + "&"+ confId +"&" + AppUtils.getChannelId(PlatformModule.getInstance().getActivity())+ "&" + System.currentTimeMillis() / 1000;
        token = EncryptUtils.toBase64fromString(token);
        BCoreLog.d("token=" + token);
        return token;
    }

    public static void loginVerify(String uid,String token,final IVerifyCallback callBack) {
        BCoreLog.i("loginVerify");
        // Reported before either branch, with uid and token joined by ", " as the detail text.
        StatsInternal.getInstance().report(PlatformConst.STAT_LOGIN_VERIFY,"调用登录验证接口",uid+ ", "+token,PlatformData.getInstance().getStatsData());
        // Pure-single mode calls back synchronously with status 1 and {"status":1,"user_id":uid},
        // with no progress bar and no request.
        if (PlatformHandler.getInstance().isPureSingle()){
            JSONObject obj = new JSONObject();
            try {
                obj.put("status", 1);
                obj.put("user_id",uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onFinish(1,obj.toString());
        } else{
            BCoreLog.d("loginVerify: 打开progressBar");
            // Shown here and hidden only inside the response listener, after the callback has run.
            ProgressBarUtil.showProgressBar(PlatformModule.getInstance().getActivity());
            BCoreLog.d("loginVerify: 开始拼接http参数");
            Map<String , String> loginParam = new HashMap<String , String>();
            loginParam.put(PlatformConst.KEY_USER_ID, uid);
            loginParam.put("token", token);
            // Device data is sent Base64-encoded under the "data" key; only the parameter keys are
            // logged, not the values.
            loginParam.put(PlatformConst.KEY_DATA,CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));
            BCoreLog.d("loginParam=" + loginParam.keySet());
            String[] urls = BCoreUrls.getInstance().getLoginVerifyUrls();
            BCoreLog.d("loginVerify: 拼接完毕，开始http请求");
            new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST,urls,loginParam,new BCoreHttp.BCoreHttpListener() {
                @Override
                public void onResult(String result) {
                    BCoreLog.d("loginVerify: http回调");
                    String respData = "";
                    int status = 0;
                    try {
                        BCoreLog.d("loginVerify: 开始解析static msg");
                        JSONObject obj = new JSONObject(result);
                        status= obj.getInt("status");
                        respData = obj.getString(PlatformConst.BACK_MSG);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An unparsable reply, or one missing status or msg, gives -123 with the
                        // exception message.
                        status = -123;
                        respData = e.getMessage();
                        BCoreLog.d("loginVerify: 登录验证失败");
                    }
                    // On success the callback receives the raw reply JSON rather than msg, so
                    // callers can read fields beyond status and msg.
                    if (status == 1) {
                        BCoreLog.d("loginVerify: 登录验证成功");
                        respData = result;
                    }
                    if (callBack != null) {
                        BCoreLog.d("loginVerify: 开始调用httpcallback");
                        callBack.onFinish(status, respData);
                    }
                    BCoreLog.d("loginVerify: 关闭progressBar");
                    ProgressBarUtil.hideProgressBar(PlatformModule.getInstance().getActivity());
                }
            });
        }
    }

    public static void getOrderId(float amount, String userId, String paymentSdkId,String serverId,
            String deviceId, String productId, String productName, String roleId,String time,
            String customData,final IOrderCallback callBack){
        BCoreLog.i("getOrderId");
        BCoreLog.d("getOrderId: 开始拼接http参数");
        Map<String,String> payParam = new HashMap<String, String>();

        payParam.put(PlatformConst.KEY_USER_ID, userId);
        payParam.put("osdk_conf_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id",""));
        payParam.put("payment_sdk_id", paymentSdkId);
        payParam.put("server_id", serverId);
        // The float is formatted by string concatenation: 6f gives "6.0", 0.1f gives "0.1".
        payParam.put("amount", amount+"");
        payParam.put("device_id", deviceId);
        payParam.put("version","1.0");
        payParam.put("product_id", productId);
        payParam.put("product_name", productName);
        payParam.put("game_role_id", roleId);
        payParam.put("time",time);
        payParam.put("custom_data",customData);
        payParam.put(PlatformConst.KEY_DATA,CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));
        // scheme_id is sent only when its config value is non-empty, while an empty osdk_conf_id
        // is still sent.
        if (!ConfigHandler.getInstance().getConfigInfo("scheme_id", "").equals("")){
            payParam.put("scheme_id",ConfigHandler.getInstance().getConfigInfo("scheme_id", ""));
        }
        BCoreLog.d("payParam="+payParam.toString());

        String[] urls = BCoreUrls.getInstance().getOrderIDUrls();
        BCoreLog.d("getOrderId: 拼接http参数结束，开始http请求");
		 new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST,urls,payParam,new BCoreHttp.BCoreHttpListener() {

            @Override
            public void onResult(String result) {
                BCoreLog.d("getOrderId: http回调");
                // -140 stays as the status when parsing fails, including on an empty reply.
                int statusResult = -140;
                String msg = "";
                String orderId = "";

				try {
                    BCoreLog.d("getOrderId: 开始解析static msg orderid");
					JSONObject jb = new JSONObject(result);
					statusResult = jb.getInt("status");
                    // A non-1 status reads msg, so a failed reply without msg falls into the catch
                    // and also reports -140; orderId stays empty unless status is 1.
                    if (statusResult != 1) {
                        BCoreLog.d("getOrderId: 获取订单号失败");
                        msg = jb.getString(PlatformConst.BACK_MSG);
                    } else {
                        orderId = jb.getString("orderId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCoreLog.d("getOrderId: 解析崩溃获取订单号失败");
                    statusResult = -140;
                    msg = e.getMessage();
                }
				BCoreLog.d("json result :"+result +",status="+ statusResult + ", msg="+ msg );
				if (callBack!=null){
                    BCoreLog.d("getOrderId: http回调");
                    // Passes the raw reply when there is one and msg only when the reply is empty;
                    // e.g. a reply of {"status":0,"msg":"x"} reaches the callback whole, not as
                    // "x".
                    callBack.onFinish(statusResult, TextUtils.isEmpty(result)?msg:result,orderId);
				}
			}
		});
    }

    /**
     * Unlike the other requests, the URL is a single string from the caller, and the payment SDK
     * id is sent under sign_key.
     */
    public static void notifyHttp(String platformurl, String amount,
               String userId, String productId, String orderId,String paymentSdkId, String roleId,
               String currency,final INotifyCallback callBack){
        BCoreLog.d("notifyHttp");
        Map<String,String> payParam = new HashMap<String, String>();
        payParam.put("order_id",orderId);
        payParam.put(PlatformConst.KEY_USER_ID,userId);
        payParam.put("role_id",roleId);
        payParam.put("amount",amount);
        payParam.put("product_id",productId);
        // A null or empty currency is sent as an empty string; the other fields go as given.
        payParam.put("currency",TextUtils.isEmpty(currency) ? "" :currency);
        payParam.put(PlatformConst.KEY_SIGN_KEY,paymentSdkId);
        BCoreLog.v("payParam="+payParam.toString());
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, platformurl, payParam, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String result) {
                BCoreLog.d("getNotify: http回调");
                // -104 is the status when the reply does not parse or lacks status or msg.
                int statusResult = -104;
                String msg = "";
                try {
                    BCoreLog.d("getNotify: 开始解析static msg");
                    JSONObject jb = new JSONObject(result);
                    statusResult = jb.getInt("status");
                    msg = jb.getString(PlatformConst.BACK_MSG);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCoreLog.d("getNotify: 解析崩溃发送失败");
                    statusResult = -104;
                    msg = e.getMessage();
                }
                BCoreLog.d("json result :"+result +",status="+ statusResult + ", msg="+ msg );
                if (callBack!=null){
                    BCoreLog.d("getNotify: http回调");
                    // Only status and msg reach the callback, never the raw reply.
                    callBack.onFinish(statusResult, msg);
                }
            }
        });
    }
}
