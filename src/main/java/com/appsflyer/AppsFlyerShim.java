/*
 * Class whose static onActivityResumed accepts an activity and does nothing.
 */
package com.appsflyer;

import android.app.Activity;

public class AppsFlyerShim {
    public AppsFlyerShim() {}

    public static void onActivityResumed(Activity activity) {
    }
}
