/*
 * Gives plugins the device id from bcore's DeviceUtil, under this package's class.
 */
package com.selnovel.framework.util;

import android.content.Context;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * 设备ID，与 SDK 的设备ID相同
     */
    public static String getDeviceID(Context context) {
        return com.elvano.bcore.utils.DeviceUtil.getDeviceId(context);
    }
}
