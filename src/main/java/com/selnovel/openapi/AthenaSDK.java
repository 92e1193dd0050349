/*
 * Static facade the game calls. init registers the game listener, then invoke and its typed
 * variants route a named function of a named module through AthenaHandler and convert the returned
 * object. Each call logs the module, function and parameters before delegating, and the typed
 * variants also log the raw result. The nested lifecycle class forwards the activity's lifecycle
 * callbacks, while forbidModule and openLog act on the module manager and the logger directly.
 * init must run first, because AthenaHandler drops module callbacks until a listener is stored.
 */
package com.selnovel.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

/**
 * 超级SDK统一类，对接入游戏侧使用
 */
public class AthenaSDK {

    /**
     * 第一步调用
     *
     * @param activity 游戏主页面Activity
     * @param listener 游戏回调对象
     */
    public final static void init(Activity activity, OnAthenaListener listener) {
        // Same as the three-argument form with no initialization parameters, since params is
        // passed as null.
        AthenaSDK.init(activity, null, listener);
    }

    /**
     * 第一步调用
     *
     * @param activity 游戏主页面Activity
     * @param params   游戏初始化参数
     * @param listener 游戏回调对象
     */
    public final static void init(Activity activity, Map<String, String> params, OnAthenaListener listener) {
        BCoreLog.i("init");
        // Logs before delegating. Whether the listener is kept depends on AthenaHandler finding a
        // loadable module manager and a non-null activity.
        AthenaHandler.getInstance().init(activity, params, listener);
    }

    /**
     * 第二步调用，游戏登录、支付等功能请调用这一方法
     *
     * @param moduleName     调用函数所属的模块名称
     * @param funcName      调用函数名称，如：login、pay，不区分大小写
     * @param params        各方法对应的参数，详情见对应文档
     */
    public final static void invoke(String moduleName, String funcName, Map<String, ? extends Object> params) {
        BCoreLog.i("invoke: " + moduleName + ", " + funcName);
        BCoreLog.v(StringUtil.toString(params));
        // The return value is discarded; use one of the typed variants below when the function's
        // result is needed.
        AthenaHandler.getInstance().invoke(moduleName, funcName, params);
    }

    /**
     * 第二步调用，游戏登录、支付等功能请调用这一方法
     *
     * @param moduleName     调用函数所属的模块名称
     * @param funcName      调用函数名称，如：login、pay，不区分大小写
     * @param params        各方法对应的参数，详情见对应文档
     * @return int          返回结果整型类型
     */
    public final static int invokeInt(String moduleName, String funcName, Map<String, ? extends Object> params) {
        BCoreLog.i("invokeInt: " + moduleName + ", " + funcName);
        BCoreLog.v(StringUtil.toString(params));

        // Stays 0 on every failure path, so a real 0 and a failed call look the same to the
        // caller.
        int result = 0;
        Object obj = AthenaHandler.getInstance().invoke(moduleName, funcName, params);
        BCoreLog.i("callback: " + moduleName + ", " + funcName);
        BCoreLog.v("result: " + obj);
        if (obj != null) {
            // An Integer is unboxed directly, and any other object is parsed from its toString.
            // For example, Long 42 gives "42" and so 42, while Double 3.5 gives "3.5", whose
            // NumberFormatException yields 0.
            if (obj instanceof Integer) {
                result = (Integer) obj;
            } else {
                try {
                    result = Integer.parseInt(obj.toString());
                } catch (Exception e) {
                    result = 0;
                }
            }
        }
        return result;
    }

