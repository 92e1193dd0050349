/*
 * Single shared entry point that shows an H5 page in a DialogView over the caller's Activity and
 * passes host-app events to it. open checks its arguments, tries to initialise a share library
 * through reflection and shows the view, and a counter stops repeat calls from opening a second
 * one. The register methods store pay, protocol and close listeners and record in Config flags
 * whether each one is set. Order ids, protocol replies, lifecycle calls, activity results and
 * closeView reach the view only while Config.isMainViewShowing is true. Permission replies come in
 * through onActivityResult as result codes and RESULT extras set by PermissionActivity.
 */
package com.elvano.h5sdklib.WebActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.safedk.android.utils.Logger;
import com.elvano.h5sdklib.utils.Config;
import com.elvano.h5sdklib.utils.H5SDKLog;
import com.elvano.h5sdklib.view.CloseListener;
import com.elvano.h5sdklib.view.H5SDKPayCallBack;
import com.elvano.h5sdklib.view.H5SDKProtocolCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 智能SDK，这是一个单例
 */

public class H5SDK {

    /**
     * Counts open() calls that passed validation; only the first of them opens the view.
     * DialogView sets it back to 0 when the view closes.
     */
    public int clickTime = 0;
    private String tag = "H5SDK";
    /**
     * Holder idiom: the instance is built the first time getInstance touches Instance, and JVM
     * class initialisation runs only once even when threads race.
     */
    private static class Instance {
        static H5SDK instance = new H5SDK();
    }

    public static H5SDK getInstance() {
        return Instance.instance;
    }

    /**
     * These listeners are set by the register methods below. A null argument there leaves the
     * previous listener in its field and only clears the matching Config flag.
     */
    protected CloseListener closeListener;
    protected H5SDKPayCallBack h5SDKPayCallBack;
    protected H5SDKProtocolCallBack h5SDKProtocolCallBack;

    /**
     * Each open that gets past the click check replaces this view. The forwarding methods use it
     * only while Config.isMainViewShowing is true.
     */
    protected DialogView view;

    /**
     * 显示H5界面
     *
     * @param userInfo
     * @param url
     * @param activity
     */
    public void open(Map<String, String> userInfo, String url, Activity activity) {
        // This failure is only logged. The URL checks below need the Activity to show their
        // Toasts.
        if(activity ==null || userInfo ==null){
            H5SDKLog.d("H5SDK：open|activity,userInfo其中有一个为空");
            return;
        }
        if(TextUtils.isEmpty(url)){
            Toast.makeText(activity,"链接不能为空",Toast.LENGTH_SHORT).show();
            return ;
        }
        if(!url.startsWith("http")){
            Toast.makeText(activity,"链接没有以http开头",Toast.LENGTH_SHORT).show();
            return ;
        }
        // 只在第一次点击时打开
        clickTime++;
        // A failed check above returns before the increment, so it never uses up the single open.
        // For example, the first valid call makes clickTime 1 and opens, and the second makes it 2
        // and returns here.
        if (clickTime > 1) {
            return;
        }
        // The ticket and mobAppSecret appear in the log only as ***. Keys missing from the map
        // print as null because of Map.get.
        H5SDKLog.d("H5SDK：open|打开链接传递的参数为" +
                ",ticket:***" +
                ",gameId:" + userInfo.get("gameId")+
                ",opId:" + userInfo.get("opId")+
                ",vipGrade:" + userInfo.get("vipGrade")+
                ",serverId:" + userInfo.get("serverId")+
                ",serverName:" + userInfo.get("serverName")+
                ",roleId:" + userInfo.get("roleId")+
                ",roleName:" + userInfo.get("roleName")+
                ",level:" + userInfo.get("level")+
                ",extend:" + userInfo.get("extend")+
                ",mobAppKey:" + userInfo.get("mobAppKey")+
                ",mobAppSecret:***" +
                ",url:"+url);
        // Share setup runs before the view is built. Whether the mobAppKey and mobAppSecret
        // entries are present decides which share entry point initShareSDK calls.
        initShareSDK(activity, userInfo.get("mobAppKey"), userInfo.get("mobAppSecret"));
        view = new DialogView(userInfo, url, activity);
        view.show();
    }

    /**
     * 购买、支付结果的回调方法
     *
     * @param h5SDKPayCallBack
     */
    public void payProtocol(H5SDKPayCallBack h5SDKPayCallBack) {
        // A null callback clears Config.isPayCallBackAvail but leaves the earlier h5SDKPayCallBack
        // in the field.
        if (h5SDKPayCallBack != null) {
            this.h5SDKPayCallBack = h5SDKPayCallBack;
            Config.isPayCallBackAvail = true;
        }else{
            Config.isPayCallBackAvail=false;
        }
    }

    /**
     * 获取到订单id后，通知H5界面
     *
     * @param orderId
     */
    public void getOrderIdSuccess(String orderId) {
        // If the view is not showing, the order id is dropped, not queued.
        if(Config.isMainViewShowing) {
            view.getOrderIdSuccess(orderId);
        }
    }

