/*
 * Loads SDK modules listed in the bcore_config.json asset and fans out lifecycle events and calls
 * to them. attachBaseContext has to run first: it resets state, reads the config, gives the global
 * section to ConfigHandler, creates each listed class and passes it its own config. Later calls
 * (appOnCreate, init, the Activity lifecycle and invoke) reach only modules that are not
 * forbidden, in the order they were loaded. Modules are keyed by the name each returns from
 * getModuleName, which is the name invoke and setModuleForbid match.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.ClassUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 模块管理器，单例。按 SDK 配置文件 assets/bcore_config.json 加载模块：
 * "modules" 为模块名到模块类（须有静态 getInstance()），"module_config" 为各模块自己的配置，
 * "global" 为 ConfigHandler 提供的全局配置。生命周期与调用转发给未被禁用的模块。
 */
public class BCoreModuleManager {
    private static final String CONFIG_FILE = "bcore_config.json";

    /**
     * Insertion-ordered, so callbacks reach modules in the order modules.keys() produced them.
     */
    private final Map<String, BCoreModule> mModules = new LinkedHashMap<String, BCoreModule>();
    /**
     * Names of disabled modules. The set is checked on every dispatch and cleared only by
     * attachBaseContext.
     */
    private final Set<String> mForbidModules = new HashSet<String>();

    private BCoreModuleManager() {
    }

