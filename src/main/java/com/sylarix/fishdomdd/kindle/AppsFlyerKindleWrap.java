/*
 * Supplies the AppsFlyerWrap market-specific hooks for this build; all four overrides (activity
 * creation, start, purchase tracking, push token refresh) have empty bodies, so each call does
 * nothing.
 */
package com.sylarix.fishdomdd.kindle;

import android.app.Activity;

import com.sylarix.fishdomdd.AppsFlyerWrap;

import java.util.HashMap;

public class AppsFlyerKindleWrap implements AppsFlyerWrap.MarketSpecificImpl {
    @Override
    public void onCreate(Activity activity) {}

    @Override
    public void onStart() {}

    @Override
    public void trackIAP(String purchSig, String purchData, String productPrice, String productCurrencyCode, HashMap<String, String> evParams) {}

    @Override
    public void onPushTokenRefreshed(String newToken) {}
}