    /**
     * 设置通用协议的回调
     *
     * @param h5SDKProtocolCallBack
     */
    public void commonProtocol(H5SDKProtocolCallBack h5SDKProtocolCallBack) {
        // Uses the same pattern as payProtocol, with Config.isProtocolCallBackAvail as the flag.
        if (h5SDKProtocolCallBack != null) {
            this.h5SDKProtocolCallBack = h5SDKProtocolCallBack;
            Config.isProtocolCallBackAvail = true;
        }else{
            Config.isProtocolCallBackAvail=false;
        }
    }

    /**
     * 把通用协议的结果回传给H5界面
     *
     * @param json
     */
    public void commonProtocolCallback(String json) {
        // As in getOrderIdSuccess, a reply that comes after the view is gone is thrown away.
        if(Config.isMainViewShowing) {
            view.commonProtocolCallback(json);
        }
    }

    /**
     * 关闭H5界面的回调方法
     *
     * @param closeListener
     */
    public void viewCloseListener(CloseListener closeListener) {
        // Uses the same pattern again. The flag Config.isCloseListenerAvail tracks whether a close
        // listener was last given.
        if (closeListener != null) {
            this.closeListener = closeListener;
            Config.isCloseListenerAvail = true;
        }else{
            Config.isCloseListenerAvail = false;
        }
    }

    /**
     * 系统监听，处理权限申请等activity的返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // 判断view是不是显示的状态
        if (Config.isMainViewShowing) {
            H5SDKLog.d(tag+":onActivityResult|requestCode:" + requestCode + ",resultCode:" + resultCode);
            // Request codes not listed below fall through the switch and nothing happens.
            switch (requestCode) {
                // Image-pick results are passed on unchanged for DialogView to handle.
                case DialogView.REQUEST_IMAGE:
                    view.onActivityResult(requestCode, resultCode, data);
                    break;
                // PermissionActivity uses the permission request code as its result code and puts
                // RESULT 11 for granted or 10 for denied. So resultCode == requestCode marks its
                // reply, and a missing RESULT extra reads as 10, which means denied.
                case 5196:
                    // 对SD卡和相机权限的回调
                    if (resultCode == requestCode && data != null) {
                        // data was checked for null just above, so the helper's 0-for-null branch
                        // is never taken here.
                        int result = safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(data, "RESULT", 10);
                        if(result == 11) {
                            // 处理裁剪图片
                            view.dealCropImage();
                        }else{
                            Toast.makeText(view.getContext(), "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        H5SDKLog.d(tag+":onActivityResult|请求权限返回的值不对或者data为null，当做没有SD卡权限");
                        Toast.makeText(view.getContext(), "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 5916 asks only for storage, and when it is granted the user goes on to pick an
                // image.
                case 5916:
                    // 对SD卡权限的回调
                    if (resultCode == requestCode && data != null) {
                        int result = safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(data, "RESULT", 10);
                        if(result == 11) {
                            // 选择上传图片
                            view.dealPickImage();
                        }else{
                            // 缺少SD卡权限
                            Toast.makeText(view.getContext(), "缺少SD卡权限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        H5SDKLog.d(tag+":onActivityResult|请求权限返回的值不对或者data为null，当做没有SD卡权限");
                        Toast.makeText(view.getContext(), "缺少SD卡权限", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 5918 needs both storage and camera before the camera is opened.
                case 5918:
                    // 对SD卡和相机权限的回调
                    if (resultCode == requestCode && data != null) {
                        int result = safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(data, "RESULT", 10);
                        if(result == 11) {
                            // 调用相机
                            view.dealCamera();
                        }else{
                            // 缺少SD卡权限 相机权限
                            Toast.makeText(view.getContext(), "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        H5SDKLog.d(tag+":onActivityResult|请求权限返回的值不对或者data为null，当做没有SD卡权限");
                        Toast.makeText(view.getContext(), "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Sharing goes ahead whether storage was granted or not. A denial only adds a
                // warning Toast before dealShare.
                case 5917:
                    // 对SD卡权限的回调
                    if (resultCode == requestCode && data != null) {
                        int result = safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(data, "RESULT", 10);
                        if(result != 11) {
                            Toast.makeText(view.getContext(), "缺少SD卡权限，微信分享会失败", Toast.LENGTH_SHORT).show();
                        }
                        // 调用分享
                        view.dealShare();
                    } else {
                        H5SDKLog.d(tag+":onActivityResult|请求权限返回的值不对或者data为null，当做没有分享权限");
                        Toast.makeText(view.getContext(), "缺少SD卡权限，微信分享会失败", Toast.LENGTH_SHORT).show();
                        // 调用分享
                        view.dealShare();
                    }
                    break;
                // Granting audio does not start recording. The user is told to tap again.
                case 5198:
                    // 对录音权限的回调
                    if (resultCode == requestCode && data != null) {
                        int result = safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(data, "RESULT", 10);
                        if(result == 11) {
                            // 提示用户重新点击开始录音
                            Toast.makeText(view.getContext(), "再次点击开始录音", Toast.LENGTH_SHORT).show();
                        }else{
                            // 录音权限
                            Toast.makeText(view.getContext(), "缺少录音权限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        H5SDKLog.d(tag+":onActivityResult|请求权限返回的值不对或者data为null，当做没有录音权限");
                        Toast.makeText(view.getContext(), "缺少录音权限", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * 对系统的onResume方法的回调
     */
    public void onResume() {
        // Forwarded only while the view is shown. With no view, this and onPause do nothing.
        if(Config.isMainViewShowing) {
            H5SDKLog.d(tag+"|onResume");
            view.onResume();
        }
    }

