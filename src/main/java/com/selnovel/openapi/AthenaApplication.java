/*
 * Application subclass that records itself in a static field. It forwards the process-level
 * callbacks (base context attach, create, configuration change, low memory) to AthenaHandler,
 * which passes them on only when the module manager class can be loaded.
 */
package com.selnovel.openapi;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.elvano.bcore.base.BCoreLog;

public class AthenaApplication extends Application {
    public static AthenaApplication mapplication;

    @Override
    protected void attachBaseContext(Context base) {
        BCoreLog.d("attachBaseContext");
        super.attachBaseContext(base);
        // Set before forwarding, so code run during AthenaHandler.attachBaseContext can already
        // read it.
        mapplication = this;
        AthenaHandler.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        BCoreLog.e("Athena: MainApplication", "onCreate");
        super.onCreate();
        AthenaHandler.getInstance().appOnCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AthenaHandler.getInstance().appOnConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        AthenaHandler.getInstance().appOnLowMemory();
        super.onLowMemory();
    }
}