    /**
     * 第二步调用，游戏登录、支付等功能请调用这一方法
     *
     * @param moduleName     调用函数所属的模块名称
     * @param funcName      调用函数名称，如：login、pay，不区分大小写
     * @param params        各方法对应的参数，详情见对应文档
     * @return boolean      返回结果布尔类型
     */
    public final static boolean invokeBool(String moduleName, String funcName, Map<String, ? extends Object> params) {
        BCoreLog.i("invokeBool: " + moduleName + ", " + funcName);
        BCoreLog.v(StringUtil.toString(params));

        boolean result = false;
        Object obj = AthenaHandler.getInstance().invoke(moduleName, funcName, params);
        BCoreLog.i("callback: " + moduleName + ", " + funcName);
        BCoreLog.v("result: " + obj);
        if (obj != null) {
            if (obj instanceof Boolean) {
                // A Boolean result is unboxed as is; other objects are converted from their text
                // below.
                result = (Boolean) obj;
            } else {
                try {
                    // Boolean.parseBoolean accepts "true" in any letter case and maps everything
                    // else, such as "1" or "yes", to false.
                    result = Boolean.parseBoolean(obj.toString());
                } catch (Exception e) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 第二步调用，游戏登录、支付等功能请调用这一方法
     *
     * @param moduleName     调用函数所属的模块名称
     * @param funcName      调用函数名称，如：login、pay，不区分大小写
     * @param params        各方法对应的参数，详情见对应文档
     * @return float        返回结果浮点类型
     */
    public final static float invokeFloat(String moduleName, String funcName, Map<String, ? extends Object> params) {
        BCoreLog.i("invokeFloat: " + moduleName + ", " + funcName);
        BCoreLog.v(StringUtil.toString(params));

        // Defaults to 0f for a null result or for text that does not parse.
        float result = 0f;
        Object obj = AthenaHandler.getInstance().invoke(moduleName, funcName, params);
        BCoreLog.i("callback: " + moduleName + ", " + funcName);
        BCoreLog.v("result: " + obj);
        if (obj != null) {
            // Only Float is unboxed. A Double 2.5 or an Integer 7 goes through toString and parses
            // to 2.5f or 7.0f, and text that is not a number gives 0f.
            if (obj instanceof Float) {
                result = (Float) obj;
            } else {
                try {
                    result = Float.parseFloat(obj.toString());
                } catch (Exception e) {
                    result = 0f;
                }
            }
        }
        return result;
    }

    /**
     * 第二步调用，游戏登录、支付等功能请调用这一方法
     *
     * @param moduleName     调用函数所属的模块名称
     * @param funcName      调用函数名称，如：login、pay，不区分大小写
     * @param params        各方法对应的参数，详情见对应文档
     * @return String       返回结果字符串类型
     */
    public final static String invokeString(String moduleName, String funcName, Map<String, ? extends Object> params) {
        BCoreLog.i("invokeString: " + moduleName + ", " + funcName);
        BCoreLog.v(StringUtil.toString(params));

        String result = "";
        Object obj = AthenaHandler.getInstance().invoke(moduleName, funcName, params);
        BCoreLog.i("callback: " + moduleName + ", " + funcName);
        BCoreLog.v("result: " + obj);
        // A null result, from a missing module manager or empty names, becomes the empty string
        // rather than null.
        if (obj == null) {
            result = "";
        } else if (obj instanceof String) {
            result = (String) obj;
        } else {
            try {
                // Results that are not strings fall back to their toString, so an Integer 5
                // becomes "5".
                result = obj.toString();
            } catch (Exception e) {
                result = "";
            }
        }
        return result;
    }

    /**
     * 第二步调用，游戏登录、支付等功能请调用这一方法
     *
     * @param moduleName     调用函数所属的模块名称
     * @param funcName      调用函数名称，如：login、pay，不区分大小写
     * @param params        各方法对应的参数，详情见对应文档
     */
    public final static Object invokeObject(String moduleName, String funcName, Map<String, ? extends Object> params) {
        BCoreLog.i("invokeObject: " + moduleName + ", " + funcName);
        BCoreLog.v(StringUtil.toString(params));

        // Returns the raw result, including null when nothing was invoked, and leaves conversion
        // to the caller.
        Object obj = AthenaHandler.getInstance().invoke(moduleName, funcName, params);
        BCoreLog.i("callback: " + moduleName + ", " + funcName);
        BCoreLog.v("result: " + obj);
        return obj;
    }

    /**
     * 禁用某SDK模块，慎重使用
     *
     * @param moduleName 模块sdkid
     */
    public final static void forbidModule(String moduleName) {
        BCoreLog.i("forbidMoudle");
        // Calls the module manager directly, without the class check that AthenaHandler performs
        // before every other call.
        BCoreModuleManager.getInstance().setModuleForbid(moduleName);
    }

    /**
     * 是否开启log
     *
     * @param debug 是否开启log
     */
    public final static void openLog(boolean debug) {
        BCoreLog.i("openLog: " + debug);
        // Goes straight to BCoreLog without touching AthenaHandler, so it does not depend on init
        // having run.
        BCoreLog.setOpenLog(debug);
    }

    //生命周期方法
    public final static class lifecycle {
        /**
         * 照抄下列生命周期方法对应活动的生命周期方法到这里
         * onStart
         */
        public final static void onStart() {
            BCoreLog.i("onStart");
            AthenaHandler.getInstance().onStart();
        }

        /**
         * 照抄下列生命周期方法对应活动的生命周期方法到这里
         * onResume
         */
        public final static void onResume() {
            BCoreLog.i("onResume");
            AthenaHandler.getInstance().onResume();
        }

        /**
         * 照抄下列生命周期方法对应活动的生命周期方法到这里
         * onPause
         */
        public final static void onPause() {
            BCoreLog.i("onPause");
            AthenaHandler.getInstance().onPause();
        }

        /**
         * 照抄下列生命周期方法对应活动的生命周期方法到这里
         * onStop
         */
        public final static void onStop() {
            BCoreLog.i("onStop");
            AthenaHandler.getInstance().onStop();
        }

        /**
         * 照抄下列生命周期方法对应活动的生命周期方法到这里
         * onRestart
         */
        public final static void onRestart() {
            BCoreLog.i("onRestart");
            AthenaHandler.getInstance().onRestart();
        }

        /**
         * 照抄下列生命周期方法对应活动的生命周期方法到这里
         * onNewIntent
         */
        public final static void onNewIntent(Intent intent) {
            BCoreLog.i("onNewIntent");
            // The intent is logged through string concatenation, so a null intent logs as "null"
            // instead of throwing.
            BCoreLog.v(intent + "");
            AthenaHandler.getInstance().onNewIntent(intent);
        }

        /**
         * 照抄下列生命周期方法对应活动的生命周期方法到这里
         * onActivityResult
         */
        public final static void onActivityResult(int requestCode, int resultCode, Intent data) {
            BCoreLog.i("onActivityResult");
            BCoreLog.v(requestCode + ", " + resultCode + ", " + data);
            AthenaHandler.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        /**
         * 照抄下列生命周期方法对应活动的生命周期方法到这里
         * onConfigurationChanged
         */
        public static void onConfigurationChanged(Configuration newConfig) {
            BCoreLog.ip("call onRequestPermissionsResult");
            BCoreLog.v(newConfig + "");
            AthenaHandler.getInstance().onConfigurationChanged(newConfig);
        }

        /**
         * 照抄下列生命周期方法对应活动的生命周期方法到这里
         * onSaveInstanceState
         */
        public static void onSaveInstanceState(Bundle outState) {
            BCoreLog.ip("call onRequestPermissionsResult");
            BCoreLog.v(outState + "");
            AthenaHandler.getInstance().onSaveInstanceState(outState);
        }

        /**
         * 照抄下列生命周期方法对应活动的生命周期方法到这里
         * onRequestPermissionsResult
         */
        public final static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            BCoreLog.ip("call onRequestPermissionsResult");
            // Concatenating the arrays logs their type and identity hash, not the permission names
            // or grant codes.
            BCoreLog.v(requestCode + ", " + permissions + ", " + grantResults);
            AthenaHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        /**
         * 照抄下列生命周期方法对应活动的生命周期方法到这里
         * onDestroy
         */
        public final static void onDestroy() {
            // Forwarded like the rest. Nothing here clears the listener held by AthenaHandler, so
            // it stays registered after destroy.
            BCoreLog.i("onDestroy");
            AthenaHandler.getInstance().onDestroy();
        }
    }
}