    /**
     * 对系统的onPause方法的回调
     */
    public void onPause() {
        if(Config.isMainViewShowing) {
            H5SDKLog.d(tag+"|onPause");
            view.onPause();
        }
    }

    /**
     * 主动关闭H5界面
     */
    public void closeView(){
        // The view is closed through DialogView.remove(). If no view is shown, nothing happens.
        if(Config.isMainViewShowing){
            view.remove();
        }
    }
    /**
     * 初始化ShareSDK的代码
     *
     * @param activity
     * @param mobAppKey   mob分配的appkey
     * @param mobAppSecret    mob分配的appsecret
     */
    private void initShareSDK(Activity activity,
                              String mobAppKey,
                              String mobAppSecret) {
        // The flag turns true only after an init call returns. Each caught failure sets it back to
        // false, so the next open that gets past the click check tries again.
        if (!Config.isShareSDKInit) {
            // If the key and the secret are both non-empty, the 3.x path calls
            // com.mob.MobSDK.init(Context, String, String). Otherwise the 2.x path calls
            // cn.sharesdk.framework.ShareSDK.initSDK(Context).
            if (!TextUtils.isEmpty(mobAppKey) && !TextUtils.isEmpty(mobAppSecret)) {
                if(!TextUtils.isEmpty(mobAppKey) && !TextUtils.isEmpty(mobAppSecret)){
                    H5SDKLog.d("传递的参数不为空,认为是3.x版本的sharesdk");
                    try {
                        // Because the class is looked up by name, a missing share library ends in
                        // a caught ClassNotFoundException that is only logged, and open still
                        // shows the view.
                        Class mobSdkClass = Class.forName("com.mob.MobSDK");
                        if (mobSdkClass != null) {
                            Method method = mobSdkClass.getMethod("init", Context.class,String.class,String.class);
                            // init is static, so the receiver is null. An exception thrown inside
                            // init itself arrives as InvocationTargetException.
                            method.invoke(null,activity,mobAppKey,mobAppSecret);
                            Config.isShareSDKInit = true;
                            H5SDKLog.d(tag+":initShareSDK,初始化ShareSdk成功");
                        }
                    } catch (IllegalAccessException e) {
                        Config.isShareSDKInit = false;
                        H5SDKLog.d(tag+":initShareSDK,初始化ShareSdk失败:IllegalAccessException");
                    } catch (InvocationTargetException e) {
                        Config.isShareSDKInit = false;
                        H5SDKLog.d(tag+":initShareSDK,初始化ShareSdk失败:InvocationTargetException");
                    } catch (ClassNotFoundException e) {
                        Config.isShareSDKInit = false;
                        H5SDKLog.d(tag+":initShareSDK,初始化ShareSdk失败:ClassNotFoundException");
                    } catch (NoSuchMethodException e) {
                        Config.isShareSDKInit = false;
                        H5SDKLog.d(tag+":initShareSDK,初始化ShareSdk失败:NoSuchMethodException");
                    }
                }
            } else {
                H5SDKLog.d("传递的参数为空，默认为2.x版本的sharesdk");
                try {
                    // Same reflective pattern as above, but with the one-argument initSDK on the
                    // 2.x class.
                    Class shareSdkClass = Class.forName("cn.sharesdk.framework.ShareSDK");
                    if (shareSdkClass != null) {
                        Method method = shareSdkClass.getMethod("initSDK", Context.class);
                        method.invoke(null,activity);
                        Config.isShareSDKInit = true;
                        H5SDKLog.d(tag+":initShareSDK,初始化ShareSdk成功");
                    }
                } catch (IllegalAccessException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag+":initShareSDK,初始化ShareSdk失败:IllegalAccessException");
                } catch (InvocationTargetException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag+":initShareSDK,初始化ShareSdk失败:InvocationTargetException");
                } catch (ClassNotFoundException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag+":initShareSDK,初始化ShareSdk失败:ClassNotFoundException");
                } catch (NoSuchMethodException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag+":initShareSDK,初始化ShareSdk失败:NoSuchMethodException");
                }
            }
        }
    }

    /**
     * Returns 0, not defaultValue, when the Intent is null. Otherwise it returns the extra, or
     * defaultValue if the extra is absent.
     */
    public static int safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(Intent intent, String name, int defaultValue) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getIntExtra(Ljava/lang/String;I)I");
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra(name, defaultValue);
    }
}