    public static BCoreModuleManager getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final BCoreModuleManager mInstance = new BCoreModuleManager();
    }

    /**
     * 读取配置，加载模块，并把各模块自己的配置交给它；加载不到的模块记日志后跳过
     */
    public void attachBaseContext(Application application, Context base) {
        BCoreLog.d("BCoreModuleManager attachBaseContext");
        // Clearing both collections makes a repeated call rebuild the module list instead of
        // adding to it, and it also lifts any earlier forbids.
        mModules.clear();
        mForbidModules.clear();
        // readConfig never returns null; a missing or invalid file gives an empty object, which
        // leads to the "no modules" log and an early return.
        JSONObject config = readConfig(application);
        // The global config is set before any module is attached, so modules can already read
        // ConfigHandler inside their attachBaseContext.
        ConfigHandler.getInstance().setConfig(config.optJSONObject("global"));

        JSONObject modules = config.optJSONObject("modules");
        JSONObject moduleConfig = config.optJSONObject("module_config");
        if (modules == null) {
            BCoreLog.e("no modules in " + CONFIG_FILE);
            return;
        }
        Iterator<String> names = modules.keys();
        while (names.hasNext()) {
            String name = names.next();
            String className = modules.optString(name);
            BCoreModule module = null;
            // getInstance is tried only when checkClass accepts the class name; if either step
            // gives no instance, the module is logged and skipped.
            if (ClassUtils.checkClass(className, BCoreModule.class)) {
                module = ClassUtils.getInstance(className, BCoreModule.class);
            }
            if (module == null) {
                BCoreLog.e("module " + name + " skipped, class not loadable: " + className);
                continue;
            }
            // The module is stored under getModuleName, not the config key. Its own config below
            // is still looked up by the config key. A later module with the same name replaces the
            // earlier one but keeps its position.
            mModules.put(module.getModuleName(), module);
            // Example: modules {"pay": "a.b.PayModule"} with module_config {"pay": {"k":1}} passes
            // the text {"k":1}; without an entry, "{}" is passed.
            JSONObject own = moduleConfig == null ? null : moduleConfig.optJSONObject(name);
            try {
                module.attachBaseContext(application, base, own == null ? "{}" : own.toString());
            } catch (Exception e) {
                BCoreLog.e("module " + name + " attachBaseContext failed: " + Log.getStackTraceString(e));
            }
        }
        BCoreLog.d("modules: " + mModules.keySet());
    }

    public void appOnCreate(Context context) {
        // Unlike init, the app-level and Activity lifecycle forwarding has no try/catch, so one
        // module's exception stops the remaining modules and reaches the caller.
        for (BCoreModule module : getModules()) {
            module.appOnCreate(context);
        }
    }

    public void appOnConfigurationChanged(Configuration newConfig) {
        for (BCoreModule module : getModules()) {
            module.appOnConfigurationChanged(newConfig);
        }
    }

    public void appOnLowMemory() {
        for (BCoreModule module : getModules()) {
            module.appOnLowMemory();
        }
    }

    /**
     * 初始化每个未禁用的模块；一个模块出错不影响其他模块
     */
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        for (BCoreModule module : getModules()) {
            try {
                // Every module receives the same activity, params map and listener.
                module.init(activity, params, listener);
            } catch (Exception e) {
                BCoreLog.e("module " + module.getModuleName() + " init failed: " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 调用模块方法
     *
     * @return 模块方法结果；模块不存在或已禁用时为 null
     */
    public Object invoke(String moduleName, String funcName, Map<String, Object> params) {
        BCoreModule module = mModules.get(moduleName);
        // Example: invoke("pay", ...) after setModuleForbid("pay") returns null without reaching
        // callFunction, the same as for an unknown name.
        if (module == null || mForbidModules.contains(moduleName)) {
            BCoreLog.e("module " + moduleName + " is not available");
            return null;
        }
        // Exceptions from callFunction are not caught and reach the caller.
        return module.callFunction(funcName, params);
    }

    /**
     * 禁用模块，之后不再转发调用与生命周期
     */
    public void setModuleForbid(String moduleName) {
        BCoreLog.w("module forbidden: " + moduleName);
        // Takes effect on the next dispatch, because getModules rebuilds its list on every call.
        // The forbid lasts until attachBaseContext runs again, and a name that was never loaded is
        // stored all the same.
        mForbidModules.add(moduleName);
    }

    /**
     * 游戏切换 Activity（启动页到游戏页）时，让所有模块使用新的 Activity
     */
    public void resetActivity(Activity activity) {
        // Only modules that are not forbidden get the new Activity; a module forbidden at this
        // point keeps the old one.
        for (BCoreModule module : getModules()) {
            module.setActivity(activity);
        }
    }

    public void onStart() {
        for (BCoreModule module : getModules()) {
            module.onStart();
        }
    }

    public void onResume() {
        for (BCoreModule module : getModules()) {
            module.onResume();
        }
    }

    public void onPause() {
        for (BCoreModule module : getModules()) {
            module.onPause();
        }
    }

    public void onStop() {
        for (BCoreModule module : getModules()) {
            module.onStop();
        }
    }

    public void onRestart() {
        for (BCoreModule module : getModules()) {
            module.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (BCoreModule module : getModules()) {
            module.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BCoreModule module : getModules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (BCoreModule module : getModules()) {
            module.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (BCoreModule module : getModules()) {
            module.onSaveInstanceState(outState);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BCoreModule module : getModules()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onDestroy() {
        for (BCoreModule module : getModules()) {
            module.onDestroy();
        }
    }

    /**
     * 未禁用的模块，按配置顺序
     */
    private List<BCoreModule> getModules() {
        // A new list is built on every call, so a dispatch loop already running is unaffected if a
        // module calls setModuleForbid during a callback.
        List<BCoreModule> list = new ArrayList<BCoreModule>();
        for (Map.Entry<String, BCoreModule> entry : mModules.entrySet()) {
            if (!mForbidModules.contains(entry.getKey())) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    private JSONObject readConfig(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole asset is read into memory and decoded as UTF-8 before it is parsed.
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException e) {
            BCoreLog.e("read " + CONFIG_FILE + " failed: " + e.getMessage());
        } catch (JSONException e) {
            BCoreLog.e(CONFIG_FILE + " is not valid json: " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    // A failure to close is ignored, since the content has already been read or
                    // the error logged.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an error; the empty object has no global, modules or module_config
        // section.
        return new JSONObject();
    }
}
