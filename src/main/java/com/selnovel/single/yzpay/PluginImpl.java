/*
 * Single-player payment plugin that runs inside the AthenaPlatformTemplate lifecycle as a
 * singleton. init keeps the Activity and reports success, and login builds a local user id through
 * PluginBase and reports a result, with no server check, whose shape depends on the single-player
 * type. pay chains asynchronous steps: an optional real-name check, a platform order id from
 * AthenaComImpl, a POST of order data to the notify URL to get a payment order id, and then
 * YZPaySdk's payment. Each failing step reports through callPayResult. Most lifecycle hooks only
 * log or do nothing.
 */
package com.selnovel.single.yzpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.selnovel.bcore.platform.internal.PlatformConst;
import com.selnovel.framework.AthenaHttpApi;
import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.AthenaUrlManager;
import com.selnovel.framework.CallBackListenerManager;
import com.selnovel.framework.ErrorCode;
import com.selnovel.framework.IHttpRequestJsonCallBack;
import com.selnovel.framework.data.GameData;
import com.selnovel.framework.data.SdkConfig;
import com.selnovel.framework.platform.AthenaComImpl;
import com.selnovel.framework.platform.AthenaPlatformTemplate;
import com.selnovel.framework.platform.IGetOrderIdCallBack;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.DeviceUtil;
import com.selnovel.demo.platform.sdk.utils.DialogUtil;
import com.selnovel.single.yzpay.realname.RealActivity;
import com.elvano.paysdk.YZPaySdk;
import com.elvano.paysdk.onPayListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginImpl extends AthenaPlatformTemplate {

    private PluginImpl() {

    }

    public static PluginImpl getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        /**
         * Holder idiom: the instance is built on the first getInstance call.
         */
        private static final PluginImpl mInstance = new PluginImpl();
    }

    /**
     * Set by init and setActivity; dialogs, preference lookups and payment calls all use it, so
     * init must run before login, logout or pay.
     */
    private Activity mActivity;
    /**
     * Set only by login; pay takes the account id from GameData instead.
     */
    private String mUserId;
    /**
     * Key for this plugin's SdkConfig entry, read for logoutfunc, checkreal and the payment SDK
     * id.
     */
    private String jarname="com.selnovel.single.yzpay.PluginImpl";
    private String TAG = "result";

    private CallBackListenerManager mCallback = CallBackListenerManager
            .getInstance();
    private SdkConfig mConfig = SdkConfig.getInstance();

    @Override
    public void init(Activity act, boolean hasCallback) {
        mActivity = act;
        mCallback.callPlatformInitResult("init success", ErrorCode.SUCCESS);
    }

    @Override
    public void login(GameData gameData) {
        AthenaLog.e(TAG, "login");
        // The id comes from local preferences; no network or third-party login is involved.
        mUserId = PluginBase.login(mActivity);
        AthenaLog.e(TAG, "result userid:" + mUserId);
        if (mUserId != null) {
            loginVerify(mUserId);
        } else {
            mCallback.callLoginResult("userid为空！", "",
                    ErrorCode.LOGIN_FAILED);
        }
    }

    public void loginVerify(String uid) {
        //登录成功
        JSONObject singleMsg = new JSONObject();
        // 主单机
        if (!AthenaManager.getInstance().getSingleType()) {
            try {
                //登录结果，1为成功，-1为失败
                singleMsg.put("status",  1);
                //单机游戏不需要服务器校验
                singleMsg.put("user_id", uid != null ? uid : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // 辅单机
        else {
            try {
                //登录结果，1为成功，-1为失败
                singleMsg.put("status",  1);
                //渠道返回数据
                singleMsg.put("data", "");
                //用户信息
                singleMsg.put("userinfo", PluginBase.getUserInfo(uid));
                //授权码
                singleMsg.put(
                        "osdk_ticket",
                        Base64Utils.encode(PluginBase.getTicket(mActivity, uid)));
                //登录信息
                singleMsg.put("msg", "登录成功");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Both branches report SUCCESS with the uid, so once this method is reached the login
        // result is always a success.
        mCallback.callLoginResult(singleMsg.toString(), uid,
                ErrorCode.SUCCESS);

    }

    @Override
    public void logout(GameData gameData) {
        // Only the exact string false turns exit-on-logout off; a missing key keeps the exit
        // dialog.
        boolean logoutFuncOff = "false".equals(SdkConfig.getInstance().getMapByName(jarname).get("logoutfunc"));
        if (logoutFuncOff){
            DialogUtil.show(mActivity, new DialogUtil.onDefineListener(){
                @Override
                public void onClick() {
                    super.onClick();
                    // Reports LOGOUT_NOT_LOGIN rather than clearing anything; the locally stored
                    // id is left as it is.
                    mCallback.callLogoutResult("", ErrorCode.SUCCESS, PlatformConst.LOGOUT_NOT_LOGIN);
                }
            }, new DialogUtil.onCancelListener());
        }else {
            DialogUtil.show(mActivity, "退出","是否退出游戏？", new DialogUtil.onDefineListener(){

                @Override
                public void onClick() {
                    // Finishing the Activity and then calling System.exit ends the whole process,
                    // so no logout result is reported on this path.
                    mActivity.finish();
                    System.exit(0);
                }
            }, new DialogUtil.onCancelListener());
        }
    }

    @Override
    public void pay(final int amount, final String productId,
                    final String productName, final String productDesc,
                    String pointRate, String pointName, String orderTitle,
                    String customData, final GameData gameData) {
        AthenaLog.e(TAG,"pay begin");
        // Real-name checking runs only when checkreal is exactly true; when it diverts, no pay
        // result is reported for this call.
        boolean checkRealName = "true".equals(SdkConfig.getInstance().getMapByName(jarname).get("checkreal"));
        // 需要实名认证时，checkReal 返回 true 表示已转入实名流程，本次不下单
        if (checkRealName&&RealActivity.checkReal(mActivity,gameData.getAccountId())){
            return;
        }
        final String userId = gameData.getAccountId();
        final String serverId = gameData.getServerId();
        final String roleId = gameData.getRoleId();
        // Order time in whole seconds, e.g. 12345678 ms gives 12345.
        final long time = System.currentTimeMillis() / 1000;
        final String deviceId = DeviceUtil.getDeviceID(mActivity);
        final String paymentSdkId = mConfig.getSdkIdByName(jarname);
        // The StringBuilder only turns the seconds into their decimal string for getOrderId's
        // string parameter.
        AthenaComImpl.getOrderId(amount, userId, paymentSdkId, serverId, deviceId, productId, productName, roleId, new StringBuilder(String.valueOf(time)).toString(), customData, new IGetOrderIdCallBack() {
            @Override
            public void callBack(int code, String msg, String orderId) {
                // Order creation failures pass the platform's own code and message straight
                // through.
                if (ErrorCode.SUCCESS != code) {
                    mCallback.callPayResult(msg, code);
                } else {
                    // The notify URL is the configured base with SingleUUZUP appended; the check
                    // below tests the base value, not this joined string.
                    String url =new StringBuilder(String.valueOf(AthenaUrlManager.getInstance().getNotifyUrl())).append("SingleUUZUP").toString();
                    if (TextUtils.isEmpty(AthenaUrlManager.getInstance().getNotifyUrl())) {
                        mCallback.callPayResult("notify url is empty",
                                ErrorCode.PAY_FAILED);
                    } else {
                        localPay(url, amount,userId, productId, productName,  orderId , gameData);
                    }
                }
            }
        });
    }

    private void localPay(String url,final int amount,final String userId, final String productId, final String productName, final String orderId ,GameData gameData)
    {
        // Handles the JSON reply to the order POST; a reply without status, msg or orderId throws
        // JSONException and is reported as PAY_ERROR.
        IHttpRequestJsonCallBack mPayCallback = new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject json) {
                try {
                    int status = json.getInt("status");
                    String msg = json.getString("msg");
                    // status is compared with ErrorCode.SUCCESS, so the server reply must use the
                    // same success code.
                    if (ErrorCode.SUCCESS != status) {
                        mCallback.callPayResult("other request failed|" + status + "|" + msg, ErrorCode.PAY_FAILED);
                    }
                    else {
                        String yzOrderId = json.getString("orderId");
                        // The server's order id is used only to open the YZPaySdk payment; the
                        // final result still carries the platform orderId.
                        YZPaySdk.getInstance().pay(mActivity, yzOrderId, false, new onPayListener() {
                            @Override
                            public void onFinish(int status, String msg, String yzorderId) {
                                if (ErrorCode.SUCCESS != status) {
                                    // Failures reported by the SDK map to PAY_END, kept apart from
                                    // the PAY_FAILED used when the server rejects the order.
                                    mCallback.callPayResult("pay failed|" + status + "|" + msg, ErrorCode.PAY_END);
                                }
                                else {
                                    //支付结果成功
                                    String str= PluginBase.getPayResultData(amount, productId, orderId);
                                    mCallback.callPayResult(str, ErrorCode.SUCCESS);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mCallback.callPayResult("other request error|" + e.getMessage(), ErrorCode.PAY_ERROR);
                }
            }
        };
        // The request is built and sent after the callback is defined; its result arrives only
        // through mPayCallback.
        Map<String, String> params = PluginBase.getOtherData(mActivity, jarname, amount, userId, productId, productName, orderId,gameData);
        new AthenaHttpApi().send(AthenaHttpApi.AthenaHttpMethod.POST, url,params, mPayCallback);
    }

    /**
     * No extra functions are handled; every call is ignored.
     */
    @Override
    public void callOtherFunction(String functionName, String functionParam) {

    }

    @Override
    public void setActivity(Activity activity) {
        AthenaLog.e(TAG, "setActivity");
        mActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 GameData gameData) {

    }

    @Override
    public void onEnterGame(GameData data) {
        AthenaLog.e(TAG, "onEnterGame");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStartGame(GameData gameData) {

    }

    @Override
    public void onCreatRole(GameData data) {
        AthenaLog.e(TAG, "onCreatRole");
    }

    @Override
    public void onExitGame(GameData gameData) {

    }

    @Override
    public void onPauseGame(GameData data) {
        AthenaLog.e(TAG, "onPauseGame");
    }

    @Override
    public void onResumeGame(GameData data) {
        AthenaLog.e(TAG, "onResumeGame");
    }

    @Override
    public void onStopGame(GameData gameData) {

    }

    @Override
    public void onRestartGame() {

    }

    @Override
    public void onLevelUp(GameData data) {
        AthenaLog.e(TAG, "onLevelUp");
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void exit(GameData data) {
        AthenaLog.e(TAG, "exit");
        // Exit is answered at once with EXIT_NOT_DIALOG; unlike logout, no dialog is shown and the
        // process keeps running.
        mCallback.callExitGameResult("", PlatformConst.EXIT_NOT_DIALOG);
    }

    @Override
    public void onDestroy() {
        // Only logs; the stored Activity and user id stay referenced by the singleton.
        AthenaLog.e(TAG, "onDestroy");
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void applicationOnCreate(Context context) {

    }

    @Override
    public void onClickPauseGame(GameData gameData) {

    }

}
