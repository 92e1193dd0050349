/*
 * Runs the game activity for this store build. When GDPR mode is off, it installs SuperSDKBilling
 * as the billing backend, sets the video ad store to amazon, and registers SylarixSwrve for
 * lifecycle callbacks, all before GameActivity's own onCreate runs. After that call it registers
 * the AppsFlyer hooks for deep links. Every lifecycle callback shown forwards to
 * AthenaSDK.lifecycle after the superclass call, and onDestroy detaches billing first.
 */
package com.sylarix.fishdomdd.kindle;

import android.content.Intent;
import android.os.Bundle;

import com.selnovel.openapi.AthenaSDK;
import com.sylarix.fishdomdd.AppsFlyerWrap;
import com.sylarix.fishdomdd.GameActivity;
import com.sylarix.fishdomdd.Utils;
import com.sylarix.fishdomdd.VideoAd.SylarixVideoAd;
import com.sylarix.lib.SylarixBilling;
import com.sylarix.lib.SylarixSwrve;

public class StoreActivity extends GameActivity {
    private SuperSDKBilling mBilling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate so billing, ad store and Swrve setup are in place before the
        // base class initializes.
        if (!Utils.isGdprModeActive()) {
            mBilling = new SuperSDKBilling(this);
            SylarixBilling.init(mBilling);

            SylarixVideoAd.SetStore("amazon");
            registerActivityLifecycleCallbacks(new SylarixSwrve());
        }
        super.onCreate(savedInstanceState);

        // The GDPR check is repeated here, after super.onCreate, where the AppsFlyer deep-link
        // hook is registered.
        if (!Utils.isGdprModeActive()) {
            AppsFlyerWrap.registerMarketSpecificImpl(new AppsFlyerKindleWrap());
            AppsFlyerWrap.onCreate_deeplinkActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // mBilling stays null when GDPR mode was on, so billing is detached only when this
        // activity installed it.
        if (null != mBilling) {
            SylarixBilling.init(null);
            mBilling = null;
        }

        super.onDestroy();
        // Athena's destroy hook runs after the base class has finished its own teardown.
        AthenaSDK.lifecycle.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AthenaSDK.lifecycle.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AthenaSDK.lifecycle.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AthenaSDK.lifecycle.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AthenaSDK.lifecycle.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AthenaSDK.lifecycle.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AthenaSDK.lifecycle.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AthenaSDK.lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AthenaSDK.lifecycle.onSaveInstanceState(outState);
    }
}
