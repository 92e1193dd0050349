// Stand-in for the device's Amazon Device Messaging library. On a Fire device the system provides
// com.amazon.device.messaging at run time; the in-tree class of this name is only the compile-time
// stub, which throws "Stub!". On the test host this class comes first on the class path and does
// what the device's receiver does: it hands each ADM broadcast to the app's handler service.
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ADMMessageReceiver extends BroadcastReceiver {
    private final Class<? extends ADMMessageHandlerBase> mHandler;

    public ADMMessageReceiver(Class<? extends ADMMessageHandlerBase> clazz) {
        mHandler = clazz;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClass(context, mHandler));
    }
}
