/*
 * Central dispatcher between the game and the module manager. Every entry point first checks
 * through init() that the module manager class can be loaded, and does nothing if it cannot.
 * init(Activity, params, listener) stores the game listener and registers mModuleListener, so
 * results coming back from modules reach the game. invoke then routes calls by module and function
 * name and returns their result, and lifecycle methods from the application and activity are
 * forwarded one to one. The single instance is shared by AthenaApplication and AthenaSDK.
 */
package com.selnovel.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 超级SDK统一处理类，单例模式
 */
public class AthenaHandler {

    /**
     * Caches a successful lookup of the module manager class. A failure is not cached, so the
     * lookup is retried on every call until it succeeds.
     */
    private boolean isBCoreFound;
    private OnAthenaListener mAthenaListener;

    /**
     * Bridge from module results to the game. Callbacks that arrive before init has stored a
     * listener are logged and dropped, not queued.
     */
    private OnModuleListener mModuleListener = new OnModuleListener() {
        @Override
        public void onModule(String moduleId, String funcName, String message) {
            if (mAthenaListener != null) {
                BCoreLog.i("callback game success: " + moduleId + ", " + funcName);
                BCoreLog.v("callback result: " + message);
                mAthenaListener.onAthena(moduleId, funcName, message);
            } else {
                BCoreLog.e("SDKListener is null, callback invalid");
            }
        }
    };

    private AthenaHandler() {
        isBCoreFound = false;
    }

    /**
     * 获取单例的 AthenaHandler 对象
     *
     * @return AthenaHandler对象单一实例
     */
    public static AthenaHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Application-level hooks, each forwarded only when init() confirms the module manager can be
     * loaded.
     */
    public void attachBaseContext(Application application, Context base) {
        if (init()) {
            BCoreModuleManager.getInstance().attachBaseContext(application, base);
        }
    }

    public void appOnCreate(Context context) {
        if (init()) {
            BCoreModuleManager.getInstance().appOnCreate(context);
        }
    }

    public void appOnConfigurationChanged(Configuration newConfig) {
        if (init()) {
            BCoreModuleManager.getInstance().appOnConfigurationChanged(newConfig);
        }
    }

    public void appOnLowMemory() {
        if (init()) {
            BCoreModuleManager.getInstance().appOnLowMemory();
        }
    }

    /**
     * 第一步调用
     *
     * @param activity 游戏主页面Activity
     * @param params   游戏初始化参数
     * @param listener 游戏回调对象
     */
    public void init(Activity activity, Map<String, String> params, OnAthenaListener listener) {
        if (init()) {
            // Checked only once the module manager is found, so when it is absent a null listener
            // passes without an exception.
            if (listener == null) {
                throw new NullPointerException("OnSuperSDKListener is null");
            }
            // A null activity only logs. The listener is not stored and the modules are not
            // initialized, so a later successful init is still needed.
            if (activity == null) {
                BCoreLog.e("activity is null, please check!");
            } else {
                mAthenaListener = listener;
                BCoreModuleManager.getInstance().init(activity, params, mModuleListener);
            }
        }
    }

    /**
     * 第二步调用，游戏登录、支付等功能请调用这一方法
     *
     * @param moduleName     调用函数所属的模块名称
     * @param funcName      调用函数名称，如：login、pay，不区分大小写
     * @param params    各方法对应的参数，详情见对应文档
     * @return Object   返回调用结果，未能调用时为null
     */
    public Object invoke(String moduleName, String funcName, Map<String, ? extends Object> params) {
        // Stays null when the module manager is missing or either name is empty; the typed
        // wrappers in AthenaSDK turn that null into their defaults.
        Object obj = null;
        if (init()) {
            if (TextUtils.isEmpty(moduleName)) {
                BCoreLog.e("invoke moduleName is empty, please check!");
            } else if (TextUtils.isEmpty(funcName)) {
                BCoreLog.e("invoke funcName is empty, please check!");
            } else {
                // Copies the wildcard-typed params into a fresh HashMap<String, Object>, so the
                // module manager always receives a non-null map of that type. Null or empty params
                // yield an empty map; for example, invoke("m", "login", null) passes {}.
                Map<String, Object> mapParams = new HashMap<String, Object>();
                if (params != null && !params.isEmpty()) {
                    Iterator<? extends Map.Entry<String, ?>> iterator = params.entrySet().iterator();
                    Map.Entry<String, ?> me = null;
                    while (iterator.hasNext()) {
                        me = iterator.next();
                        mapParams.put(me.getKey(), me.getValue());
                    }
                }
                obj = BCoreModuleManager.getInstance().invoke(moduleName, funcName, mapParams);
            }
        }
        return obj;
    }

    public void onStart() {
        if (init()) {
            BCoreModuleManager.getInstance().onStart();
        }
    }

    public void onResume() {
        if (init()) {
            BCoreModuleManager.getInstance().onResume();
        }
    }

    public void onPause() {
        if (init()) {
            BCoreModuleManager.getInstance().onPause();
        }
    }

    public void onStop() {
        if (init()) {
            BCoreModuleManager.getInstance().onStop();
        }
    }

    public void onRestart() {
        if (init()) {
            BCoreModuleManager.getInstance().onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        if (init()) {
            BCoreModuleManager.getInstance().onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (init()) {
            BCoreModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (init()) {
            BCoreModuleManager.getInstance().onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (init()) {
            BCoreModuleManager.getInstance().onSaveInstanceState(outState);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (init()) {
            BCoreModuleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onDestroy() {
        if (init()) {
            BCoreModuleManager.getInstance().onDestroy();
        }
    }

    /**
     * Probes for the module manager by name with Class.forName, which loads and initializes the
     * class. ClassNotFoundException means the class cannot be loaded, and then every forwarding
     * method becomes a no-op.
     */
    private boolean init() {
        if (!isBCoreFound) {
            try {
                Class.forName("com.elvano.bcore.base.BCoreModuleManager");
                isBCoreFound = true;
            } catch (ClassNotFoundException e) {
                BCoreLog.e("BCoreModuleManager ClassNotFoundException, unable to continue!");
                isBCoreFound = false;
            }
        }
        return isBCoreFound;
    }

    private static class InstanceImpl {
        private static final AthenaHandler mInstance = new AthenaHandler();
    }
}
