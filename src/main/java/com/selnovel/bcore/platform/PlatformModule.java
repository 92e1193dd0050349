/*
 * Platform module singleton that forwards app and activity lifecycle calls to PlatformHandler and
 * delivers channel results back to the registered module listener. init must run before callbacks
 * can be sent, because it creates the background HandlerThread that moduleCallback posts to;
 * onDestroy quits that thread. callFunction dispatches by name through reflection. moduleCallback
 * holds each result until the activity is resumed, then hands it to the listener on the UI thread.
 * mResumed, set by onResume and onPause, is the state shared between lifecycle calls and the
 * callback thread.
 */
package com.selnovel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.lang.reflect.Method;
import java.util.Map;

public class PlatformModule extends BCoreModule {
    /**
     * Handler on the callback thread; it is null before init and after onDestroy, which
     * moduleCallback treats as not initialized.
     */
    private Handler mHandler;
    /**
     * Volatile because the callback thread polls it while lifecycle calls set it on another
     * thread; it starts true, so callbacks sent before the first onPause go out without waiting.
     */
    private volatile boolean mResumed = true;


    /**
     * 获取单例
     *
     * @return PlatformModule实例
     */
    public final static PlatformModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private PlatformModule() {
    }

    private static class InstanceImpl {
        private static final PlatformModule mInstance = new PlatformModule();
    }

    /**
     * 方法回调时，回传数据
     *
     * @param baseContext application
     * @param appContext  context
     * @param config      渠道配置
     */
    @Override
    public void attachBaseContext(Application baseContext, Context appContext, String config) {
        BCoreLog.d("attachBaseContext");
        PlatformHandler.getInstance().attachBaseContext(baseContext, appContext, config);
    }

    /**
     * 方法回调时，回传数据
     *
     * @param applicationContext application
     */
    @Override
    public void appOnCreate(Context applicationContext) {
        BCoreLog.d("applicationOnCreate");
        PlatformHandler.getInstance().appOnCreate(applicationContext);
    }

    /**
     * 方法回调时，回传数据
     *
     * @param newConfig newConfig
     */
    @Override
    public void appOnConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("appOnConfigurationChanged");
        PlatformHandler.getInstance().appOnConfigurationChanged(newConfig);
    }

    /**
     * 方法回调时，回传数据
     */
    @Override
    public void appOnLowMemory() {
        BCoreLog.d("appOnLowMemory");
        PlatformHandler.getInstance().appOnLowMemory();
    }

    @Override
    public void init(Activity context, Map<String, String> param,
                     OnModuleListener listener) {
        super.init(context, param, listener);

        BCoreLog.d("init");
        // Callbacks wait on this background thread, so their polling never blocks the UI thread.
        // A later init keeps the thread it already has.
        if (mHandler == null) {
            HandlerThread mHandlerThread = new HandlerThread("platformcallback");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }

        PlatformHandler.getInstance().closeLogo(param);

        PlatformHandler.getInstance().init(context);
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        PlatformHandler.getInstance().setActivity(activity);
    }

    @Override
    public Object callFunction(String funcname, Map<String, Object> params) {
        BCoreLog.d("callFunction");
        // Until the module reports initialized, nothing is dispatched and null is returned.
        if (isInit()) {
            Object obj = null;
            // Only methods declared on PlatformHandler's own class are matched, and by name alone,
            // so overloads are not told apart; a match makes the handler itself the target.
            Method[] methods = PlatformHandler.getInstance().getClass().getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals(funcname)) {
                    obj = PlatformHandler.getInstance();
                    break;
                }
            }
            if (obj == null) {
                // With no match, the object getFuncClass returns for this name becomes the target,
                // and ClassUtils.invoke performs the call with params.
                obj = PlatformHandler.getInstance().getFuncClass(funcname);
            }
            return ClassUtils.invoke(obj, "platform", funcname, params);
        } else {
            BCoreLog.w("platform module uninit, please init");
            return null;
        }
    }

    /**
     * 方法回调时，回传数据
     */
    @Override
    public void onStart() {
        BCoreLog.d("onStart");
        PlatformHandler.getInstance().onStart();
    }

    /**
     * 方法回调时，回传数据
     */
    @Override
    public void onResume() {
        BCoreLog.d("onResume");
        // Setting this lets callbacks waiting on the callback thread leave their polling loop.
        mResumed = true;
        PlatformHandler.getInstance().onResume();
    }

    /**
     * 方法回调时，回传数据
     */
    @Override
    public void onPause() {
        BCoreLog.d("onPause");
        // From here, newly posted callbacks wait on the callback thread until onResume.
        mResumed = false;
        PlatformHandler.getInstance().onPause();
    }

    /**
     * 方法回调时，回传数据
     */
    @Override
    public void onStop() {
        BCoreLog.d("onStop");
        PlatformHandler.getInstance().onStop();
    }

    /**
     * 方法回调时，回传数据
     */
    @Override
    public void onRestart() {
        BCoreLog.d("onRestart");
        PlatformHandler.getInstance().onRestart();
    }

    /**
     * 方法回调时，回传数据
     *
     * @param intent intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
        PlatformHandler.getInstance().onNewIntent(intent);
    }

    /**
     * 方法回调时，回传数据
     *
     * @param requestCode 标志请求的标志
     * @param resultCode  表示返回数据的状态
     * @param data        返回的intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
        PlatformHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.d("onActivityResult");
        PlatformHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 方法回调时，回传数据
     *
     * @param outState 保存的信息
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
        PlatformHandler.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 方法回调时，回传数据
     *
     * @param newConfig 新的配置文件
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
        PlatformHandler.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 方法回调时，回传数据
     */
    @Override
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        if (mHandler != null) {
            // Quitting the looper discards callbacks still queued; clearing mHandler makes later
            // moduleCallback calls return false until init runs again.
            mHandler.getLooper().quit();
            mHandler = null;
        }
        PlatformHandler.getInstance().onDestroy();
    }

    /**
     * 方法回调时，回传数据
     *
     * @param funcname funcname
     * @param result   平台回调
     * @return boolean
     */
    public boolean moduleCallback(final String funcname, final String result) {
        // false when there is no listener or no callback thread (before init, after onDestroy).
        // true means the callback was queued, not that it was delivered.
        if (mModuleListener == null) {
            BCoreLog.w("modulelistener is null, callback failed");
            return false;
        }
        // Read into a local so an onDestroy that clears the field cannot null it between the check
        // and the post.
        final Handler handler = mHandler;
        if (handler == null) {
            BCoreLog.w("platform module not initialized, callback failed");
            return false;
        }

        // The callback runs after 150 ms; while paused, it sleeps in 150 ms steps, e.g. a pause
        // lasting 1 s costs about 7 polls. It is discarded if the activity becomes null or
        // finishing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                while (!mResumed) {
                    Activity activity = PlatformModule.getInstance().getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        return;
                    }
                }

                Activity activity = PlatformModule.getInstance().getActivity();
                // Checked again after the wait, since the activity may have ended meanwhile; a
                // missing or finishing activity drops the result without a log.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BCoreLog.v("callback: " + funcname + ", " + result);
                            // Always runs on the UI thread, so the listener never sees the
                            // callback thread.
                            mModuleListener.onModule("platform", funcname, result);
                        }
                    });
                }
            }
        }, 150);

        return true;
    }

    @Override
    public String getModuleName() {
        return "platform";
    }

    @Override
    public String getModuleVersion() {
        return "2.0.6";
    }

}
