package com.sylarix.lib;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Support desk (Helpshift) wrapper. This build has no Helpshift SDK: init only marks the wrapper
 * ready, no FAQ is ever shown, and pushes meant for the SDK are not accepted.
 */
public class HelpshiftWrapper {
    private static boolean sInitialized = false;

    public static void init(Application application) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Returns false: there is no SDK to take the push.
     */
    public static boolean acceptPush(Context context, Bundle data) {
        return false;
    }

    public static boolean isFAQShown() {
        return false;
    }

    public static int getNotificationCount() {
        return 0;
    }
}
