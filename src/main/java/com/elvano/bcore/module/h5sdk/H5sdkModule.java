/*
 * Bridges game calls to the H5SDK web view. init registers a close listener that reports
 * "H5ViewDidClose" back through the module listener. openH5View renames the game's parameters into
 * the string map H5SDK reads, then opens the given URL on the module's activity. Resume, pause and
 * activity results are forwarded to H5SDK, so the view follows the host activity. Close events can
 * only reach the game after init has run, because that is where the listener is registered.
 */
package com.elvano.bcore.module.h5sdk;

import android.app.Activity;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.h5sdklib.WebActivity.H5SDK;
import com.elvano.h5sdklib.view.CloseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块 "h5sdk"：在游戏上打开H5界面（openH5View），界面关闭时回调 H5ViewDidClose
 */
public class H5sdkModule extends BCoreModule {

    private H5sdkModule() {
    }

    public static H5sdkModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final H5sdkModule mInstance = new H5sdkModule();
    }

    /**
     * super.init runs first because the close callback below reports through mModuleListener and
     * getModuleName.
     */
    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        // Each time the H5 view closes, this sends code 1 and a fixed message as a JSON string.
        H5SDK.getInstance().viewCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                JSONObject json = new JSONObject();
                try {
                    json.put("code", 1);
                    json.put("msg", "h5 view closed");
                } catch (JSONException e) {
                    BCoreLog.e("h5sdk onClose: " + e.getMessage());
                }
                // Reported with module id "h5sdk" and function name "H5ViewDidClose".
                mModuleListener.onModule(getModuleName(), "H5ViewDidClose", json.toString());
            }
        });
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        if ("openH5View".equals(funcName)) {
            // openH5View returns nothing, so this call always yields null. Unknown names only log
            // a warning.
            openH5View(params);
        } else {
            BCoreLog.w("h5sdk module has no function " + funcName);
        }
        return null;
    }

    /**
     * 游戏传来的参数名（h5url、server_id、role_id、vip_grade、opid...，部分为数字）
     * 转为 H5SDK 读取的名称与字符串，gameId 取自配置 opgameid
     */
    private void openH5View(Map<String, Object> params) {
        // Keys are renamed from the game's snake_case names to H5SDK's names, for example
        // server_id becomes serverId. StringUtil.toString turns a missing value into "" and a
        // number 3 into "3".
        Map<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("ticket", StringUtil.toString(params.get("ticket")));
        userInfo.put("serverId", StringUtil.toString(params.get("server_id")));
        userInfo.put("serverName", StringUtil.toString(params.get("server_name")));
        userInfo.put("roleId", StringUtil.toString(params.get("role_id")));
        userInfo.put("roleName", StringUtil.toString(params.get("role_name")));
        userInfo.put("level", StringUtil.toString(params.get("level")));
        userInfo.put("vipGrade", StringUtil.toString(params.get("vip_grade")));
        userInfo.put("opId", StringUtil.toString(params.get("opid")));
        userInfo.put("extend", StringUtil.toString(params.get("extend")));
        userInfo.put("mobAppKey", StringUtil.toString(params.get("mobAppKey")));
        userInfo.put("mobAppSecret", StringUtil.toString(params.get("mobAppSecret")));
        // gameId does not come from the game's params but from the global config key opgameid,
        // defaulting to "".
        userInfo.put("gameId", ConfigHandler.getInstance().getConfigInfo("opgameid", ""));
        // A missing h5url becomes "" and is still passed as the URL.
        H5SDK.getInstance().open(userInfo, StringUtil.toString(params.get("h5url")), getActivity());
    }

    /**
     * Forwarded so the H5 view's WebView is resumed with the host activity.
     */
    @Override
    public void onResume() {
        H5SDK.getInstance().onResume();
    }

    /**
     * Forwarded so the H5 view's WebView is paused with the host activity.
     */
    @Override
    public void onPause() {
        H5SDK.getInstance().onPause();
    }

    /**
     * Image picks, photos and permission results for the H5 view reach H5SDK only through this
     * call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        H5SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getModuleName() {
        return "h5sdk";
    }
}
