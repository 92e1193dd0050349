/*
 * Base class for pluggable SDK modules. BCoreModuleManager creates each module, calls
 * attachBaseContext with the module's JSON config text, forwards application and Activity
 * lifecycle callbacks, and routes named calls to callFunction. Every hook has an empty default, so
 * a subclass overrides only the ones it needs. init records the Activity, parameters and listener
 * and marks the module as initialized.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * 模块基类，由 BCoreModuleManager 按名称管理，生命周期逐一转发
 */
public abstract class BCoreModule {
    protected OnModuleListener mModuleListener;
    protected Map<String, String> mParams;
    private Activity mActivity;
    private boolean mInit;

    /**
     * config is the module's own object from module_config as JSON text, or "{}" when it has none.
     */
    public void attachBaseContext(Application baseContext, Context appContext, String config) {
    }

    public void appOnCreate(Context applicationContext) {
    }

    public void appOnConfigurationChanged(Configuration newConfig) {
    }

    public void appOnLowMemory() {
    }

    /**
     * A subclass that overrides init has to call super for isInit, getActivity, mParams and
     * mModuleListener to be set.
     */
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        mActivity = activity;
        mParams = params;
        mModuleListener = listener;
        mInit = true;
    }

    public boolean isInit() {
        return mInit;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 游戏切换 Activity 时调用，子类可重写以通知下层
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * BCoreModuleManager.invoke calls this with the caller's function name and params, and returns
     * its result to the caller unchanged.
     */
    public abstract Object callFunction(String funcName, Map<String, Object> params);

    /**
     * The manager stores the module under this name, and invoke and setModuleForbid match against
     * it.
     */
    public abstract String getModuleName();

    public String getModuleVersion() {
        return "1.0.0";
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
