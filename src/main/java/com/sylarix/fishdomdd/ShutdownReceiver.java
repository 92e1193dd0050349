/*
 * Finishes the current game activity on any broadcast this receiver gets; when no activity exists,
 * it does nothing.
 */
package com.sylarix.fishdomdd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylarix.lib.Sylarix;

public class ShutdownReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context ctx, Intent i)
    {
        final Activity activity = Sylarix.getActivity();
        if(activity != null) {
            activity.finish();
            return;
        }
	}
}
