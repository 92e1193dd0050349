/*
 * Keeps the battery level as process-wide static state with a plain setter and getter, which
 * getDeviceInfo reads.
 */
package com.elvano.analysis.internal;

/**
 * 统计分析用到的设备状态
 */
public class Tools {
    /** 电量，0.00-1.00；未收到电量广播时为空 */
    private static String battery = "";

    public static void setBattery(String bat) {
        battery = bat;
    }

    public static String getBattery() {
        return battery;
    }
}
