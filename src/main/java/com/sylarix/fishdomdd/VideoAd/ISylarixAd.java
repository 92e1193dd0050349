/*
 * Contract that each video ad network wrapper implements: it forwards Activity lifecycle calls,
 * back presses and activity results, requests and displays videos per location, reports its name
 * and accepts enable or disable changes.
 */
package com.sylarix.fishdomdd.VideoAd;

import android.app.Activity;
import android.content.Intent;

public interface ISylarixAd {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void requestVideo(String location);

    boolean display(String location);

    String name();

    void onStatusChanged(boolean state);

    boolean onBackPressed();

}
