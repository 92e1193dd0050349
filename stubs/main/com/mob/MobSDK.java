// Stand-in for the MobSDK library (ShareSDK 3.x set-up; not served by any registry). The project
// calls init by reflection.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {
    private static final String TAG = "MobSDK";

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
        Log.d(TAG, "init " + context.getPackageName() + ", app key " + appKey);
    }
}
